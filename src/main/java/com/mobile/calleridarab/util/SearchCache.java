/*
 * Upserts the server's answer for a number into SearchDatabase. It loads the record already kept
 * under that exact number string, or starts a new one, then overwrites every field from the JSON
 * and saves the record once.
 */
package com.mobile.calleridarab.util;

import com.mobile.calleridarab.androidmvc.module.contacts.SearchDatabase;
import com.mobile.calleridarab.bean.CallRecord;

import org.json.JSONObject;

/**
 * Keeps what the search server answered for a number, as the CallRecord that the lookups read
 * back by the number (old_tel_number).
 */
public class SearchCache {

    /**
     * @param searched whether the answer is final; a record that is not is searched again.
     */
    public static void saveResult(JSONObject json, String number, boolean searched) {
        // The key is the number as passed, not normalised, so the same number written two ways
        // makes two records.
        CallRecord record = SearchDatabase.getInstance().findByOldTelNumber(number);
        if (record == null) {
            record = new CallRecord();
        }
        record.setOld_tel_number(number);
        // optString yields an empty string for a missing key, so a field the answer omits is
        // cleared to "" in an existing record rather than kept.
        record.setTel_number(json.optString("tel_number"));
        record.setFormat_tel_number(json.optString("format_tel_number"));
        record.setName(json.optString("name"));
        record.setType(json.optString("type"));
        record.setType_label(json.optString("type_label"));
        record.setReport_count(json.optString("report_count"));
        record.setOperator(json.optString("operator"));
        record.setBelong_area(json.optString("belong_area"));
        record.setAddress(json.optString("address"));
        record.setAvatar(json.optString("avatar"));
        record.setWebsite(json.optString("website"));
        record.setTag_main(json.optString("tag_main"));
        record.setTag_sub(json.optString("tag_sub"));
        record.setSoft_comments(json.optString("soft_comments"));
        record.setT_p(json.optString("t_p"));
        record.setComment_tags(json.optString("comment_tags"));
        record.setCountry(json.optString("country"));
        record.setIs_activity(json.optString("is_activity"));
        record.setActivity_count(json.optString("activity_count"));
        record.setSubtype(json.optString("subtype"));
        record.setSubtype_cc(json.optString("subtype_cc"));
        record.setSubtype_pdt(json.optString("subtype_pdt"));
        record.setKeyword(json.optString("keyword"));
        // Stored with the rest, so a later non-final answer turns a final record back into one
        // that is searched again.
        record.setSearched(searched);
        SearchDatabase.getInstance().save(record);
    }
}

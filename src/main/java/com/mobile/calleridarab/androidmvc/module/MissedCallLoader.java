/*
 * Builds caller information for a finished call off the main thread, then opens the matching
 * screen. doInBackground looks up a cached CallRecord for the number in the app database, adds the
 * device contact name, and then either copies the record's fields or, when there is no record,
 * only resolves the area from the number prefix. onPostExecute runs on the UI thread and starts an
 * activity with the result in a Bundle, but only if the result object was created.
 */
package com.mobile.calleridarab.androidmvc.module;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.contacts.CountryCodeDao;
import com.mobile.calleridarab.androidmvc.controller.misscall.AnswerMissedCallActivity;
import com.mobile.calleridarab.androidmvc.controller.misscall.MissedCallActivity;
import com.mobile.calleridarab.bean.AreaCode;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.bean.EZSearchResult;
import com.mobile.calleridarab.util.AppUtils;

public class MissedCallLoader {

    /**
     * A direction of 0 is stored as 0 and any other value as 1. A callType of 5 selects the answer
     * screen. isContact and internalDate are handed to the activity unchanged.
     */
    public static void loadMissedCall(final Context context, final int direction, final int isContact, final String number, final long internalDate, final int callType) {
        new AsyncTask<Void, Void, Void>() {
            // These fields are written in doInBackground and read in onPostExecute. They are the
            // only channel between the two threads.
            public EZSearchResult result;
            public CallRecord callRecord;
            private AreaCode areaCode;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Matches the raw number against old_tel_number. findFirst yields null when no
                    // row matches, which sends the code to the prefix lookup branch below.
                    callRecord = ArabcilApplication.dbManager.selector(CallRecord.class).where("old_tel_number", "=", number).findFirst();
                    // The result exists from this point on. An exception thrown later still lets
                    // the screen open, using whatever fields were filled before the failure.
                    result = new EZSearchResult();
                    result.setNumber(number);
                    if(callRecord != null && callRecord.getSubtype_pdt() != null && !"".equals(callRecord.getSubtype_pdt()))
                        result.setSubtypePdt(callRecord.getSubtype_pdt());
                    String displayname = AppUtils.getContactName(context, number);
                    // An empty contact name is stored as "". Only a contact found with a non-empty
                    // name marks the result as a contact and fetches its id.
                    if (displayname == null || "".equals(displayname)) {
                        result.setName("");
                    } else {
                        result.setName(displayname);
                        result.setContact(true);
                        int contactid = AppUtils.getContactId(ArabcilApplication.getInstance(), result.getNumber());
                        result.setContactId(contactid);
                    }
                    result.setCallType(callType);

                    if (callRecord != null) {
                        String stype_label = callRecord.getType_label();
                        String labelstring = AppUtils.getTypeLabelText(ArabcilApplication.getInstance(), stype_label);
                            result.setTypeLabel(labelstring);
                        // The cached name replaces the contact name only when the contact lookup
                        // returned null. If it returned "", the name stays empty.
                        if (displayname == null) {
                            if (callRecord.getName() != null && !callRecord.getName().equals(""))
                                result.setName(callRecord.getName());
                        }
                        String old_tel_number = callRecord.getOld_tel_number();
                        if (old_tel_number != null && !"".equals(old_tel_number)) {
                            result.setOldTelNumber(old_tel_number);
                        }
                        String formattedNumber = callRecord.getFormat_tel_number();
                        if (formattedNumber != null && !formattedNumber.equals(""))
                            result.setFormatTelNumber(formattedNumber);
                        result.setSubtype(callRecord.getSubtype());
                        result.setSubtypeCc(callRecord.getSubtype_cc());
                        result.setKeyword(callRecord.getKeyword());
                        String report_count = callRecord.getReport_count();
                        int ref_count;
                        // The report count is stored as text. Null or "" counts as 0. A
                        // non-numeric value makes parseInt throw, and the outer catch ends the
                        // copying at this point.
                        if (report_count == null || "".equals(report_count)) {
                            ref_count = 0;
                            result.setReportCount(0);
                        } else {
                            ref_count = Integer.parseInt(report_count);
                            result.setReportCount(ref_count);
                        }
                        // The result is not spam when the type label is null, or when the label is
                        // "" and the count is 0 or less. For example, label "" with count 3 is
                        // spam, and label "x" with count 0 is also spam.
                        if (callRecord.getType_label() == null || (ref_count <= 0 && "".equals(callRecord.getType_label()))) {
                            result.setSpam(false);
                        } else {
                            result.setSpam(true);
                        }
                        if (direction == 0) {
                            result.setDirection(0);
                        } else {
                            result.setDirection(1);
                        }
                        String provider = callRecord.getOperator();
                        result.setOperator(provider);
                        // Only the types "Mobile" and "Fixed line" are turned into display text.
                        // Any other type leaves the result's type unset.
                        if (callRecord.getType() != null && ("Mobile".equals(callRecord.getType()) || "Fixed line".equals(callRecord.getType()))) {
                            String typestring = AppUtils
                                    .getSearchTypeText(ArabcilApplication.getInstance(), callRecord.getType());
                            result.setType(typestring);
                        }
                        String belong_area = callRecord.getBelong_area();
                            result.setBelongArea(belong_area);
                        result.setAddress(callRecord.getAddress());
                        result.setAvatar(callRecord.getAvatar());
                        result.setWebsite(callRecord.getWebsite());
                        result.setTagMain(callRecord.getTag_main());
                        result.setTagSub(callRecord.getTag_sub());
                        result.setSoftComments(callRecord.getSoft_comments());
                        result.setTP(callRecord.getT_p());
                        result.setTelNumber(callRecord.getTel_number());
                        result.setCommentTags(callRecord.getComment_tags());
                        result.setCountry(callRecord.getCountry());
                        result.setIsActivity(callRecord.getIs_activity());
                        result.setActivityCount(callRecord.getActivity_count());
                    } else {
                        // With no cached record, only the direction and the area are filled. The
                        // area lookup uses the number after AppUtils converts it to local form.
                        String localNumber = AppUtils.getLocalNumber(context, number);
                        // Look up the area by ever longer number prefixes
                        areaCode = CountryCodeDao.getInstance().findByPrefix(localNumber);
                        if (direction == 0) {
                            result.setDirection(0);
                        } else {
                            result.setDirection(1);
                        }
                        // An unknown prefix gives "" rather than null, so the screen always
                        // receives a string for the area.
                        if (areaCode != null) {
                            result.setBelongArea(areaCode.getBelong_area());
                        } else {
                            result.setBelongArea("");
                        }
                    }
                } catch (Exception e1) {
                    // If the database query itself throws, result is still null and onPostExecute
                    // opens no screen.
                    e1.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result1) {
                super.onPostExecute(result1);
                if (result != null)
                    openMissedCallScreen(context, result, isContact, internalDate, callType);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Logs an analytics event, then starts AnswerMissedCallActivity for callType 5 and
     * MissedCallActivity for every other type. The Bundle keys must match the keys those
     * activities read.
     */
    private static void openMissedCallScreen(Context context, EZSearchResult result, int isContact, long internalDate, int callType) {
        com.flurry.android.FlurryAgent.logEvent("misscallactivity_send");
        Intent intent;
        if (callType == 5) {
            intent = new Intent(context, AnswerMissedCallActivity.class);
        } else {
            intent = new Intent(context, MissedCallActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("contact_missed", result);
        bundle.putLong("internalDate", internalDate);
        bundle.putInt("isContact", isContact);
        bundle.putInt("calltype", callType);
        intent.putExtras(bundle);
        // NEW_TASK is required because the context may not be an Activity. Android refuses to
        // start an activity from a non-activity context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

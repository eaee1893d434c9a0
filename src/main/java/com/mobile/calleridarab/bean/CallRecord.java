/*
 * Maps one cached lookup to an xUtils table row. Each @Column name is the stored column, and every
 * value is kept as a String except the auto id and the boolean searched. Its columns match
 * EZSearchResult's server fields one to one, for example tel_number to telNumber and
 * format_tel_number to formattedNumber. The contact, call and spam fields of EZSearchResult have
 * no column here, and searched has no counterpart there. Filling an EZSearchResult from a row
 * therefore goes through the getters and setters pair by pair, and report_count must be converted
 * from text to int.
 */
package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The lookup cache (database com.callid.search): what the search server answered for a number,
 * keyed by old_tel_number, the number as the phone gave it.
 */
@Table(name = "CallRecord")
public class CallRecord {
    /**
     * The library assigns this on insert. The class has no getter or setter for it, so code using
     * this type tells rows apart only by their other columns.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * The server's form of the number, kept in its own column apart from old_tel_number. A lookup
     * on one column will not find a row whose value sits only in the other.
     */
    @Column(name = "tel_number")
    private String tel_number;
    @Column(name = "old_tel_number")
    private String old_tel_number;
    /**
     * Mirrors EZSearchResult.formattedNumber, which is written there through setFormatTelNumber
     * rather than a setter named after the field.
     */
    @Column(name = "format_tel_number")
    private String format_tel_number;
    @Column(name = "name")
    private String name;
    /**
     * type and type_label are both free text here. EZSearchResult also carries an int typeId that
     * no column stores.
     */
    @Column(name = "type")
    private String type;
    @Column(name = "type_label")
    private String type_label;
    /**
     * Stored as text, while EZSearchResult keeps reportCount as an int, so copying between them
     * means parsing. A null or non-numeric value here has no int form.
     */
    @Column(name = "report_count")
    private String report_count;
    @Column(name = "operator")
    private String operator;
    @Column(name = "belong_area")
    private String belong_area;
    @Column(name = "address")
    private String address;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "website")
    private String website;
    @Column(name = "tag_main")
    private String tag_main;
    @Column(name = "tag_sub")
    private String tag_sub;
    @Column(name = "soft_comments")
    private String soft_comments;
    @Column(name = "t_p")
    private String t_p;
    @Column(name = "comment_tags")
    private String comment_tags;
    @Column(name = "country")
    private String country;
    /**
     * Text, not a boolean like searched, so its values can only be compared as strings.
     */
    @Column(name = "is_activity")
    private String is_activity;
    /**
     * Also text, like report_count, so any arithmetic on it needs parsing first.
     */
    @Column(name = "activity_count")
    private String activity_count;
    @Column(name = "subtype")
    private String subtype;
    @Column(name = "subtype_cc")
    private String subtype_cc;
    @Column(name = "subtype_pdt")
    private String subtype_pdt;
    @Column(name = "keyword")
    private String keyword;
    /**
     * The only boolean column. A CallRecord made with new holds false here until setSearched(true)
     * is called, and it is saved that way.
     */
    @Column(name = "searched")
    private boolean searched;

    public String getTel_number() {
        return tel_number;
    }

    public void setTel_number(String tel_number) {
        this.tel_number = tel_number;
    }

    public String getOld_tel_number() {
        return old_tel_number;
    }

    public void setOld_tel_number(String old_tel_number) {
        this.old_tel_number = old_tel_number;
    }

    public String getFormat_tel_number() {
        return format_tel_number;
    }

    public void setFormat_tel_number(String format_tel_number) {
        this.format_tel_number = format_tel_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public String getReport_count() {
        return report_count;
    }

    public void setReport_count(String report_count) {
        this.report_count = report_count;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getBelong_area() {
        return belong_area;
    }

    public void setBelong_area(String belong_area) {
        this.belong_area = belong_area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTag_main() {
        return tag_main;
    }

    public void setTag_main(String tag_main) {
        this.tag_main = tag_main;
    }

    public String getTag_sub() {
        return tag_sub;
    }

    public void setTag_sub(String tag_sub) {
        this.tag_sub = tag_sub;
    }

    public String getSoft_comments() {
        return soft_comments;
    }

    public void setSoft_comments(String soft_comments) {
        this.soft_comments = soft_comments;
    }

    public String getT_p() {
        return t_p;
    }

    public void setT_p(String t_p) {
        this.t_p = t_p;
    }

    public String getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(String comment_tags) {
        this.comment_tags = comment_tags;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getActivity_count() {
        return activity_count;
    }

    public void setActivity_count(String activity_count) {
        this.activity_count = activity_count;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubtype_cc() {
        return subtype_cc;
    }

    public void setSubtype_cc(String subtype_cc) {
        this.subtype_cc = subtype_cc;
    }

    public String getSubtype_pdt() {
        return subtype_pdt;
    }

    public void setSubtype_pdt(String subtype_pdt) {
        this.subtype_pdt = subtype_pdt;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Uses the is-prefix form for a boolean property, unlike the get-prefixed getters of the text
     * columns.
     */
    public boolean isSearched() {
        return searched;
    }

    /**
     * Nothing else in this class changes searched, so this call is the only way a record gets
     * marked true before it is saved.
     */
    public void setSearched(boolean searched) {
        this.searched = searched;
    }
}

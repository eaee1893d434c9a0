/*
 * Holds one caller's details and passes them between components as a Parcelable. writeToParcel
 * writes every field in a fixed order, and the Parcel constructor reads them back in the same
 * order. CREATOR is the entry point Android uses to rebuild the object. Besides the server fields
 * that mirror CallRecord, it carries contact data, call type, direction and a spam flag. getDetail
 * joins three of those fields into one line.
 */
package com.mobile.calleridarab.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is known of a caller: from the contacts, the lookup cache or the search server. Travels as
 * the "contact_missed" extra.
 */
public class EZSearchResult implements Parcelable {
    private String number;
    /**
     * Starts as "" so a new instance never has a null name. A null set later, or a null read from
     * a Parcel, stays null.
     */
    private String name = "";
    /**
     * No boolean is written to the Parcel, so this flag and spam travel as a byte, 1 or 0.
     */
    private boolean contact;
    private int contactId;
    /**
     * callType and direction have setters but no getters in this class. Their values still go
     * through the Parcel.
     */
    private int callType;
    private String typeLabel;
    private int typeId;
    private String formattedNumber;
    private String oldTelNumber;
    private String telNumber;
    /**
     * An int here, while CallRecord stores report_count as text.
     */
    private int reportCount;
    private boolean spam;
    private int direction;
    private String operator;
    private String type;
    private String belongArea;
    private String address;
    /**
     * Same default as name: "" until set. A Parcel round trip keeps whatever was written,
     * including null.
     */
    private String avatar = "";
    private String website;
    private String tagMain;
    private String tagSub;
    private String softComments;
    private String tP;
    private String commentTags;
    private String country;
    private String isActivity;
    private String activityCount;
    private String subtype;
    private String subtypeCc;
    private String subtypePdt;
    private String keyword;

    public EZSearchResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Parcel values carry no field names, so
     * adding, removing or reordering a field in one method but not the other shifts every later
     * field into the wrong slot.
     */
    protected EZSearchResult(Parcel in) {
        number = in.readString();
        name = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        contact = in.readByte() != 0;
        contactId = in.readInt();
        callType = in.readInt();
        typeLabel = in.readString();
        typeId = in.readInt();
        formattedNumber = in.readString();
        oldTelNumber = in.readString();
        telNumber = in.readString();
        reportCount = in.readInt();
        spam = in.readByte() != 0;
        direction = in.readInt();
        operator = in.readString();
        type = in.readString();
        belongArea = in.readString();
        address = in.readString();
        // readString replaces the "" default, so avatar can be null after unparcelling even though
        // a new instance never starts null.
        avatar = in.readString();
        website = in.readString();
        tagMain = in.readString();
        tagSub = in.readString();
        softComments = in.readString();
        tP = in.readString();
        commentTags = in.readString();
        country = in.readString();
        isActivity = in.readString();
        activityCount = in.readString();
        subtype = in.readString();
        subtypeCc = in.readString();
        subtypePdt = in.readString();
        keyword = in.readString();
    }

    /**
     * flags is not used; the output depends only on the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
        // Written as 1 for true and 0 for false, and read back with != 0.
        dest.writeByte((byte) (contact ? 1 : 0));
        dest.writeInt(contactId);
        dest.writeInt(callType);
        dest.writeString(typeLabel);
        dest.writeInt(typeId);
        dest.writeString(formattedNumber);
        dest.writeString(oldTelNumber);
        dest.writeString(telNumber);
        dest.writeInt(reportCount);
        dest.writeByte((byte) (spam ? 1 : 0));
        dest.writeInt(direction);
        dest.writeString(operator);
        dest.writeString(type);
        dest.writeString(belongArea);
        dest.writeString(address);
        dest.writeString(avatar);
        dest.writeString(website);
        dest.writeString(tagMain);
        dest.writeString(tagSub);
        dest.writeString(softComments);
        dest.writeString(tP);
        dest.writeString(commentTags);
        dest.writeString(country);
        dest.writeString(isActivity);
        dest.writeString(activityCount);
        dest.writeString(subtype);
        dest.writeString(subtypeCc);
        dest.writeString(subtypePdt);
        dest.writeString(keyword);
    }

    /**
     * Returns 0 because no field is a file descriptor; every field is a string, an int or a
     * boolean.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a static field with this exact name to rebuild the object from a Parcel.
     * Renaming or removing it breaks unparcelling.
     */
    public static final Creator<EZSearchResult> CREATOR = new Creator<EZSearchResult>() {
        @Override
        public EZSearchResult createFromParcel(Parcel in) {
            return new EZSearchResult(in);
        }

        @Override
        public EZSearchResult[] newArray(int size) {
            // Creates an array of nulls of the requested size for the Parcel to fill.
            return new EZSearchResult[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isContact() {
        return contact;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    /**
     * Despite its name, this is the setter for formattedNumber; the matching getter is
     * getFormattedNumber.
     */
    public void setFormatTelNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    public String getOldTelNumber() {
        return oldTelNumber;
    }

    public void setOldTelNumber(String oldTelNumber) {
        this.oldTelNumber = oldTelNumber;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public boolean isSpam() {
        return spam;
    }

    public void setSpam(boolean spam) {
        this.spam = spam;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelongArea() {
        return belongArea;
    }

    public void setBelongArea(String belongArea) {
        this.belongArea = belongArea;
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

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setTagMain(String tagMain) {
        this.tagMain = tagMain;
    }

    public void setTagSub(String tagSub) {
        this.tagSub = tagSub;
    }

    public void setSoftComments(String softComments) {
        this.softComments = softComments;
    }

    public String getTP() {
        return tP;
    }

    public void setTP(String tP) {
        this.tP = tP;
    }

    public String getCommentTags() {
        return commentTags;
    }

    public void setCommentTags(String commentTags) {
        this.commentTags = commentTags;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setSubtypeCc(String subtypeCc) {
        this.subtypeCc = subtypeCc;
    }

    public void setSubtypePdt(String subtypePdt) {
        this.subtypePdt = subtypePdt;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The area, operator and type, those that are known, for the line under the name.
     */
    public String getDetail() {
        // Example: belongArea "Cairo", operator null and type "Mobile" give "Cairo, Mobile". If
        // all three are null or "", the result is "".
        StringBuilder detail = new StringBuilder();
        for (String part : new String[]{belongArea, operator, type}) {
            // Skips only null and empty parts. A part made of spaces still counts and is appended.
            if (part != null && !"".equals(part)) {
                // The ", " is added before a part only when the builder already holds text, so a
                // skipped part never leaves a leading or doubled comma.
                detail.append(detail.length() > 0 ? ", " : "").append(part);
            }
        }
        // Never null; at worst an empty string.
        return detail.toString();
    }
}

/*
 * A data holder whose accessors only store and return, carried between screens as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, with
 * nothing marking where each field starts, so the two sequences must change together. Strings are
 * written directly, the Date as a long and each boolean as a byte.
 */
package com.mobile.calleridarab.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One call-log entry, or one contact, as the lists and the number detail screen show it: what the
 * phone's call log and contacts hold, with what the lookup cache knows of the number. Travels as
 * the "history_adapter" extra.
 */
public class CallLogBean implements Parcelable {
    private int id;
    private String name;
    private String number;
    private int type;
    private String date;
    /**
     * Null when no Date was set; it crosses a Parcel as epoch milliseconds, with -1 meaning null.
     */
    private Date befor_date;
    private String duration;
    private String numberlabel;
    private String format_tel_number;
    private String cached_formatted_number;
    private String tel_number;
    private String old_tel_number;
    private String type_label;
    private int type_label_id;
    /**
     * Text, as in BlockedNumberBean, so any comparison of counts must parse it first.
     */
    private String report_count;
    private String search_name;
    private String search_type;
    private String belong_area;
    private String operator;
    private String address;
    private String avatar;
    private String website;
    private String t_p;
    private String comment_tags;
    private String country;
    private String keyword;
    private String subtype_pdt;
    /**
     * One of six booleans, each parcelled as a single byte.
     */
    private boolean contact;
    /**
     * Parcelled as a long, so it keeps values beyond int range.
     */
    private long raw_contact_id;
    private String photo_id;
    private boolean existPhoto;
    private boolean hasWhasapp;
    private boolean whatsAppCall;
    private boolean only_date;
    private boolean can_show_progress;
    private String tempId;
    private String sortLetters;
    /** The characters of the name and of the number that the dialer's T9 search matched. */
    public int[] nameMatchInfo;
    /**
     * Neither match array is written to the Parcel, so the bean read back from the history_adapter
     * extra has both null even if they were set before.
     */
    public int[] phoneNumberMatchInfo;

    /**
     * Leaves the strings, the Date and the arrays null, the numbers 0 and the flags false; callers
     * fill it through the setters.
     */
    public CallLogBean() {
    }

    /**
     * Reads with no field tags, strictly in writeToParcel's order. Swapping two reads, for example
     * type and date, makes each read take the bytes of another field and shifts every field after
     * them.
     */
    protected CallLogBean(Parcel in) {
        id = in.readInt();
        // readString gives back null where writeString wrote null, so unset strings stay unset.
        name = in.readString();
        number = in.readString();
        type = in.readInt();
        date = in.readString();
        long time = in.readLong();
        // -1 is the null marker: 1500 reads as new Date(1500), but a Date set to -1 ms would come
        // back as null.
        befor_date = time == -1 ? null : new Date(time);
        duration = in.readString();
        numberlabel = in.readString();
        format_tel_number = in.readString();
        cached_formatted_number = in.readString();
        tel_number = in.readString();
        old_tel_number = in.readString();
        type_label = in.readString();
        type_label_id = in.readInt();
        report_count = in.readString();
        search_name = in.readString();
        search_type = in.readString();
        belong_area = in.readString();
        operator = in.readString();
        address = in.readString();
        avatar = in.readString();
        website = in.readString();
        t_p = in.readString();
        comment_tags = in.readString();
        country = in.readString();
        keyword = in.readString();
        subtype_pdt = in.readString();
        // Any non-zero byte reads as true; the writer sends only 0 or 1.
        contact = in.readByte() != 0;
        raw_contact_id = in.readLong();
        photo_id = in.readString();
        existPhoto = in.readByte() != 0;
        hasWhasapp = in.readByte() != 0;
        whatsAppCall = in.readByte() != 0;
        only_date = in.readByte() != 0;
        can_show_progress = in.readByte() != 0;
        // The two match arrays have no read here, matching their absence in writeToParcel.
        tempId = in.readString();
        sortLetters = in.readString();
    }

    /**
     * This sequence is the wire format for the constructor above; a field added here must be read
     * at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(number);
        dest.writeInt(type);
        dest.writeString(date);
        // getTime is epoch milliseconds; for example, a Date 1500 ms after the epoch is written as
        // 1500.
        dest.writeLong(befor_date == null ? -1 : befor_date.getTime());
        dest.writeString(duration);
        dest.writeString(numberlabel);
        dest.writeString(format_tel_number);
        dest.writeString(cached_formatted_number);
        dest.writeString(tel_number);
        dest.writeString(old_tel_number);
        dest.writeString(type_label);
        dest.writeInt(type_label_id);
        dest.writeString(report_count);
        dest.writeString(search_name);
        dest.writeString(search_type);
        dest.writeString(belong_area);
        dest.writeString(operator);
        dest.writeString(address);
        dest.writeString(avatar);
        dest.writeString(website);
        dest.writeString(t_p);
        dest.writeString(comment_tags);
        dest.writeString(country);
        dest.writeString(keyword);
        dest.writeString(subtype_pdt);
        // true becomes 1 and false becomes 0.
        dest.writeByte((byte) (contact ? 1 : 0));
        dest.writeLong(raw_contact_id);
        dest.writeString(photo_id);
        dest.writeByte((byte) (existPhoto ? 1 : 0));
        dest.writeByte((byte) (hasWhasapp ? 1 : 0));
        dest.writeByte((byte) (whatsAppCall ? 1 : 0));
        dest.writeByte((byte) (only_date ? 1 : 0));
        dest.writeByte((byte) (can_show_progress ? 1 : 0));
        dest.writeString(tempId);
        // Last field written; the constructor reads sortLetters last as well.
        dest.writeString(sortLetters);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field when it reads a CallLogBean from a Parcel,
     * so it must keep this name and type.
     */
    public static final Creator<CallLogBean> CREATOR = new Creator<CallLogBean>() {
        @Override
        public CallLogBean createFromParcel(Parcel in) {
            return new CallLogBean(in);
        }

        @Override
        public CallLogBean[] newArray(int size) {
            return new CallLogBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this bean too.
     */
    public Date getBefor_date() {
        return befor_date;
    }

    /**
     * Keeps a reference to the caller's Date; null is allowed and parcels as -1.
     */
    public void setBefor_date(Date befor_date) {
        this.befor_date = befor_date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNumberlabel() {
        return numberlabel;
    }

    public void setNumberlabel(String numberlabel) {
        this.numberlabel = numberlabel;
    }

    public String getFormat_tel_number() {
        return format_tel_number;
    }

    public void setFormat_tel_number(String format_tel_number) {
        this.format_tel_number = format_tel_number;
    }

    public String getCached_formatted_number() {
        return cached_formatted_number;
    }

    public void setCached_formatted_number(String cached_formatted_number) {
        this.cached_formatted_number = cached_formatted_number;
    }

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

    public String getType_label() {
        return type_label;
    }

    public void setType_label(String type_label) {
        this.type_label = type_label;
    }

    public int getType_label_id() {
        return type_label_id;
    }

    public void setType_label_id(int type_label_id) {
        this.type_label_id = type_label_id;
    }

    public String getReport_count() {
        return report_count;
    }

    /**
     * Stored as given, text or null; nothing here checks that it holds a number.
     */
    public void setReport_count(String report_count) {
        this.report_count = report_count;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public String getBelong_area() {
        return belong_area;
    }

    public void setBelong_area(String belong_area) {
        this.belong_area = belong_area;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSubtype_pdt() {
        return subtype_pdt;
    }

    public void setSubtype_pdt(String subtype_pdt) {
        this.subtype_pdt = subtype_pdt;
    }

    public boolean isContact() {
        return contact;
    }

    /**
     * Only stores the flag; it is not checked against raw_contact_id.
     */
    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public long getRaw_contact_id() {
        return raw_contact_id;
    }

    /**
     * Stays 0 until set; the bean gives 0 no special meaning.
     */
    public void setRaw_contact_id(long raw_contact_id) {
        this.raw_contact_id = raw_contact_id;
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public boolean isExistPhoto() {
        return existPhoto;
    }

    /**
     * Kept apart from photo_id; setting one does not change the other.
     */
    public void setExistPhoto(boolean existPhoto) {
        this.existPhoto = existPhoto;
    }

    public boolean isHasWhasapp() {
        return hasWhasapp;
    }

    public void setHasWhasapp(boolean hasWhasapp) {
        this.hasWhasapp = hasWhasapp;
    }

    public boolean isWhatsAppCall() {
        return whatsAppCall;
    }

    /**
     * Independent of hasWhasapp; each flag is set on its own.
     */
    public void setWhatsAppCall(boolean whatsAppCall) {
        this.whatsAppCall = whatsAppCall;
    }

    public boolean isOnly_date() {
        return only_date;
    }

    public void setOnly_date(boolean only_date) {
        this.only_date = only_date;
    }

    public boolean isCan_show_progress() {
        return can_show_progress;
    }

    /**
     * Parcelled as the last of the six boolean bytes.
     */
    public void setCan_show_progress(boolean can_show_progress) {
        this.can_show_progress = can_show_progress;
    }

    public String getTempId() {
        return tempId;
    }

    /**
     * Stored as given; it is the second-to-last string in the Parcel.
     */
    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Stored as given, null included; it travels as the final string of the Parcel.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

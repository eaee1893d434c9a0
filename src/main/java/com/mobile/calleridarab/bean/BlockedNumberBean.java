/*
 * An xUtils-mapped row of the block list, with the number's lookup details all stored as text,
 * report_count and the is_myblock flag included. Only number, name and is_myblock have setters, so
 * the other columns get their values from xUtils when rows are read back.
 */
package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A number on the block list. is_myblock is "true" for numbers the user added.
 */
@Table(name = "BlockedNumberBean")
public class BlockedNumberBean {
    /**
     * Generated by the database on insert; it has no accessor.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "number")
    private String number;
    @Column(name = "name")
    private String name;
    @Column(name = "format_number")
    private String format_number;
    @Column(name = "type")
    private String type;
    @Column(name = "spam_type")
    private String spam_type;
    @Column(name = "operator")
    private String operator;
    @Column(name = "address")
    private String address;
    /**
     * Text rather than an integer column, so counts must be parsed before they are compared or
     * summed.
     */
    @Column(name = "report_count")
    private String report_count;
    @Column(name = "is_myblock")
    private String is_myblock;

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

    public String getFormat_number() {
        return format_number;
    }

    public String getType() {
        return type;
    }

    public String getSpam_type() {
        return spam_type;
    }

    public String getOperator() {
        return operator;
    }

    public String getAddress() {
        return address;
    }

    public String getReport_count() {
        return report_count;
    }

    public String getIs_myblock() {
        return is_myblock;
    }

    public void setIs_myblock(String is_myblock) {
        this.is_myblock = is_myblock;
    }
}

/*
 * A read-only view of the offline table. The class has getters but no setters, so its values come
 * only from rows the ORM loads. id and tel_number have no getter, so code holding this type reads
 * a number's details but not the number itself.
 */
package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A number of the offline database (offlinedata.sqlite, downloaded whole); tel_number is in
 * NumberUtil.standardize's form.
 */
@Table(name = "OfflineNumberInfo")
public class OfflineNumberInfo {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "tel_number")
    private String tel_number;
    @Column(name = "name")
    private String name;
    @Column(name = "operator")
    private String operator;
    @Column(name = "type")
    private String type;
    /**
     * Text like the other columns, so the count must be parsed before it can be compared as a
     * number.
     */
    @Column(name = "report_count")
    private String report_count;
    @Column(name = "type_label")
    private String type_label;
    @Column(name = "belong_area")
    private String belong_area;

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getType() {
        return type;
    }

    public String getReport_count() {
        return report_count;
    }

    public String getType_label() {
        return type_label;
    }

    public String getBelong_area() {
        return belong_area;
    }
}

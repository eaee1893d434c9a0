package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A number the user reported, with the kind of report ("is_spam") and when (ms).
 */
@Table(name = "ReportNumber")
public class ReportNumber {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "number")
    private String number;
    /**
     * The kind of report as text, such as "is_spam".
     */
    @Column(name = "type")
    private String type;
    /**
     * In ms since the epoch.
     */
    @Column(name = "time")
    private long time;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

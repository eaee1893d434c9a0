/*
 * One xUtils-mapped row per blocked call; nothing here stops the same number from having many
 * rows.
 */
package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A call that was blocked: the number and when (ms).
 */
@Table(name = "BlockCall")
public class BlockCall {
    /**
     * autoGen: the database assigns id on insert, and it has no accessor.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "number")
    private String number;
    @Column(name = "time")
    private long time;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

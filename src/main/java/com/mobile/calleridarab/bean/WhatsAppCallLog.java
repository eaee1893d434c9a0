package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A WhatsApp call that rang: the caller's number, its contact name ("" for a stranger) and when
 * it rang (ms).
 */
@Table(name = "WhatsAppCallLog")
public class WhatsAppCallLog {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "number")
    private String number;
    /**
     * name is "" for a stranger, not null, so test it with isEmpty.
     */
    @Column(name = "name")
    private String name;
    /**
     * When the call rang, in ms since the epoch.
     */
    @Column(name = "time")
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A number that has called through WhatsApp.
 */
@Table(name = "WhatsAppCall")
public class WhatsAppCall {
    /**
     * The database generates id on insert; set only the number.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "number")
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

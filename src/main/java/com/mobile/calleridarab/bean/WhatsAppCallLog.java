package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WhatsAppCallLog")
public class WhatsAppCallLog {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
}

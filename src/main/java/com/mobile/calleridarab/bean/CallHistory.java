/*
 * Maps an xUtils table of numbers with generated ids; the fields have no accessors.
 */
package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CallHistory")
public class CallHistory {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "number")
    private String number;
}

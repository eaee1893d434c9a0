package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * An area of the saved country with its dialling prefixes. ac holds the prefixes wrapped in commas
 * (",10,11,"), so that one prefix matches with LIKE '%,10,%'.
 */
@Table(name = "AreaCode")
public class AreaCode {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * The commas on both sides keep matches whole, e.g. LIKE '%,10,%' finds ",10,11," but not
     * ",110," or ",101,".
     */
    @Column(name = "ac")
    private String ac;
    @Column(name = "belong_area")
    private String belong_area;

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getBelong_area() {
        return belong_area;
    }

    public void setBelong_area(String belong_area) {
        this.belong_area = belong_area;
    }
}

package com.mobile.calleridarab.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A custom block rule: type is the position in R.array.custom_number_type_array, number the text
 * the user gave for it ("foreign" for the type that takes none).
 */
@Table(name = "BlockRecord")
public class BlockRecord {
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "number")
    private String number;
    /**
     * A position in R.array.custom_number_type_array, so reordering that array changes the meaning
     * of rules already saved.
     */
    @Column(name = "type")
    private int type;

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
}

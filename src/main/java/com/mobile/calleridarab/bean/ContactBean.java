/*
 * A plain holder with no table mapping, so it lives only in memory. Each bean is one number, so a
 * contact with two numbers appears as two beans sharing the same contactId.
 */
package com.mobile.calleridarab.bean;

/**
 * A phone number of a contact, as the contact pickers list it.
 */
public class ContactBean {
    private int contactId;
    private String number;
    private String name;
    private String photoId;

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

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

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}

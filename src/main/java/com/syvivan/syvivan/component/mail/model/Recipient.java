/*
 * Holds one picked person's id, display name and email as plain fields; the two-argument
 * constructor sets only name and email, leaving id null until setId is called.
 */
package com.syvivan.syvivan.component.mail.model;

/**
 * A picked person. id is the person's login id (normally the email address).
 */
public class Recipient {

    private String id;
    private String diaplayName;
    private String email;

    public Recipient() {
    }

    public Recipient(String diaplayName, String email) {
        this.diaplayName = diaplayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiaplayName() {
        return diaplayName;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

package com.syvivan.syvivan.component.people.model;

import com.syvivan.syvivan.component.notice.model.Creator;

/**
 * A user of the company directory. id is the login id (the email address).
 */
public class People {

    private String id;
    private String email;
    private String firstName;
    private String middleName;
    private String lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** The name by the pack's name format (see Creator.formatName), else the email. */
    public String getDisplayName(String nameFormat) {
        String name = Creator.formatName(nameFormat, firstName, middleName, lastName);
        return name.isEmpty() ? (email == null ? "" : email) : name;
    }
}

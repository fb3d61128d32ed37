package com.syvivan.syvivan.common.model;

import com.syvivan.syvivan.component.notice.model.Creator;

/**
 * A member tagged on a topic (or one of its handlers). memberId is the member's login id, the
 * email address.
 */
public class TagList {

    private String memberId;
    private String firstName;
    private String middleName;
    private String lastName;

    public TagList() {
    }

    public TagList(String memberId, String firstName, String middleName, String lastName) {
        this.memberId = memberId;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    /** The name by the given format (see Creator.formatName), else the member id. */
    public String getDisplayName(String nameFormat) {
        String name = Creator.formatName(nameFormat, firstName, middleName, lastName);
        return name.isEmpty() ? (memberId == null ? "" : memberId) : name;
    }
}

package com.syvivan.syvivan.common.model;

/**
 * A member tagged on a topic (or one of its handlers). memberId is the member's login id, the
 * email address.
 */
public class TagList extends PersonName {

    private String memberId;

    public TagList() {
    }

    public TagList(String memberId, String firstName, String middleName, String lastName) {
        this.memberId = memberId;
        setFirstName(firstName);
        setMiddleName(middleName);
        setLastName(lastName);
    }

    public String getMemberId() {
        return memberId;
    }


    /** The name by the given format (see formatName), else the member id. */
    @Override
    public String getDisplayName(String nameFormat) {
        String name = super.getDisplayName(nameFormat);
        return name.isEmpty() ? (memberId == null ? "" : memberId) : name;
    }
}

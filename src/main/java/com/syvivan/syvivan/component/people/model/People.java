package com.syvivan.syvivan.component.people.model;

import com.syvivan.syvivan.component.notice.model.Creator;

/**
 * A user of the company directory. id is the login id (the email address).
 */
public class People extends Creator {

    /** The name by the pack's name format (see PersonName.formatName), else the email. */
    @Override
    public String getDisplayName(String nameFormat) {
        String name = super.getDisplayName(nameFormat);
        return name.isEmpty() ? (getEmail() == null ? "" : getEmail()) : name;
    }
}

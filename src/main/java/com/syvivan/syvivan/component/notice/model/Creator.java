package com.syvivan.syvivan.component.notice.model;

import com.syvivan.syvivan.common.model.PersonName;

/**
 * Author of a topic, notice or comment. The id is the author's login id (the email address).
 */
public class Creator extends PersonName {

    private String id;
    private String email;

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
}

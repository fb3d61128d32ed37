/*
 * Carries one comment's id, text, time and Creator as plain fields with no checks; each keeps its
 * Java default, 0 or null, until its setter runs, and dateTime stays a string for the caller to
 * parse.
 */
package com.syvivan.syvivan.component.notice.model;

/**
 * A comment on a topic or notice. dateTime is UTC, "yyyy-MM-dd HH:mm:ss".
 */
public class Comment {

    /**
     * A number here, while the Creator id is a login id string.
     */
    private int id;
    private String description;
    private String dateTime;
    private Creator creator;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }
}

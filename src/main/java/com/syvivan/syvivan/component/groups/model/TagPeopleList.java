package com.syvivan.syvivan.component.groups.model;

import com.syvivan.syvivan.component.mail.model.Recipient;

import java.util.ArrayList;
import java.util.List;

/** The members already tagged on a topic, handed to the people picker. */
public class TagPeopleList {

    private List<Recipient> tagPeople = new ArrayList<Recipient>();

    public List<Recipient> getTagPeople() {
        return tagPeople;
    }

    public void setTagPeople(List<Recipient> tagPeople) {
        this.tagPeople = tagPeople;
    }
}

package com.syvivan.syvivan.component.contact.model;

/** What the people pickers are picking for. */
public enum ContactAction {
    PickPeopleGroupMemberAdd,
    PickPeopleForLeaderChange,
    PickPeopleChangePrivacy
}

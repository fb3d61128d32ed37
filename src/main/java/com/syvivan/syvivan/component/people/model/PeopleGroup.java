package com.syvivan.syvivan.component.people.model;

/**
 * The group a people screen works on: a pod (id and folderId are the pod id as text, name and
 * desc its title and description) or a topic's tagged members (topicId). loginId is the user's
 * name.
 */
public class PeopleGroup {

    private String id;
    private String folderId;
    private String topicId;
    private String name;
    private String desc;
    private String loginId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}

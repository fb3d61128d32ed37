/*
 * Keeps one topic search's filter state as strings plus a list of member ids, and turns it into
 * subtitle keys and request values. A filter counts as on when it is non-null, non-empty and not
 * "N" in any case, and isToggleChk, isMyTask and getStatusLangText all use that one rule through
 * on(), so they agree on what is set. Getters hand back "" in place of null so a value can be sent
 * as is. FilterSetClear resets everything, emptying the members list in place rather than
 * replacing it.
 */
package com.syvivan.syvivan.component.message.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter of a topic search. Each filter is sent as its own form parameter; "" means off,
 * anything else (normally "Y") on. taskStatus holds the chosen task status codes and members
 * the login ids of the chosen members (sent joined by commas as "member").
 */
public class TopicFilterSearch {

    /**
     * Every filter starts as "", which on() treats as off, so a new instance has no filter set.
     */
    private String myTopic = "";
    private String unRead = "";
    private String tagToMe = "";
    private String assignToMe = "";
    private String relateToMe = "";
    private String alarmToMe = "";
    private String importance = "";
    private String schedule = "";
    private String temporary = "";
    private String privateYN = "";
    private String taskStatus = "";
    private String workReport = "";
    private String recent = "";
    private String bizTopic = "";
    /**
     * FilterSetClear empties this list in place, so a list handed to setMembers is cleared along
     * with it.
     */
    private List<String> members = new ArrayList<String>();

    /** Turns every filter off. */
    public void FilterSetClear() {
        myTopic = "";
        unRead = "";
        tagToMe = "";
        assignToMe = "";
        relateToMe = "";
        alarmToMe = "";
        importance = "";
        schedule = "";
        temporary = "";
        privateYN = "";
        taskStatus = "";
        workReport = "";
        recent = "";
        bizTopic = "";
        members.clear();
    }

    /** Whether any filter is on. */
    public boolean isToggleChk() {
        // Builds the whole key list just to test it for emptiness; memo mode changes only a key's
        // text, never whether a key is added.
        return !getStatusKeys(false).isEmpty();
    }

    /** The "my tasks" filter: topics assigned to the user. */
    public boolean isMyTask() {
        // Uses the same rule as the subtitle, so "N" here counts as off too.
        return on(assignToMe);
    }

    /**
     * Language key naming the filter for the list's subtitle: the key of the one filter that is
     * on, "txt_filter_multiple" when several are, "txt_filter_none" when none is. In memo mode
     * the own-topics filter reads "txt_filter_my_memo".
     */
    public String getStatusLangText(boolean memoMode) {
        // For example, only unRead = "Y" gives one key, "txt_filter_unread", which is returned;
        // unRead and a chosen member together give two keys and "txt_filter_multiple".
        List<String> keys = getStatusKeys(memoMode);
        if (keys.isEmpty()) return "txt_filter_none";
        if (keys.size() > 1) return "txt_filter_multiple";
        return keys.get(0);
    }

    private List<String> getStatusKeys(boolean memoMode) {
        List<String> keys = new ArrayList<String>();
        if (on(myTopic)) keys.add(memoMode ? "txt_filter_my_memo" : "txt_filter_my_topic");
        if (on(unRead)) keys.add("txt_filter_unread");
        if (on(tagToMe)) keys.add("txt_filter_tag_to_me");
        if (on(assignToMe)) keys.add("txt_filter_assign_to_me");
        if (on(relateToMe)) keys.add("txt_filter_relate_to_me");
        if (on(alarmToMe)) keys.add("txt_filter_alarm_to_me");
        if (on(importance)) keys.add("txt_filter_importance");
        if (on(schedule)) keys.add("txt_filter_schedule");
        if (on(temporary)) keys.add("txt_filter_temporary");
        if (on(privateYN)) keys.add("txt_filter_private");
        if (on(taskStatus)) keys.add("txt_filter_task_status");
        if (on(workReport)) keys.add("txt_filter_work_report");
        if (on(recent)) keys.add("txt_filter_recent");
        if (on(bizTopic)) keys.add("txt_filter_biz_topic");
        // One key for the whole member list however many members are chosen, so two members alone
        // still count as a single filter.
        if (!members.isEmpty()) keys.add("txt_filter_member");
        return keys;
    }

    private static boolean on(String value) {
        // For example "Y" and "1" are on, while null, "", "N" and "n" are off.
        return value != null && !value.isEmpty() && !"N".equalsIgnoreCase(value);
    }

    private static String text(String value) {
        // Keeps getters from returning null after a setter was given null.
        return value == null ? "" : value;
    }

    public String getMyTopic() {
        return text(myTopic);
    }

    public void setMyTopic(String myTopic) {
        this.myTopic = myTopic;
    }

    public String getUnRead() {
        return text(unRead);
    }

    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public String getTagToMe() {
        return text(tagToMe);
    }

    public void setTagToMe(String tagToMe) {
        this.tagToMe = tagToMe;
    }

    public String getAssignToMe() {
        return text(assignToMe);
    }

    public void setAssignToMe(String assignToMe) {
        this.assignToMe = assignToMe;
    }

    public String getRelateToMe() {
        return text(relateToMe);
    }

    public void setRelateToMe(String relateToMe) {
        this.relateToMe = relateToMe;
    }

    public String getAlarmToMe() {
        return text(alarmToMe);
    }

    public void setAlarmToMe(String alarmToMe) {
        this.alarmToMe = alarmToMe;
    }

    public String getImportance() {
        return text(importance);
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getSchedule() {
        return text(schedule);
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getTemporary() {
        return text(temporary);
    }

    public void setTemporary(String temporary) {
        this.temporary = temporary;
    }

    public String getPrivateYN() {
        return text(privateYN);
    }

    public void setPrivateYN(String privateYN) {
        this.privateYN = privateYN;
    }

    public String getTaskStatus() {
        return text(taskStatus);
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getWorkReport() {
        return text(workReport);
    }

    public void setWorkReport(String workReport) {
        this.workReport = workReport;
    }

    public String getRecent() {
        return text(recent);
    }

    public void setRecent(String recent) {
        this.recent = recent;
    }

    public String getBizTopic() {
        return text(bizTopic);
    }

    public void setBizTopic(String bizTopic) {
        this.bizTopic = bizTopic;
    }


    public void setMembers(List<String> members) {
        // A null list becomes a new empty list so getMemberString and getStatusKeys can iterate it
        // without a null check.
        this.members = members == null ? new ArrayList<String>() : members;
    }

    /** The chosen members' login ids joined by commas, "" for none. */
    public String getMemberString() {
        StringBuilder sb = new StringBuilder();
        for (String m : members) {
            // Null and empty ids are skipped so they leave no stray commas: ["a", "", "b"] gives
            // "a,b".
            if (m == null || m.isEmpty()) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(m);
        }
        return sb.toString();
    }
}

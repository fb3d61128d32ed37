package com.syvivan.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The stand-in server's in-memory state: users, pods, topics (memos are topics of pod 0) and their
 * comments. Ids of pods, topics and comments come from one counter, so an id names one thing.
 */
class Store {

    static final int MEMO_BOARD = 0;
    static final int LIVE = 2, DELETED = 0;

    static class User {
        String email, firstName, lastName, token, dfToken, department, company, syncOrg;

        String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    static class Pod {
        int id;
        String type, title, description = "", owner, creator, creationDate, statusChangeDate;
        int topicOption = 1, commentOption = 1, taskOption = 0;
        int statusNo = 2;
        boolean isDefault;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final Map<String, Integer> notiStatus = new HashMap<>();
        final Map<String, String> anonymousNames = new HashMap<>();
        String incomingToken, outgoingToken, outgoingUrl, outgoingType;
    }

    /** An attached file; url is where this server hands it out (GET, ?token=). */
    static class File {
        int id;
        String name, mime, url;
        byte[] data;
    }

    static class Comment {
        int id, topicId;
        String creator, message, creationDate;
        List<File> files = new ArrayList<>();
        List<String> links = new ArrayList<>();
    }

    /** A topic of a pod, or a memo (board 0) of its creator. */
    static class Item {
        int id, boardId, threadId;
        String creator, title = "", message = "", creationDate, updateDate, location = "";
        String privateYN = "N", publicView = "N", taskStatus = "", schedule = "";
        boolean complete = true, sysmsg, noticePin, importance, workReport, bizTopic;
        int deleteStatus = LIVE;
        List<String> tags = new ArrayList<>(), handlers = new ArrayList<>();
        List<File> files = new ArrayList<>();
        List<String> links = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final Set<String> pinnedBy = new LinkedHashSet<>(), readBy = new LinkedHashSet<>();
        final Set<String> likes = new LinkedHashSet<>(), goods = new LinkedHashSet<>();
        final Map<String, String> reminders = new HashMap<>();   // user -> UTC time
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Pod> pods = new LinkedHashMap<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    private int nextId = 100;

    Store() {
        User minji = user("me@syvivan.test", "Minji", "Kim", "tok-minji", "df-minji", "Design", "N");
        User jun = user("jun@syvivan.test", "Jun", "Park", "tok-jun", "df-jun", "Development", "Y");
        User sora = user("sora@syvivan.test", "Sora", "Lee", "tok-sora", "df-sora", "Development", "N");
        user("hana@syvivan.test", "Hana", "Choi", "tok-hana", "df-hana", "Sales", "N");
        for (User u : users.values()) defaultPod(u);
        // one shared pod with a few topics, so the first screens are not empty
        Pod team = newPod("C", "Team Syvivan", "Our project pod", minji.email);
        team.members.add(jun.email);
        team.members.add(sora.email);
        newItem(team.id, jun.email, "Kick-off", "Kick-off meeting on Monday at 10:00.");
        newItem(team.id, sora.email, "Design review", "Please review the new list screen.");
        newItem(team.id, minji.email, "Release plan", "The first release goes out next month.");
        newItem(MEMO_BOARD, minji.email, "", "Buy a new notebook.");
        // an archived pod (no request archives one), so the archived views can be reached
        Pod archive = newPod("C", "Archive 2025", "Last year's pod", minji.email);
        archive.members.add(jun.email);
        archive.statusNo = 1;
        archive.statusChangeDate = archive.creationDate;
    }

    private User user(String email, String first, String last, String token, String df, String dept,
                      String syncOrg) {
        User u = new User();
        u.email = email;
        u.firstName = first;
        u.lastName = last;
        u.token = token;
        u.dfToken = df;
        u.department = dept;
        u.company = "Syvivan";
        u.syncOrg = syncOrg;
        users.put(email, u);
        return u;
    }

    Pod defaultPod(User u) {
        for (Pod p : pods.values()) {
            if (p.isDefault && p.creator.equals(u.email)) return p;
        }
        Pod p = newPod("C", "Default", "", u.email);
        p.isDefault = true;
        return p;
    }

    Pod newPod(String type, String title, String description, String owner) {
        Pod p = new Pod();
        p.id = nextId++;
        p.type = type;
        p.title = title;
        p.description = description == null ? "" : description;
        p.owner = p.creator = owner;
        p.creationDate = now();
        p.members.add(owner);
        pods.put(p.id, p);
        return p;
    }

    Item newItem(int boardId, String creator, String title, String message) {
        Item t = new Item();
        t.id = nextId++;
        t.boardId = boardId;
        t.creator = creator;
        t.title = title == null ? "" : title;
        t.message = message == null ? "" : message;
        t.creationDate = t.updateDate = now();
        items.put(t.id, t);
        return t;
    }

    Comment newComment(Item t, String creator, String message) {
        Comment c = new Comment();
        c.id = nextId++;
        c.topicId = t.id;
        c.creator = creator;
        c.message = message == null ? "" : message;
        c.creationDate = t.updateDate = now();
        t.comments.add(c);
        return c;
    }

    File newFile(String name, String mime, String url, byte[] data) {
        File f = new File();
        f.id = nextId++;
        f.name = name == null || name.isEmpty() ? "file" + f.id : name;
        f.mime = mime == null || mime.isEmpty() ? "application/octet-stream" : mime;
        f.data = data;
        f.url = url != null && !url.isEmpty() ? url : "/files/" + f.id + "/" + f.name.replaceAll("[^\\w.-]", "_");
        return f;
    }

    String newToken(String prefix) {
        return prefix + "-" + Long.toHexString(Double.doubleToLongBits(Math.random())) + nextId++;
    }

    User byToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    User byDfToken(String token) {
        for (User u : users.values()) if (u.dfToken.equals(token)) return u;
        return null;
    }

    User user(String email) {
        return email == null ? null : users.get(email.trim());
    }

    /** The topic with this id, or the topic that holds the comment with this id. */
    Item itemOrCommentTopic(int id) {
        Item t = items.get(id);
        if (t != null) return t;
        for (Item i : items.values()) for (Comment c : i.comments) if (c.id == id) return i;
        return null;
    }

    boolean canSee(User u, Item t) {
        if (t.boardId == MEMO_BOARD) return t.creator.equals(u.email);
        Pod p = pods.get(t.boardId);
        if (p == null || !p.members.contains(u.email)) return false;
        if (!t.complete && !t.creator.equals(u.email)) return false;
        if (t.deleteStatus != LIVE && !t.creator.equals(u.email) && !p.owner.equals(u.email)) return false;
        return "N".equals(t.privateYN) || t.creator.equals(u.email) || t.tags.contains(u.email)
                || t.handlers.contains(u.email) || p.owner.equals(u.email);
    }

    // ---- time: UTC strings yyyy-MM-dd HH:mm:ss on the wire ----

    static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String now() {
        return utc().format(new Date());
    }

    static Date parse(String s) {
        try {
            return s == null ? null : utc().parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}

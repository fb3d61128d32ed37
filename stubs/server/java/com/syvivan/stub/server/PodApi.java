package com.syvivan.stub.server;

import com.syvivan.stub.server.StubServer.Handler;
import com.syvivan.stub.server.StubServer.Refused;
import com.syvivan.stub.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.syvivan.stub.server.StubServer.ok;

/** Pods, members, people and webhooks. */
class PodApi {

    private final Store s;

    PodApi(Store s) {
        this.s = s;
    }

    static void register(Store store, Map<String, Handler> routes) {
        PodApi a = new PodApi(store);
        routes.put("/api/groups/list", a::list);
        routes.put("/api/groups/add", a::add);
        routes.put("/api/groups/rename", a::rename);
        routes.put("/api/groups/delete", a::delete);
        routes.put("/api/groups/favorite/add", r -> a.favourite(r, true));
        routes.put("/api/groups/favorite/delete", r -> a.favourite(r, false));
        routes.put("/api/groups/notification/subscribe", r -> a.notification(r, true));
        routes.put("/api/groups/notification/unsubscribe", r -> a.notification(r, false));
        routes.put("/api/groups/member/add", a::memberAdd);
        routes.put("/api/groups/member/list", a::memberList);
        routes.put("/api/groups/member/invite", a::invite);
        routes.put("/api/groups/member/leader", a::leader);
        routes.put("/api/groups/anonymous/set", a::anonymous);
        routes.put("/api/people/list", a::peopleList);
        routes.put("/api/people/profile", a::profile);
        routes.put("/api/webhook/incoming", a::incoming);
        routes.put("/api/webhook/outgoing", a::outgoing);
    }

    /** The pod named by the first of keys that is set (the user's default pod when none is). */
    Store.Pod pod(Req r, String... keys) {
        String id = r.first(keys);
        Store.Pod p = id.isEmpty() || id.startsWith("-") ? s.defaultPod(r.user) : s.pods.get(parseId(id));
        if (p == null || p.statusNo == 0 || !p.members.contains(r.user.email)) throw new Refused("alert_pod_not_found");
        return p;
    }

    static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim().replace("#", ""));
        } catch (NumberFormatException e) {
            throw new Refused("alert_invalid_request");
        }
    }

    /** The pod's owner alone may; nobody may change who is in a default pod. */
    private static void requireOwner(Req r, Store.Pod p) {
        if (!p.owner.equals(r.user.email) || p.isDefault) throw new Refused("alert_no_permission");
    }

    private boolean nameTaken(Store.User u, String name, int exceptId) {
        for (Store.Pod p : s.pods.values()) {
            if (p.id != exceptId && p.statusNo != 0 && p.members.contains(u.email)
                    && p.title.trim().equalsIgnoreCase(name.trim())) return true;
        }
        return false;
    }

    private void checkName(String type, String name, String desc) {
        if (name.isEmpty() || name.length() > ("L".equals(type) ? 8 : 28) || desc.length() > 100) {
            throw new Refused("alert_group_invalid_name");
        }
    }

    private static void options(Req r, Store.Pod p) {
        if (r.params.containsKey("topicOption")) p.topicOption = r.num("topicOption", 1);
        if (r.params.containsKey("commentOption")) p.commentOption = r.num("commentOption", 1);
        if (r.params.containsKey("taskOption")) p.taskOption = r.num("taskOption", 0);
    }

    Object list(Req r) {
        List<Object> boards = new ArrayList<>();
        List<Store.Pod> sorted = new ArrayList<>();
        for (Store.Pod p : s.pods.values()) {
            if (p.statusNo != 0 && p.members.contains(r.user.email)) sorted.add(p);
        }
        sorted.sort((a, b) -> a.isDefault != b.isDefault ? (a.isDefault ? -1 : 1)
                : a.favourites.contains(r.user.email) != b.favourites.contains(r.user.email)
                ? (a.favourites.contains(r.user.email) ? -1 : 1) : Integer.compare(a.id, b.id));
        for (Store.Pod p : sorted) boards.add(Views.board(s, p, r.user));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("boards", boards);
        return m;
    }

    Object add(Req r) {
        String type = r.get("podType").isEmpty() ? "C" : r.get("podType").toUpperCase();
        if (!"CODPSATL".contains(type) || type.length() != 1) throw new Refused("alert_invalid_request");
        String title = r.get("title"), desc = "L".equals(type) ? "" : r.get("description");
        checkName(type, title, desc);
        if (!r.yes("forceYN") && nameTaken(r.user, title, -1)) throw new Refused("alert_group_name_duplicated");
        Store.Pod p = s.newPod(type, title, desc, r.user.email);
        options(r, p);
        p.notiStatus.put(r.user.email, "A".equals(type) ? 1 : 2);
        for (String id : r.get("id").split(",")) {
            Store.User u = s.user(id);
            if (u != null) p.members.add(u.email);
        }
        return ok(p.id, "L".equals(type) ? "L" : "");
    }

    Object rename(Req r) {
        Store.Pod p = pod(r, "id");
        requireOwner(r, p);
        if (p.statusNo != 2) throw new Refused("alert_pod_archived");
        String name = r.get("boardName");
        String desc = r.params.containsKey("description") ? r.get("description") : p.description;
        checkName(p.type, name, desc);
        if (!r.yes("forceYN") && nameTaken(r.user, name, p.id)) throw new Refused("alert_group_name_duplicated");
        p.title = name;
        p.description = "L".equals(p.type) ? "" : desc;
        options(r, p);
        return ok(p.id, "");
    }

    Object delete(Req r) {
        Store.Pod p = pod(r, "id");
        requireOwner(r, p);
        p.statusNo = 0;
        p.statusChangeDate = Store.now();
        return ok(p.id, "");
    }

    Object favourite(Req r, boolean add) {
        Store.Pod p = pod(r, "id");
        if (add) p.favourites.add(r.user.email);
        else p.favourites.remove(r.user.email);
        return Views.listResponse(s, p, r.user, new ArrayList<>(), 1, false, 0);
    }

    Object notification(Req r, boolean subscribe) {
        Store.Pod p = pod(r, "boardId", "id");
        int max = "A".equals(p.type) ? 1 : 2;
        int status = subscribe ? Math.max(0, Math.min(max, r.num("status", max))) : 0;
        p.notiStatus.put(r.user.email, status);
        return ok(p.id, String.valueOf(status));
    }

    /** Adds known users (comma-joined ids = emails) to the pod; answers the system message text. */
    Object memberAdd(Req r) {
        Store.Pod p = pod(r, "folderId", "boardId");
        if ("C".equals(p.type)) requireOwner(r, p);   // the default pod is a C pod too
        if (p.statusNo != 2) throw new Refused("alert_pod_archived");
        List<String> added = new ArrayList<>();
        for (String id : r.get("id").split(",")) {
            Store.User u = s.user(id);
            if (u != null && p.members.add(u.email)) {
                added.add(u.name() + "(" + u.email + ")");
                if ("A".equals(p.type)) p.notiStatus.put(u.email, 1);
            }
        }
        if (added.isEmpty()) throw new Refused("alert_member_exists");
        return ok(p.id, r.user.name() + " added " + String.join(", ", added) + " to " + p.title + ".");
    }

    Object memberList(Req r) {
        Store.Pod p = pod(r, "id", "boardId", "folderId");
        List<Object> people = new ArrayList<>();
        for (String m : p.members) people.add(Views.people(s, s.user(m)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("boardId", p.id);
        m.put("owner", p.owner);
        m.put("statusNo", p.statusNo);
        m.put("people", people);
        m.put("invited", new ArrayList<>(p.invited));
        return m;
    }

    /** Invites by email: known users join at once, other addresses wait as invited. */
    Object invite(Req r) {
        Store.Pod p = pod(r, "id", "boardId", "folderId");
        if (p.isDefault || p.statusNo != 2) throw new Refused("alert_no_permission");
        List<String> done = new ArrayList<>();
        for (String e : r.get("emails").split("[,;\\s]+")) {
            if (e.isEmpty()) continue;
            if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("alert_invalid_email");
            Store.User u = s.user(e);
            if (u != null ? p.members.add(u.email) : p.invited.add(e.toLowerCase())) done.add(e);
        }
        if (done.isEmpty()) throw new Refused("alert_member_exists");
        return ok(p.id, r.user.name() + " invited " + String.join(", ", done) + " to " + p.title + ".");
    }

    Object leader(Req r) {
        Store.Pod p = pod(r, "id", "boardId", "folderId");
        requireOwner(r, p);
        Store.User u = s.user(r.get("email"));
        if (u == null || !p.members.contains(u.email) || u.email.equals(p.owner)) throw new Refused("alert_invalid_request");
        p.owner = u.email;
        return ok(p.id, r.user.name() + " made " + u.name() + "(" + u.email + ") the leader of " + p.title + ".");
    }

    Object anonymous(Req r) {
        Store.Pod p = pod(r, "id", "boardId");
        String name = r.get("name");
        if (!"A".equals(p.type) || name.isEmpty()) throw new Refused("alert_invalid_request");
        for (Map.Entry<String, String> e : p.anonymousNames.entrySet()) {
            if (!e.getKey().equals(r.user.email) && e.getValue().equalsIgnoreCase(name)) {
                throw new Refused("alert_anonymous_name_exists");
            }
        }
        p.anonymousNames.put(r.user.email, name);
        return ok(p.id, name);
    }

    /**
     * Everyone but the caller; with a pod (or a topic's pod) its members, or with exceptMembers=Y
     * the rest. "departments" groups the listed people's ids by department (the organisation).
     */
    Object peopleList(Req r) {
        String q = r.get("keyword").toLowerCase();
        Store.Pod scope = null;
        if (!r.get("topicId").isEmpty()) {
            Store.Item t = s.items.get(parseId(r.get("topicId")));
            scope = t == null ? null : s.pods.get(t.boardId);
        } else if (!r.first("boardId", "folderId", "id").isEmpty()) {
            scope = s.pods.get(parseId(r.first("boardId", "folderId", "id")));
        }
        List<Object> people = new ArrayList<>();
        Map<String, List<String>> departments = new LinkedHashMap<>();
        for (Store.User u : s.users.values()) {
            if (u == r.user || (scope != null && scope.members.contains(u.email) == r.yes("exceptMembers"))) continue;
            String hay = (u.name() + " " + u.email + " " + u.department + " " + u.company).toLowerCase();
            if (!q.isEmpty() && !hay.contains(q)) continue;
            people.add(Views.people(s, u));
            departments.computeIfAbsent(u.department, k -> new ArrayList<>()).add(u.email);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("people", people);
        m.put("departments", departments);
        m.put("syncOrg", r.user.syncOrg);
        return m;
    }

    Object profile(Req r) {
        Store.User u = s.user(r.get("email"));
        if (u == null) throw new Refused("alert_user_not_found");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("people", new ArrayList<>(Arrays.asList(Views.people(s, u))));
        m.put("department", u.department);
        m.put("company", u.company);
        m.put("syncOrg", u.syncOrg);
        return m;
    }

    Object incoming(Req r) {
        Store.Pod p = pod(r, "id");
        if (p.incomingToken == null) p.incomingToken = s.newToken("ic");
        return Views.incoming(p);
    }

    Object outgoing(Req r) {
        Store.Pod p = pod(r, "id");
        p.outgoingUrl = r.get("url");
        p.outgoingType = r.get("type");
        p.outgoingToken = s.newToken("og");
        return Views.outgoing(p);
    }
}

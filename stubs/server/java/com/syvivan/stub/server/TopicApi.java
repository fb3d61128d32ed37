package com.syvivan.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvivan.stub.server.StubServer.Handler;
import com.syvivan.stub.server.StubServer.Refused;
import com.syvivan.stub.server.StubServer.Req;
import com.syvivan.syvivan.component.groups.model.TopicAutoSaveAddResponse;
import com.syvivan.syvivan.component.groups.model.TopicListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.syvivan.stub.server.PodApi.parseId;
import static com.syvivan.stub.server.StubServer.ok;

/** Topics (memos in memo mode), comments, the collected files and links and the home notice feed. */
class TopicApi {

    static final int PAGE_SIZE = 5;

    private final Store s;
    private final PodApi pods;

    private TopicApi(Store s) {
        this.s = s;
        this.pods = new PodApi(s);
    }

    static void register(Store store, Map<String, Handler> routes) {
        TopicApi a = new TopicApi(store);
        routes.put("/api/topics/list", a::list);
        routes.put("/api/topics/search", r -> a.search(r, false));
        routes.put("/api/topics/search_all", r -> a.search(r, true));
        routes.put("/api/topics/add", r -> a.add(r, false));
        routes.put("/api/topics/autosave", r -> a.add(r, true));
        routes.put("/api/topics/thread", a::thread);
        routes.put("/api/topics/comment/add", a::comment);
        routes.put("/api/topics/view", r -> a.view(r, true));
        routes.put("/api/topics/view_for_list", r -> a.view(r, false));
        routes.put("/api/topics/delete", a::delete);
        routes.put("/api/topics/recover", a::recover);
        routes.put("/api/topics/thread_disconnect", a::disconnect);
        routes.put("/api/topics/read", r -> a.read(r, true));
        routes.put("/api/topics/unread", r -> a.read(r, false));
        routes.put("/api/topics/like", a::like);
        routes.put("/api/topics/good", a::good);
        routes.put("/api/topics/pin", a::pin);
        routes.put("/api/topics/reminder/set", a::reminderSet);
        routes.put("/api/topics/reminder/delete", a::reminderDelete);
        routes.put("/api/topics/private", a::privacy);
        routes.put("/api/topics/files_links", a::filesLinks);
        routes.put("/api/home/notice", r -> Views.notices(store, r.user));
    }

    // ---- lookups ----

    /** A topic the user may see (a memo of the user in memo mode). */
    Store.Item item(Req r, String... keys) {
        String id = r.first(keys);
        Store.Item t = id.isEmpty() ? null : s.items.get(parseId(id));
        if (t == null || !s.canSee(r.user, t) || (t.boardId != Store.MEMO_BOARD && podOf(t) == null)) {
            throw new Refused("alert_topic_not_found");
        }
        return t;
    }

    Store.Pod podOf(Store.Item t) {
        Store.Pod p = s.pods.get(t.boardId);
        return p == null || p.statusNo == 0 ? null : p;
    }

    private boolean mayManage(Store.User u, Store.Item t) {
        Store.Pod p = s.pods.get(t.boardId);
        return t.creator.equals(u.email) || (p != null && p.owner.equals(u.email));
    }

    private static void requireActive(Store.Pod p) {
        if (p != null && p.statusNo != 2) throw new Refused("alert_pod_archived");
    }

    /** Pinned for all first, then the user's pins, then the newest. */
    private List<Store.Item> sorted(Store.User u, Predicate<Store.Item> keep) {
        List<Store.Item> out = new ArrayList<>();
        for (Store.Item t : s.items.values()) if (keep.test(t) && s.canSee(u, t)) out.add(t);
        out.sort((a, b) -> {
            int pa = a.noticePin ? 2 : a.pinnedBy.contains(u.email) ? 1 : 0;
            int pb = b.noticePin ? 2 : b.pinnedBy.contains(u.email) ? 1 : 0;
            return pa != pb ? pb - pa : Integer.compare(b.id, a.id);
        });
        return out;
    }

    /**
     * Page pageNum of all (5 a page). With refreshYN=Y the reply holds pages 1..pageNum, to replace
     * what the list shows. The reply's pageNum is the page served.
     */
    private TopicListResponse page(Req r, Store.Pod p, List<Store.Item> all) {
        int page = Math.max(1, r.num("pageNum", 1));
        int from = r.yes("refreshYN") ? 0 : (page - 1) * PAGE_SIZE;
        int to = Math.min(all.size(), page * PAGE_SIZE);
        List<Store.Item> items = from < to ? all.subList(from, to) : new ArrayList<>();
        return Views.listResponse(s, p, r.user, items, page, to < all.size(), all.size());
    }

    private Predicate<Store.Item> scope(Req r, Store.Pod p) {
        if (r.memo) return t -> t.boardId == Store.MEMO_BOARD && t.creator.equals(r.user.email);
        // the default pod (ALL) gathers the topics of every pod of the user
        if (p != null && !p.isDefault) return t -> t.boardId == p.id;
        return t -> podOf(t) != null;
    }

    // ---- lists ----

    Object list(Req r) {
        Store.Pod p = r.memo ? null : pods.pod(r, "id");
        return page(r, p, sorted(r.user, scope(r, p)));
    }

    /** Keyword search and every filter field the list sends; all=true searches all the user's pods. */
    Object search(Req r, boolean all) {
        Store.Pod p = r.memo || all ? null : pods.pod(r, "id");
        String kw = r.get("keyword").toLowerCase();
        String me = r.user.email;
        if (kw.matches("#\\d{1,9}")) {
            Store.Item t = s.items.get(Integer.parseInt(kw.substring(1)));
            if (t != null && scope(r, p).test(t) && s.canSee(r.user, t)) {
                TopicListResponse o = page(r, p, new ArrayList<>(Arrays.asList(t)));
                o.setGoToTopic(true);
                return o;
            }
        }
        List<String> members = new ArrayList<>();
        for (String m : (r.get("member") + "," + r.get("targetList")).split(",")) {
            if (!m.trim().isEmpty()) members.add(m.trim());
        }
        List<String> statuses = Arrays.asList(r.get("taskStatus").split(","));
        int recentDays = r.on("recent") ? r.num("recent", 7) : 0;
        long since = System.currentTimeMillis() - recentDays * 86400000L;
        Predicate<Store.Item> f = scope(r, p).and(t -> kw.isEmpty() || text(t).contains(kw));
        if (r.on("myTopic")) f = f.and(t -> t.creator.equals(me));
        if (r.on("unRead")) f = f.and(t -> !t.creator.equals(me) && !t.readBy.contains(me));
        if (r.on("tagToMe")) f = f.and(t -> t.tags.contains(me));
        if (r.on("assignToMe")) f = f.and(t -> t.handlers.contains(me));
        if (r.on("relateToMe")) f = f.and(t -> t.creator.equals(me) || t.tags.contains(me)
                || t.handlers.contains(me) || t.comments.stream().anyMatch(c -> c.creator.equals(me)));
        if (r.on("alaramTopic")) f = f.and(t -> t.reminders.containsKey(me));
        if (r.on("importance")) f = f.and(t -> t.importance || t.noticePin);
        if (r.on("schedule")) f = f.and(t -> !t.schedule.isEmpty() || t.reminders.containsKey(me));
        if (r.on("temporary")) f = f.and(t -> !t.complete);
        if (r.on("privateYN")) f = f.and(t -> !"N".equals(t.privateYN));
        if (r.on("workReport")) f = f.and(t -> t.workReport);
        if (r.on("bizTopic")) f = f.and(t -> t.bizTopic);
        if (!members.isEmpty()) f = f.and(t -> members.contains(t.creator));
        if (!r.get("taskStatus").isEmpty()) f = f.and(t -> statuses.contains(t.taskStatus));
        if (recentDays > 0) f = f.and(t -> Store.parse(t.updateDate).getTime() >= since);
        return page(r, p, sorted(r.user, f));
    }

    private String text(Store.Item t) {
        StringBuilder b = new StringBuilder(t.title).append('\n').append(t.message);
        Store.User c = s.user(t.creator);
        if (c != null) b.append('\n').append(c.name());
        for (Store.Comment comment : t.comments) b.append('\n').append(comment.message);
        for (Store.File f : t.files) b.append('\n').append(f.name);
        return b.toString().toLowerCase();
    }

    // ---- topics and comments ----

    /** The thread's first topic and the topics connected to it, oldest first. */
    Object thread(Req r) {
        Store.Item first = item(r, "threadId", "id");
        List<Store.Item> all = sorted(r.user, t -> t.id == first.id || t.threadId == first.id);
        all.sort((a, b) -> Integer.compare(a.id, b.id));
        return page(r, r.memo ? null : podOf(first), all);
    }

    /**
     * New topic, system message (sysmsg=Y), draft (autosave, or completeYN=N) or, with topicId, a
     * change of the user's own topic (a draft sent this way is completed).
     */
    Object add(Req r, boolean draft) {
        Store.Item t;
        if (!r.get("topicId").isEmpty()) {
            t = item(r, "topicId");
            if (!t.creator.equals(r.user.email)) throw new Refused("alert_no_permission");
            requireActive(podOf(t));
        } else {
            Store.Pod p = r.memo ? null : pods.pod(r, "id", "boardId");
            requireActive(p);
            if (p != null && p.topicOption != 1 && !p.owner.equals(r.user.email) && !r.yes("sysmsg")) {
                throw new Refused("alert_no_permission");
            }
            t = s.newItem(p == null ? Store.MEMO_BOARD : p.id, r.user.email, "", "");
            t.sysmsg = r.yes("sysmsg");
            t.threadId = r.num("threadId", 0);
        }
        t.title = r.get("title");
        t.message = r.first("message", "description");
        if (r.params.containsKey("attachments") || t.files.isEmpty()) t.files = attachments(r);
        t.links = split(r.first("fslinks", "linkUrl"));
        if (t.message.isEmpty() && t.files.isEmpty() && t.links.isEmpty()) {
            s.items.remove(t.id);
            throw new Refused("alert_empty_message");
        }
        t.complete = !draft && !"N".equalsIgnoreCase(r.get("completeYN"));
        // "Y" private to the tagged members, "M" (S pods) to the pod's manager
        t.privateYN = r.get("privateYN").matches("[YM]") ? r.get("privateYN") : "N";
        t.publicView = r.yes("publicView") ? "Y" : "N";
        t.location = r.get("location");
        t.tags = ids(r.get("tagList"));
        t.handlers = ids(r.get("handlerList"));
        t.importance = r.yes("importance");
        t.workReport = r.yes("workReport");
        t.bizTopic = r.yes("bizTopic");
        t.taskStatus = r.get("taskStatus");
        t.schedule = r.get("schedule");
        t.updateDate = Store.now();
        t.readBy.clear();
        if (!draft) return ok(t.id, "");
        TopicAutoSaveAddResponse saved = new TopicAutoSaveAddResponse();
        saved.setResult("success");
        saved.setRedirectId(String.valueOf(t.id));
        saved.setMemoMode(t.boardId == Store.MEMO_BOARD);
        return saved;
    }

    Object comment(Req r) {
        Store.Item t = item(r, "topicId", "id");
        Store.Pod p = podOf(t);
        requireActive(p);
        if (p != null && p.commentOption != 1 && !p.owner.equals(r.user.email)) throw new Refused("alert_no_permission");
        String msg = r.first("message", "description");
        List<Store.File> files = attachments(r);
        List<String> links = split(r.get("fslinks"));
        if (msg.isEmpty() && files.isEmpty() && links.isEmpty()) throw new Refused("alert_empty_message");
        Store.Comment c = s.newComment(t, r.user.email, msg);
        c.files = files;
        c.links = links;
        t.readBy.clear();
        t.readBy.add(r.user.email);
        return ok(c.id, String.valueOf(t.id));
    }

    /** The topic (or the topic of the comment id given); opening the detail marks it read. */
    Object view(Req r, boolean detail) {
        String id = r.first("id", "topicId");
        Store.Item t = id.isEmpty() ? null : s.itemOrCommentTopic(parseId(id));
        if (t == null || !s.canSee(r.user, t)) throw new Refused("alert_topic_not_found");
        if (detail) t.readBy.add(r.user.email);
        return Views.detail(s, t, r.user, podOf(t));
    }

    /** forceYN=N deletes (restorable, delete status 0); forceYN=Y deletes for good. */
    Object delete(Req r) {
        Store.Item t = item(r, "id", "topicId");
        if (!mayManage(r.user, t)) throw new Refused("alert_no_permission");
        if (r.yes("forceYN")) s.items.remove(t.id);
        else t.deleteStatus = Store.DELETED;
        return ok(t.id, "");
    }

    Object recover(Req r) {
        Store.Item t = item(r, "id", "topicId");
        if (!mayManage(r.user, t)) throw new Refused("alert_no_permission");
        t.deleteStatus = Store.LIVE;
        return ok(t.id, "");
    }

    Object disconnect(Req r) {
        Store.Item t = item(r, "topicId", "id");
        if (!mayManage(r.user, t)) throw new Refused("alert_no_permission");
        t.threadId = 0;
        return ok(t.id, "");
    }

    Object read(Req r, boolean read) {
        Store.Item t = item(r, "topicId", "id");
        if (read) t.readBy.add(r.user.email);
        else t.readBy.remove(r.user.email);
        return ok(t.id, read ? "Y" : "N");
    }

    Object like(Req r) {
        Store.Item t = item(r, "id", "topicId");
        if (r.yes("likeYN")) t.likes.add(r.user.email);
        else t.likes.remove(r.user.email);
        return ok(t.id, r.yes("likeYN") ? "Y" : "N");
    }

    Object good(Req r) {
        Store.Item t = item(r, "id", "topicId");
        if (r.yes("goodYN")) t.goods.add(r.user.email);
        else t.goods.remove(r.user.email);
        return ok(t.id, r.yes("goodYN") ? "Y" : "N");
    }

    /** noticeYN=Y pins for everyone (pod owner only), else the user's own pin; fixedYN sets or clears. */
    Object pin(Req r) {
        Store.Item t = item(r, "id", "topicId");
        boolean on = r.yes("fixedYN");
        if (r.yes("noticeYN")) {
            Store.Pod p = podOf(t);
            if (p == null || !p.owner.equals(r.user.email)) throw new Refused("alert_no_permission");
            t.noticePin = on;
        } else if (on) {
            t.pinnedBy.add(r.user.email);
        } else {
            t.pinnedBy.remove(r.user.email);
        }
        return ok(t.id, r.yes("noticeYN") ? "Y" : "N");
    }

    /** schedule is the reminder time in UTC, yyyy-MM-dd HH:mm:ss; past times are refused. */
    Object reminderSet(Req r) {
        Store.Item t = item(r, "topicId", "id");
        Date at = Store.parse(r.get("schedule"));
        if (at == null) throw new Refused("alert_invalid_request");
        if (!at.after(new Date())) throw new Refused("alert_reminder_past");
        t.reminders.put(r.user.email, Store.utc().format(at));
        return ok(t.id, "");
    }

    Object reminderDelete(Req r) {
        Store.Item t = item(r, "topicId", "id");
        if (t.reminders.remove(r.user.email) == null) throw new Refused("alert_invalid_request");
        return Views.reminderDeleted(t);
    }

    /** privateYN=Y shows the topic to the creator and the tagged members (tagList) only. */
    Object privacy(Req r) {
        Store.Item t = item(r, "topicId", "id");
        if (!mayManage(r.user, t)) throw new Refused("alert_no_permission");
        List<String> tags = ids(r.get("tagList"));
        if (r.yes("privateYN") && tags.isEmpty()) throw new Refused("alert_tag_member_required");
        t.privateYN = r.yes("privateYN") ? "Y" : "N";
        t.tags = tags;
        return ok(t.id, t.privateYN);
    }

    Object filesLinks(Req r) {
        Store.Pod p = r.memo ? null : pods.pod(r, "id", "boardId");
        List<Store.Item> all = sorted(r.user, scope(r, p));
        all.sort((a, b) -> Integer.compare(b.id, a.id));
        return Views.filesLinks(s, all);
    }

    // ---- helpers ----

    /** The "attachments" JSON array of the editor's jobs: fileName, mimeType, url, data (base64). */
    private List<Store.File> attachments(Req r) {
        List<Store.File> out = new ArrayList<>();
        if (r.get("attachments").isEmpty()) return out;
        try {
            for (JsonElement e : JsonParser.parseString(r.get("attachments")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String uri = str(o, "uri"), name = str(o, "fileName");
                if (name.isEmpty()) name = uri.substring(uri.lastIndexOf('/') + 1);
                byte[] data = o.has("data") ? Base64.getDecoder().decode(str(o, "data")) : new byte[0];
                out.add(s.newFile(name, str(o, "mimeType"), str(o, "url"), data));
            }
        } catch (RuntimeException e) {
            throw new Refused("alert_invalid_request");
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : split(csv)) if (s.user(id) != null && !out.contains(id)) out.add(id);
        return out;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String v : csv.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }
}

package com.syvivan.stub.server;

import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.TagList;
import com.syvivan.syvivan.common.model.WellKnownFolderName;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.groups.model.TopicDetailResponse;
import com.syvivan.syvivan.component.groups.model.TopicListResponse;
import com.syvivan.syvivan.component.home.model.HomeNoticeResponse;
import com.syvivan.syvivan.component.home.model.ReminderDelPayload;
import com.syvivan.syvivan.component.mail.model.Attachment;
import com.syvivan.syvivan.component.message.model.IncomingWebhook;
import com.syvivan.syvivan.component.message.model.WebHookResponse;
import com.syvivan.syvivan.component.notice.model.Comment;
import com.syvivan.syvivan.component.notice.model.Creator;
import com.syvivan.syvivan.component.people.model.People;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Turns the in-memory state into the app's own model classes, as the user sees it. */
class Views {

    private static <T extends BaseResponse> T success(T r) {
        r.setResult(BaseResponse.RESULT_SUCCESS);
        r.setMsg("");
        return r;
    }

    static Board board(Store s, Store.Pod p, Store.User u) {
        Board b = new Board();
        Store.User creator = s.user(p.creator);
        b.setId(p.id);
        b.setType(p.type);
        b.setTitle(p.title);
        b.setDescription(p.description);
        b.setOwner(p.owner.equals(u.email));
        b.setStatusNo(p.statusNo);
        b.setStatusChangeDate(p.statusChangeDate);
        b.setCreationDate(p.creationDate);
        b.setEmail(p.creator);
        if (creator != null && !"A".equals(p.type)) {
            b.setFirstName(creator.firstName);
            b.setLastName(creator.lastName);
        }
        int topics = 0;
        for (Store.Item t : s.items.values()) {
            // the default pod (ALL) gathers the topics of every pod of the user
            boolean in = p.isDefault ? s.pods.containsKey(t.boardId) && s.pods.get(t.boardId).statusNo != 0
                    : t.boardId == p.id;
            if (in && t.complete && t.deleteStatus == Store.LIVE && s.canSee(u, t)) topics++;
        }
        b.setTopicCount(topics);
        b.setMemberCount(p.members.size());
        b.setFavoriteYN(p.favourites.contains(u.email) ? "Y" : "N");
        b.setNotiStatus(notiStatus(p, u));
        b.setTopicOption(p.topicOption);
        b.setCommentOption(p.commentOption);
        b.setTaskOption(p.taskOption == 1);
        b.setHasInBoundApiKey(p.incomingToken != null ? "true" : "false");
        b.setDefaultFolderName(p.isDefault ? WellKnownFolderName.ALL : null);
        return b;
    }

    static int notiStatus(Store.Pod p, Store.User u) {
        Integer n = p.notiStatus.get(u.email);
        return n != null ? n : "A".equals(p.type) ? 1 : 2;
    }

    /** A page of topics; p is null in memo mode (board 0) and for the all-pod search. */
    static TopicListResponse listResponse(Store s, Store.Pod p, Store.User u, List<Store.Item> items,
                                          int pageNum, boolean hasMore, int total) {
        TopicListResponse r = success(new TopicListResponse());
        List<Topic> topics = new ArrayList<>();
        for (Store.Item t : items) topics.add(topic(s, t, u, false));
        r.setItems(topics);
        r.setPageNum(pageNum);
        r.setHasMore(hasMore);
        r.setTotalCnt(total);
        if (p != null) {
            r.setBoardId(p.id);
            r.setBoardTitle(p.title);
            r.setOwner(p.owner.equals(u.email));
            r.setBoardInfo(board(s, p, u));
            r.setNotiStatus(notiStatus(p, u));
            r.setNotificationSubscribed(notiStatus(p, u) > 0);
            r.setDefaultFolderName(p.isDefault ? "ALL" : "");
            r.setRedirectId(String.valueOf(p.id));
        } else {
            Board memo = new Board();
            memo.setId(Store.MEMO_BOARD);
            r.setBoardInfo(memo);
        }
        return r;
    }

    static Topic topic(Store s, Store.Item t, Store.User u, boolean withComments) {
        Topic o = new Topic();
        Store.Pod p = s.pods.get(t.boardId);
        boolean anonymous = p != null && "A".equals(p.type);
        o.setId(t.id);
        o.setMessage(t.message);
        o.setCreator(creator(s, t.creator, anonymous ? p : null));
        o.setCreationDate(t.creationDate);
        if (t.noticePin) o.setPin(new Topic.Pin(Topic.Pin.NOTICE));
        else if (t.pinnedBy.contains(u.email)) o.setPin(new Topic.Pin(Topic.Pin.PERSONAL));
        o.setReadYn(t.creator.equals(u.email) ? "O" : t.readBy.contains(u.email) ? "Y" : "N");
        o.setDeleteStatus(t.deleteStatus);
        o.setCommentCount(t.comments.size());
        o.setPrivateYN(t.privateYN);
        o.setPublicViewUpdateYN(t.publicView);
        o.setTagList(tags(s, t.tags));
        o.setHandlerList(tags(s, t.handlers));
        String reminder = t.reminders.get(u.email);
        o.setReminder(reminder == null ? "" : reminder);
        o.setLikeYN(t.likes.contains(u.email) ? "Y" : "N");
        o.setLikeCount(t.likes.size());
        o.setGoodYN(t.goods.contains(u.email) ? "Y" : "N");
        o.setGoodCount(t.goods.size());
        List<Attachment> files = new ArrayList<>();
        for (Store.File f : t.files) files.add(attachment(f));
        o.setFileAttachments(files);
        List<Comment> comments = new ArrayList<>();
        if (withComments) {
            for (Store.Comment c : t.comments) comments.add(comment(s, c, anonymous ? p : null));
        }
        o.setComments(comments);
        o.setComplete(t.complete);
        if (p != null) {
            o.setDefaultBoard(p.isDefault);
            o.setBoard(board(s, p, u));
            o.setBoardTitle(p.title);
        }
        return o;
    }

    /** The author; on an anonymous pod (anonymousIn) the name is the pod's anonymous name. */
    static Creator creator(Store s, String email, Store.Pod anonymousIn) {
        Creator c = new Creator();
        Store.User u = s.user(email);
        c.setId(email);
        c.setEmail(email);
        if (anonymousIn != null) {
            String name = anonymousIn.anonymousNames.get(email);
            c.setFirstName(name != null ? name : "Anonymous");
        } else if (u != null) {
            c.setFirstName(u.firstName);
            c.setLastName(u.lastName);
        }
        return c;
    }

    static Comment comment(Store s, Store.Comment c, Store.Pod anonymousIn) {
        Comment o = new Comment();
        o.setId(c.id);
        o.setDescription(c.message);
        o.setDateTime(c.creationDate);
        o.setCreator(creator(s, c.creator, anonymousIn));
        return o;
    }

    private static List<TagList> tags(Store s, List<String> emails) {
        List<TagList> out = new ArrayList<>();
        for (String e : emails) {
            Store.User u = s.user(e);
            out.add(new TagList(e, u == null ? "" : u.firstName, "", u == null ? "" : u.lastName));
        }
        return out;
    }

    static Attachment attachment(Store.File f) {
        Attachment a = new Attachment(null, f.name, f.mime);
        a.setUrl(f.url);
        a.setFileSize(f.data == null ? 0 : f.data.length);
        return a;
    }

    static TopicDetailResponse detail(Store s, Store.Item t, Store.User u, Store.Pod p) {
        TopicDetailResponse r = success(new TopicDetailResponse());
        r.setItem(topic(s, t, u, true));
        r.setBoardId(String.valueOf(t.boardId));
        if (p != null) {
            r.setBoardTitle(p.title);
            r.setBoardInfo(board(s, p, u));
        }
        r.setRedirectId(String.valueOf(t.id));
        return r;
    }

    static ReminderDelPayload reminderDeleted(Store.Item t) {
        ReminderDelPayload r = success(new ReminderDelPayload());
        r.setTopicId(String.valueOf(t.id));
        r.setRedirectId(String.valueOf(t.id));
        return r;
    }

    static People people(Store s, Store.User u) {
        People p = new People();
        p.setId(u.email);
        p.setEmail(u.email);
        p.setFirstName(u.firstName);
        p.setLastName(u.lastName);
        return p;
    }

    static IncomingWebhook incoming(Store.Pod p) {
        IncomingWebhook w = success(new IncomingWebhook());
        w.setIc_token(p.incomingToken);
        w.setRedirectId(String.valueOf(p.id));
        return w;
    }

    static WebHookResponse outgoing(Store.Pod p) {
        WebHookResponse w = success(new WebHookResponse());
        w.setToken(p.outgoingToken);
        w.setRedirectId(String.valueOf(p.id));
        return w;
    }

    /**
     * Every file and link posted in the given topics and their comments, newest first, in the
     * shape of CollectedFileLinkResponse (whose items have no setters): topicId, name, url,
     * creator, creationDate.
     */
    static Map<String, Object> filesLinks(Store s, List<Store.Item> items) {
        List<Map<String, Object>> files = new ArrayList<>(), links = new ArrayList<>();
        for (Store.Item t : items) {
            Store.Pod anon = s.pods.containsKey(t.boardId) && "A".equals(s.pods.get(t.boardId).type)
                    ? s.pods.get(t.boardId) : null;
            List<Store.Comment> posts = new ArrayList<>(t.comments);
            Collections.reverse(posts);
            for (Store.Comment c : posts) collect(s, t.id, c.creator, c.creationDate, c.files, c.links, anon, files, links);
            collect(s, t.id, t.creator, t.creationDate, t.files, t.links, anon, files, links);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("msg", "");
        m.put("files", files);
        m.put("links", links);
        return m;
    }

    private static void collect(Store s, int topicId, String creator, String date, List<Store.File> postedFiles,
                                List<String> postedLinks, Store.Pod anon, List<Map<String, Object>> files,
                                List<Map<String, Object>> links) {
        for (Store.File file : postedFiles) files.add(entry(s, topicId, creator, date, file.name, file.url, anon));
        for (String link : postedLinks) links.add(entry(s, topicId, creator, date, link, link, anon));
    }

    private static Map<String, Object> entry(Store s, int topicId, String creator, String date, String name,
                                             String url, Store.Pod anon) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("topicId", topicId);
        e.put("name", name);
        e.put("url", url);
        e.put("creator", creator(s, creator, anon));
        e.put("creationDate", date);
        return e;
    }

    /**
     * The home feed: topics pinned for all in the user's pods (noticeList), comments on notices the
     * user wrote (commentInNoticeCreatedByUser), comments of others on notices the user commented
     * on (commentInNoticeCommentedByUser) and every notice comment, newest first (creationDate).
     */
    static HomeNoticeResponse notices(Store s, Store.User u) {
        HomeNoticeResponse r = success(new HomeNoticeResponse());
        List<HomeNoticeResponse.HomeNoticeItem> notices = new ArrayList<>();
        List<HomeNoticeResponse.HomeNoticeCommentItem> mine = new ArrayList<>(), commented = new ArrayList<>(),
                recent = new ArrayList<>();
        for (Store.Item t : s.items.values()) {
            Store.Pod p = s.pods.get(t.boardId);
            if (!t.noticePin || p == null || p.statusNo == 0 || t.deleteStatus != Store.LIVE || !s.canSee(u, t)) {
                continue;
            }
            Store.Pod anon = "A".equals(p.type) ? p : null;
            HomeNoticeResponse.HomeNoticeItem n = new HomeNoticeResponse.HomeNoticeItem();
            n.setId(t.id);
            n.setTitle(t.title.isEmpty() ? firstLine(t.message) : t.title);
            n.setMessage(t.message);
            n.setCreationDate(t.creationDate);
            n.setCommentCount(t.comments.size());
            n.setReadCheck(t.creator.equals(u.email) || t.readBy.contains(u.email) ? 1 : 0);
            n.setCreator(creator(s, t.creator, anon));
            List<Comment> cs = new ArrayList<>();
            for (Store.Comment c : t.comments) cs.add(comment(s, c, anon));
            n.setComments(cs);
            n.setBoard(board(s, p, u));
            n.setBoardTitle(p.title);
            n.setDefaultBoard(p.isDefault);
            notices.add(0, n);
            boolean iCommented = t.comments.stream().anyMatch(c -> c.creator.equals(u.email));
            for (Store.Comment c : t.comments) {
                HomeNoticeResponse.HomeNoticeCommentItem ci = r.new HomeNoticeCommentItem();
                ci.setId(c.id);
                ci.setDescription(c.message);
                ci.setDateTime(c.creationDate);
                ci.setCreator(creator(s, c.creator, anon));
                HomeNoticeResponse.BoardInTopic bt = r.new BoardInTopic();
                bt.setId(t.id);
                bt.setTitle(n.getTitle());
                bt.setMessage(t.message);
                bt.setCreationDate(t.creationDate);
                bt.setCommentCount(t.comments.size());
                bt.setBoard(board(s, p, u));
                ci.setTopic(bt);
                recent.add(0, ci);
                if (c.creator.equals(u.email)) continue;
                if (t.creator.equals(u.email)) mine.add(0, ci);
                else if (iCommented) commented.add(0, ci);
            }
        }
        recent.sort((a, b) -> b.getDateTime().compareTo(a.getDateTime()));
        r.setNoticeList(notices);
        r.setCommentInNoticeCreatedByUser(mine);
        r.setCommentInNoticeCommentedByUser(commented);
        r.setCreationDate(recent);
        return r;
    }

    private static String firstLine(String s) {
        int nl = s.indexOf('\n');
        return nl < 0 ? s : s.substring(0, nl);
    }
}

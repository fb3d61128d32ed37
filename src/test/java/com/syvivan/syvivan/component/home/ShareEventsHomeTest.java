/*
 * Robolectric tests that run the app against the AppRule's local server. They cover sharing a file
 * from another app's content provider as a topic comment, issuing webhook tokens, how the topic
 * list reacts to numbered events posted on the component event bus, and the home notice feed. The
 * helpers change data the way another client would, through form posts that carry a token, and
 * then post an event code and idle so the list reacts. Assertions read the visible text of the top
 * fragment. teamId, payload and addTopic read the pod id from the list on top, so they need
 * openTeamPod, or a share launch, to run first.
 */
package com.syvivan.syvivan.component.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.JsonParser;
import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.MainActivity;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.RefreshBroadcast;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.AndroidDevice;
import com.syvivan.syvivan.component.groups.fragment.GroupListFragment;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicAddFragment;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicListFragment;
import com.syvivan.syvivan.component.home.fragment.StationHomeFragment;
import com.syvivan.syvivan.component.notification.NotificationPayload;
import com.syvivan.syvivan.connector.HttpConnector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Sharing a file, webhooks, events from outside the list and the home notice feed. */
@RunWith(RobolectricTestRunner.class)
public class ShareEventsHomeTest {

    /**
     * A new rule per test instance, so server and activity state do not carry between tests.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * All helpers work on whatever fragment is last in the activity, so they follow navigation
     * without holding references.
     */
    BaseFragment top() {
        return app.activity.lastFragment();
    }

    /**
     * Throws ClassCastException when the top fragment is not a topic list, which doubles as a
     * check on navigation.
     */
    GroupTopicListFragment list() {
        return (GroupTopicListFragment) top();
    }

    String shown() {
        return AppRule.shownText(top().getView());
    }

    /**
     * kv holds alternating keys and values. For example, post("t", "/api/topics/add", "id", "7")
     * sends token=t and id=7. An odd-length kv throws ArrayIndexOutOfBoundsException at the last
     * key. A repeated key keeps its last value, and a "token" key in kv replaces the token
     * argument.
     */
    String post(String token, String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("token", token);
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return HttpConnector.post("http://127.0.0.1:" + app.server.getPort() + path, p);
    }

    /**
     * Clicks the first row whose visible text contains the given text, so a short text matches any
     * longer label. Throws AssertionError when no row matches.
     */
    void tapRow(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (AppRule.shownText(row).contains(text)) {
                row.performClick();
                app.idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first search that skips hidden subtrees, since isShown is false when the view or any
     * ancestor is hidden. Returns the first visible view with the id, or null.
     */
    static View visibleWithId(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visibleWithId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The launcher's list switched to the seeded team pod through the pod list. */
    GroupTopicListFragment openTeamPod() {
        app.launch();
        app.activity.openSlide();
        app.idle();
        tapRow(top().getView().findViewById(R.id.form_container), "Team Syvivan");
        return list();
    }

    String teamId() {
        // Reads the id from the list currently on top, so it is valid only while the team pod's
        // list is the top fragment.
        return String.valueOf(list().getMBoard().getId());
    }

    @Test
    public void sharedFileIsPostedAsACommentOfThePickedTopic() throws Exception {
        // A real temp file, so the provider can hand out a true file descriptor.
        File f = File.createTempFile("notes", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "shared text".getBytes(StandardCharsets.UTF_8));
        // Set before the provider is created, because Robolectric constructs the provider instance
        // itself and it reads only this static field.
        SharedFiles.file = f;
        // Registers the provider under the authority that the URI below uses, so the app's content
        // resolver reaches it.
        Robolectric.setupContentProvider(SharedFiles.class, "files.elsewhere");
        Uri uri = Uri.parse("content://files.elsewhere/" + f.getName());
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType("text/plain");
        // Builds a new activity from the share intent in place of AppRule's launch. Setting
        // app.activity keeps top() and the other helpers pointed at it.
        app.controller = Robolectric.buildActivity(MainActivity.class, share).setup();
        app.activity = app.controller.get();
        app.idle();

        // Launched with a share, the app opens on the pod list.
        assertTrue(top() instanceof GroupListFragment);
        tapRow(top().getView().findViewById(R.id.form_container), "Team Syvivan");
        assertTrue(list().isShareMode());
        // the left button goes back to the pod list, still sharing
        visibleWithId(top().getView(), R.id.action_close).performClick();
        app.idle();
        assertTrue(top() instanceof GroupListFragment);
        tapRow(top().getView().findViewById(R.id.form_container), "Team Syvivan");
        // In share mode, tapping a topic opens the editor with the shared file attached, whose
        // name appears in its text.
        tapRow(top().getView().findViewById(R.id.msg_board_topic_list), "Kick-off meeting");
        assertTrue(top() instanceof GroupTopicAddFragment);
        assertTrue(shown(), shown().contains(f.getName()));
        ((EditText) top().getView().findViewById(R.id.topic_add_message)).setText("Here are my notes");
        top().getView().findViewById(R.id.detail_send).performClick();
        // Sending includes an upload, so the test waits on a condition instead of a single idle.
        app.waitFor(() -> top() instanceof GroupTopicListFragment);
        // the share has ended: the left button opens the pod list over this list again
        GroupTopicListFragment shared = list();
        visibleWithId(shared.getView(), R.id.action_left_slide).performClick();
        app.idle();
        // The pod list is on top while the shared list is still held by the activity, so the pod
        // list opened over the list.
        assertTrue(top() instanceof GroupListFragment && app.activity.getFragments().contains(shared));
        top().finish();
        app.idle();
        // Checks from the server's side, under a second user's token, that the file reached the
        // topic.
        String files = post("tok-jun", "/api/topics/files_links", "id", teamId());
        assertTrue(files, files.contains(f.getName()));
        // The response is JSON with a files array. The first entry's url is a server path that
        // needs the token as a query parameter.
        String url = JsonParser.parseString(files).getAsJsonObject().getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString();
        // Downloading and comparing the bytes proves that the content came through the provider's
        // descriptor.
        try (InputStream in = new URL("http://127.0.0.1:" + app.server.getPort() + url + "?token=tok-jun").openStream()) {
            assertEquals("shared text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Another app's provider that serves a file through a file descriptor, as file-sharing apps do. */
    public static class SharedFiles extends ContentProvider {
        /**
         * Static because the test cannot reach the provider instance, and it is shared by every
         * provider created in this JVM.
         */
        static File file;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Ignores the URI and mode, so any path under the authority serves this one file,
            // read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * onCreate returns true so the provider counts as loaded. The other methods are stubs that
         * return empty results.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return "text/plain"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void webhookTasksShowTheIssuedTokenOrTheFailure() throws Exception {
        GroupTopicListFragment list = openTeamPod();
        // The same code that makes the list reload in the event test, posted here before the info
        // panel is opened.
        event(4250, "");
        // one of each in the info panel, after start, a switch and a reload, both shown within it
        ((FloatingActionsMenu) list.getView().findViewById(R.id.bottom_fab_right_more_btn)).expand();
        app.idle();
        ViewGroup row = list.getView().findViewById(R.id.ws_detail_info_webhook_layout);
        // Exactly two webhook buttons are expected in the row.
        assertEquals(2, row.getChildCount());
        View panel = list.getView().findViewById(R.id.ws_detail_info_parent);
        for (int i = 0; i < 2; i++) {
            View b = webhookButton(list, i);
            // Each button must be visible and laid out with a width. Its right edge, offset by the
            // row's left, must not pass the panel width, so neither button is clipped off the
            // panel.
            assertTrue(b.isShown() && b.getWidth() > 0 && row.getLeft() + b.getRight() <= panel.getWidth());
        }
        webhookButton(list, 0).performClick();
        // The token comes from the server, so the test waits until a dialog exists.
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String msg = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The whole message must match: the fixed text followed by one run of non-space
        // characters.
        assertTrue(msg, msg.matches("your token is ic\\S+"));
        ShadowAlertDialog.reset();

        webhookButton(list, 1).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        msg = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // (?s) lets .* span line breaks, so only the end of the message is checked.
        assertTrue(msg, msg.matches("(?s).*\\[syvivan\\] token is\\[og\\S+\\]"));
        ShadowAlertDialog.reset();

        // a token the server does not know is refused
        PreferenceManager.getInstance(app.activity).save(PreferenceManager.KEY_TOKEN, "tok-nobody");
        webhookButton(list, 0).performClick();
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Exact text, including the two trailing spaces.
        assertEquals("token generate fail  ", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /** The info panel's webhook buttons: 0 incoming, 1 outgoing. */
    View webhookButton(GroupTopicListFragment list, int which) {
        // The buttons are read by child index, so their order in the layout defines which is
        // which.
        return ((ViewGroup) list.getView().findViewById(R.id.ws_detail_info_webhook_layout)).getChildAt(which);
    }

    void event(int code, String response) {
        // The idle lets the main looper run whatever the bus subscribers queued, before the test
        // asserts.
        EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(code, response));
        app.idle();
    }

    /**
     * Builds the JSON string sent as an event's response. The board id comes from the top list, so
     * the payload targets the open pod.
     */
    String payload(String type, String action, String id, String author, String device) {
        NotificationPayload p = new NotificationPayload();
        p.setNotificationType(type);
        p.setActionKey(action);
        p.setBoardId(teamId());
        p.setId(id);
        p.setAuthor(author);
        p.setMacAddress(device);
        return JSONParser.toJson(p);
    }

    /**
     * Adds a topic through the server and returns the response's redirect id, which later calls
     * use as the topic id.
     */
    String addTopic(String token, String message) throws Exception {
        return JSONParser.parse(post(token, "/api/topics/add", "id", teamId(), "message", message),
                com.syvivan.syvivan.common.model.BaseResponse.class).getRedirectId();
    }

    @Test
    public void topicEventBranchesByDeviceAuthorAndSearch() throws Exception {
        openTeamPod();
        // Payloads carrying this id count as coming from this device. Any other string, such as
        // "other-device" or "x", counts as another device.
        String device = AndroidDevice.getDeviceId(app.activity);
        View newBtn = top().getView().findViewById(R.id.NewBtn_Layout);

        // this device, this user: the list reloads and shows the new topic
        String id = addTopic("tok-minji", "Posted here");
        // This device and this user: the list reloads and the new button stays hidden.
        event(4255, payload("topic", "create", id, "me@syvivan.test", device));
        assertTrue(shown().contains("Posted here"));
        assertEquals(View.GONE, newBtn.getVisibility());

        // this device, deleted: the row goes
        event(4255, payload("topic", "delete", id, "me@syvivan.test", device));
        assertFalse(shown().contains("Posted here"));

        // another device: only the "new" button shows, the list stays
        String other = addTopic("tok-jun", "Posted elsewhere");
        // Another device and user: only the new button appears, and the list does not reload.
        event(4255, payload("topic", "create", other, "jun@syvivan.test", "other-device"));
        assertEquals(View.VISIBLE, newBtn.getVisibility());
        assertFalse(shown().contains("Posted elsewhere"));

        // 4250 reloads everything (and hides the button); 4361 only for this pod's id
        event(4250, "");
        assertTrue(shown().contains("Posted elsewhere"));
        String third = addTopic("tok-jun", "Third one");
        // Prefixing a digit gives a different id; for example, pod 5 becomes "15". The list must
        // not reload, while the exact id below does reload it.
        event(4361, "1" + teamId());
        assertFalse(shown().contains("Third one"));
        event(4361, teamId());
        assertTrue(shown().contains("Third one"));

        // with a search on, topic events and others' comments change nothing
        list().setSearchWord("Kick");
        app.idle();
        event(4255, payload("topic", "create", addTopic("tok-minji", "Hidden by search"), "me@syvivan.test", device));
        event(4255, payload("comment", "create", third, "jun@syvivan.test", "other-device"));
        assertEquals(View.GONE, newBtn.getVisibility());
        assertFalse(shown().contains("Hidden by search"));
    }

    @Test
    public void singleTopicEventRefreshPodGoneAndRefreshBroadcast() throws Exception {
        openTeamPod();
        String id = addTopic("tok-minji", "First words");
        event(4250, "");
        // Posting with a topicId replaces the topic's message instead of adding a topic, as the
        // check below shows.
        post("tok-minji", "/api/topics/add", "topicId", id, "id", teamId(), "message", "Second words");
        // An update event for one topic refreshes that topic's row, even though the device in the
        // payload is not this one.
        event(4357, payload("topic", "update", id, "me@syvivan.test", "x"));
        assertTrue(shown(), shown().contains("Second words") && !shown().contains("First words"));

        SwipeRefreshLayout swipe = top().getView().findViewById(R.id.msg_board_topic_list_swipe_layout);
        // A refresh broadcast for forum topics must start the swipe layout's spinner.
        list().refresh(new RefreshBroadcast(ApplicationComponent.ForumTopics));
        assertTrue(swipe.isRefreshing());

        // the pod is gone: an alert, then the home screen
        event(4114, "alert_pod_not_found");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The pod does not exist or you are no longer a member.", String.valueOf(shadowOf(alert).getMessage()));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the main looper clock by 400 ms, so work posted with a delay after the button
        // press runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        app.idle();
        assertTrue(top() instanceof StationHomeFragment);
    }

    /** Reopens the list as the user does: the pod list over it, then closed. */
    void resumeList() {
        // Opening and then closing the pod list makes the topic list resume, which is what the
        // following checks depend on.
        app.activity.openSlide();
        app.idle();
        top().getView().findViewById(R.id.form_close).performClick();
        app.idle();
    }

    @Test
    public void redirectOpensTheTopicAndAGonePodClosesTheListOnResume() throws Exception {
        openTeamPod();
        String id = addTopic("tok-jun", "Open me");
        // The topic opens only after resumeList, not when the event is posted.
        event(4402, id);
        resumeList();
        assertTrue(top() instanceof com.syvivan.syvivan.component.groups.fragment.GroupTopicDetailFragment);
        assertTrue(shown(), shown().contains("Open me"));
        top().finish();
        app.idle();

        GroupTopicListFragment team = list();
        // After this event, a reload no longer brings in new topics. On the next resume the list
        // is replaced by a different list titled "Default".
        event(4226, "");
        addTopic("tok-jun", "Not loaded any more");
        event(4250, "");
        assertFalse(shown().contains("Not loaded any more"));
        resumeList();
        assertTrue(list() != team);
        assertEquals("Default", ((TextView) top().getView().findViewById(R.id.action_bar_title)).getText().toString());
    }

    @Test
    public void homeFeedListsNoticesAndTheirComments() throws Exception {
        openTeamPod();
        String id = addTopic("tok-minji", "Office closed on Friday");
        // Marks the topic as both fixed and a notice, so the home feed lists it.
        post("tok-minji", "/api/topics/pin", "id", id, "fixedYN", "Y", "noticeYN", "Y");
        post("tok-jun", "/api/topics/comment/add", "id", id, "message", "Thanks for the heads-up");
        // Adds the home fragment over the list, so top() and shown() now read the feed.
        list().addFragment(new StationHomeFragment(), StationHomeFragment.TAG);
        app.idle();
        String s = shown();
        assertTrue(s, s.contains("Office closed on Friday") && s.contains("Thanks for the heads-up"));
        // The empty-list placeholder must be hidden once the feed has a notice.
        assertEquals(View.GONE, top().getView().findViewById(R.id.scroll_list_empty).getVisibility());
    }
}

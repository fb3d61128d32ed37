/*
 * Exercises the pod actions reached from the topic list's floating menu, its info panel and the
 * slide-out pod list, against the local HTTP server that AppRule runs. Small helpers read the top
 * fragment and click by view id, with every click followed by an idle. post sends form requests
 * straight to the server under the logged-in user's token, to set up or check server state outside
 * the UI. tapPod opens the slide and finds a pod row by its title, so tests move between pods by
 * name. pickPerson selects a person in a people list by email. Steps that wait on a server round
 * trip use app.waitFor with a condition on the shown text.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.component.orgpeople.fragment.OrgPeopleListFragment;
import com.syvivan.syvivan.component.people.fragment.PeopleProfileDetailFragment2;
import com.syvivan.syvivan.component.people.model.People;
import com.syvivan.syvivan.connector.HttpConnector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The pod actions of the floating menu, the info panel and the pod list. */
@RunWith(RobolectricTestRunner.class)
public class PodActionsTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Casts whatever is on top, so it throws ClassCastException when another screen is shown.
     */
    GroupTopicListFragment list() {
        return (GroupTopicListFragment) app.activity.lastFragment();
    }

    BaseFragment top() {
        return app.activity.lastFragment();
    }

    View view(int id) {
        return top().getView().findViewById(id);
    }

    /**
     * Idling after the click lets posted handlers and jobs finish before the test reads the
     * screen.
     */
    void click(int id) {
        view(id).performClick();
        app.idle();
    }

    String shown() {
        return AppRule.shownText(top().getView());
    }

    /** Posts to the server stand-in as Minji (setup through the app's own connector). */
    String post(String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("token", "tok-minji");
        // The varargs are read as key, value pairs; an odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException, for example i = 2 with three arguments.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // The URL is built from the port the test server listens on, and the raw response body is
        // returned so tests can search it as text.
        return HttpConnector.post("http://127.0.0.1:" + app.server.getPort() + path, p);
    }

    /** Opens the pod list from the slide and taps the row of the pod titled title (or its rename/delete). */
    void tapPod(String title, int control) {
        // The slide is opened first so the pod list fragment is on top when form_container is
        // looked up.
        app.activity.openSlide();
        app.idle();
        ViewGroup rows = (ViewGroup) view(R.id.form_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.pod_row_title)).getText().toString())) {
                (control == 0 ? row : row.findViewById(control)).performClick();
                app.idle();
                return;
            }
        }
        // The failure message carries the screen's text so the missing title can be diagnosed.
        throw new AssertionError("no pod " + title + " in\n" + shown());
    }

    void pickPerson(String email) {
        ListView people = (ListView) view(R.id.people_list);
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            if (email.equals(((People) people.getAdapter().getItem(i)).getEmail())) {
                // performItemClick gets a freshly built row view for position i, with i also as
                // the row id, so the choice goes through the list's normal item-click listener.
                people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
                return;
            }
        }
        throw new AssertionError("nobody with " + email);
    }

    @Test
    public void bellCyclesByPodTypeAndTheServerKeepsTheLevel() throws Exception {
        app.launch();
        tapPod("Team Syvivan", 0);
        // a C pod starts at "all": the bell goes mute -> important -> all
        String[][] steps = {{"mute", "Muted"}, {"important", "Important only"}, {"all", "All notifications"}};
        String[] toasts = {"Notifications of this pod are muted.", "You will be notified of important topics only.",
                "You will be notified of everything in this pod."};
        for (int i = 0; i < 3; i++) {
            click(R.id.msg_board_notification);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            FloatingActionButton bell = (FloatingActionButton) view(R.id.msg_board_notification);
            assertEquals(steps[i][1], bell.getTitle());
            // The icon is read from the button's private mIcon field through reflection to compare
            // drawable ids.
            assertEquals(i == 0 ? R.drawable.fl_notification_icon_off : R.drawable.fl_notification_icon_on,
                    (int) ReflectionHelpers.getField(bell, "mIcon"));
        }

        // an A pod has only mute and all; the level comes back from the server on the next visit
        post("/api/groups/add", "podType", "A", "title", "Masks", "description", "Anonymous talk");
        tapPod("Masks", 0);
        // Opening an anonymous pod can show the name dialog, which is cancelled first so the bell
        // can be reached.
        dismissAnonymousDialog();
        click(R.id.msg_board_notification);
        // For this pod type the taps go mute, all, mute, with no important step in between.
        assertEquals(toasts[0], ShadowToast.getTextOfLatestToast());
        click(R.id.msg_board_notification);
        assertEquals(toasts[2], ShadowToast.getTextOfLatestToast());
        click(R.id.msg_board_notification);
        assertEquals(toasts[0], ShadowToast.getTextOfLatestToast());
        // Switching to another pod and back reloads the pod, so the Muted title can only come from
        // the level the server stored.
        tapPod("Team Syvivan", 0);
        tapPod("Masks", 0);
        dismissAnonymousDialog();
        assertEquals("Muted", ((FloatingActionButton) view(R.id.msg_board_notification)).getTitle());
    }

    void dismissAnonymousDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds the anonymous cancel button is dismissed; otherwise the
        // helper does nothing.
        if (d != null && d.isShowing() && d.findViewById(R.id.anonymous_cancel) != null) {
            d.findViewById(R.id.anonymous_cancel).performClick();
            app.idle();
        }
    }

    @Test
    public void favouriteBoxTogglesThePodsFavourite() throws Exception {
        app.launch();
        tapPod("Team Syvivan", 0);
        CheckBox like = (CheckBox) view(R.id.action_bar_like);
        assertFalse(like.isChecked());
        like.performClick();
        app.idle();
        assertTrue(like.isChecked());
        // The server's list response is checked as raw JSON text for the favourite flag.
        assertTrue(post("/api/groups/list").contains("\"favoriteYN\":\"Y\""));
        like.performClick();
        app.idle();
        assertFalse(like.isChecked());
    }

    @Test
    public void addedMembersGetASystemMessageAndTheCountGrows() throws Exception {
        app.launch();
        tapPod("Team Syvivan", 0);
        String before = ((TextView) view(R.id.ws_detail_info_member)).getText().toString();
        click(R.id.people_add_member);
        // Without the sync-org flag, adding members opens the plain people picker, which is closed
        // again.
        assertTrue(top().getClass() == com.syvivan.syvivan.component.people.fragment.PeoplePickerFragment.class);
        click(R.id.action_close);

        // with the sync-org flag "Y" the organisation picker opens, offering non-members only
        PreferenceManager.getInstance(app.activity).save(PreferenceManager.KEY_SYNC_ORG, "Y");
        click(R.id.people_add_member);
        assertTrue(top() instanceof OrgPeopleListFragment);
        // A single entry is offered, the one non-member of the pod.
        assertEquals(1, ((ListView) view(R.id.people_list)).getAdapter().getCount());
        pickPerson("hana@syvivan.test");
        click(R.id.people_done);
        // Adding goes through the server, so waitFor polls until the joined message appears.
        app.waitFor(() -> shown().contains("Hana Choi(hana@syvivan.test) joined the pod."));
        assertTrue(list() instanceof GroupTopicListFragment);
        String after = ((TextView) view(R.id.ws_detail_info_member)).getText().toString();
        // Counts are checked loosely by digit: the member text holds 3 before and 4 after.
        assertTrue(before + " -> " + after, before.contains("3") && after.contains("4"));
    }

    @Test
    public void inviteSendsAndPostsTheSystemMessage() {
        app.launch();
        tapPod("Team Syvivan", 0);
        // every invite on the same list posts its own system message
        for (String email : new String[]{"guest@example.org", "second@example.org"}) {
            click(R.id.bottom_fab_btn_right_1);
            ((EditText) view(R.id.people_invite_emails)).setText(email);
            click(R.id.people_done);
            app.waitFor(() -> top() instanceof GroupTopicListFragment && shown().contains(email));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(email));
        }
    }

    @Test
    public void leaderChangeMovesTheLeadAndPostsTheSystemMessage() throws Exception {
        app.launch();
        tapPod("Team Syvivan", 0);
        click(R.id.group_leader_change);
        pickPerson("jun@syvivan.test");
        click(R.id.people_done);
        // The change is sent only after the positive button of the confirmation alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        app.waitFor(() -> top() instanceof GroupTopicListFragment && shown().contains("is now the leader of this pod."));
        assertEquals("The pod leader has been changed.", ShadowToast.getTextOfLatestToast());
        // After the change the pod info no longer marks the current user as owner, and the server
        // answers a further lead change with the no-permission key.
        assertFalse(list().getMBoardInfo().isOwner());
        // the leader alone may change the lead: Minji no longer may
        assertTrue(post("/api/groups/member/leader", "id", String.valueOf(list().getMBoard().getId()),
                "email", "sora@syvivan.test").contains("alert_no_permission"));
    }

    @Test
    public void memberListShowsThePodsMembers() {
        app.launch();
        tapPod("Team Syvivan", 0);
        click(R.id.msg_board_people_group);
        assertTrue(top() instanceof GroupMemberListFragment);
        String s = shown();
        assertTrue(s, s.contains("Jun Park") && s.contains("Sora Lee"));
        assertEquals(View.VISIBLE, view(R.id.people_done).getVisibility());

        // an archived pod's member list is read-only
        app.activity.onBackPressed();
        // tapPod opens the slide from whatever screen back left on top.
        tapPod("Archive 2025", 0);
        click(R.id.msg_board_people_group);
        assertTrue(top() instanceof GroupMemberListFragment);
        assertTrue(shown(), shown().contains("Jun Park"));
        // In an archived pod the done button is gone, so the member list cannot be changed.
        assertEquals(View.GONE, view(R.id.people_done).getVisibility());
    }

    @Test
    public void collectedFilesAndLinksOfThePod() throws Exception {
        app.launch();
        tapPod("Team Syvivan", 0);
        // The topic with a link is added on the server before the collected view opens, so the
        // view must fetch it.
        post("/api/topics/add", "id", String.valueOf(list().getMBoard().getId()), "message", "See the spec",
                "fslinks", "https://example.org/spec");
        click(R.id.msg_board_topic_collect);
        assertTrue(top() instanceof com.syvivan.syvivan.component.filestorage.fragment.CollectedTopicFileLinkListFragment2);
        assertTrue(shown(), shown().contains("https://example.org/spec"));
    }

    @Test
    public void anonymousPodAsksForANameOnceAndTheMenuEditsIt() throws Exception {
        app.launch();
        post("/api/groups/add", "podType", "A", "title", "Masks", "description", "Anonymous talk");
        tapPod("Masks", 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // The first visit to an anonymous pod shows the name dialog.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.anonymous_name)).setText("Owl");
        d.findViewById(R.id.anonymous_ok).performClick();
        app.idle();
        assertFalse(d.isShowing());
        post("/api/topics/add", "id", String.valueOf(list().getMBoard().getId()), "message", "Hoot");
        // the second visit asks no more
        tapPod("Team Syvivan", 0);
        tapPod("Masks", 0);
        // On the second visit the latest dialog is still the first one, so no new name dialog was
        // made.
        assertTrue(ShadowDialog.getLatestDialog() == d);
        assertTrue(shown(), shown().contains("Owl"));

        // The menu entry reopens the name dialog for editing, and waitFor polls until the new name
        // is shown.
        click(R.id.msg_board_topic_annonymous_user);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.anonymous_name)).setText("Raven");
        edit.findViewById(R.id.anonymous_ok).performClick();
        app.waitFor(() -> shown().contains("Raven"));
    }

    @Test
    public void renameChecksTheNameAndDeleteClosesOrResets() throws Exception {
        app.launch();
        post("/api/groups/add", "podType", "C", "title", "Old name", "description", "d");
        tapPod("Old name", R.id.pod_row_rename);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = d.findViewById(R.id.view_alert_dialog_edit_input);
        // A blank name and the word default are both refused: the dialog stays open and shows the
        // same alert each time.
        for (String bad : new String[]{"   ", "default"}) {
            input.setText(bad);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.idle();
            assertTrue(d.isShowing());
            assertEquals("Please enter a valid pod name.", shownAlert());
        }
        // Surrounding spaces are trimmed, since the server's list then holds the bare name.
        input.setText(" New name ");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertTrue(post("/api/groups/list").contains("\"title\":\"New name\""));
        assertTrue(top() instanceof GroupListFragment);
        assertTrue(shown(), shown().contains("New name") && !shown().contains("Old name"));


        // deleting the pod shown resets the list to the default pod
        tapPod("New name", 0);
        tapPod("New name", R.id.pod_row_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> top() instanceof GroupTopicListFragment);
        assertEquals("Default", ((TextView) view(R.id.action_bar_title)).getText().toString());
        assertEquals("The pod has been deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(post("/api/groups/list").contains("New name"));

        // a name the user already has is asked about; yes renames it all the same
        post("/api/groups/add", "podType", "C", "title", "Other", "description", "d");
        tapPod("Other", R.id.pod_row_rename);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.view_alert_dialog_edit_input)).setText("Team Syvivan");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals("You already have a pod with this name. Go on anyway?", shownAlert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertTrue(post("/api/groups/list").contains("\"title\":\"Team Syvivan\",\"description\":\"d\""));
    }

    String shownAlert() {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text null instead of throwing.
        return String.valueOf(shadowOf(a).getMessage());
    }

    @Test
    public void creatorLinkOpensTheProfile() {
        app.launch();
        tapPod("Team Syvivan", 0);
        TextView create = (TextView) view(R.id.ws_detail_info_create);
        Spanned text = (Spanned) create.getText();
        // The creator text carries clickable spans, and the first one is invoked directly rather
        // than through a touch on the text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(create);
        app.idle();
        assertTrue(top() instanceof PeopleProfileDetailFragment2);
        assertTrue(shown(), shown().contains("Minji Kim") && shown().contains("me@syvivan.test"));
    }
}

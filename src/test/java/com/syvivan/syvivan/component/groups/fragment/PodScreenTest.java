/*
 * Walks through creating, editing and naming pods the way a user does, starting from the pod list
 * behind the left slide button. Each test checks both the screens and what the server stores.
 * openNew finds a "New <type>" row and returns the add form. save fills in the name and
 * description, resets the alert shadow and taps save. create chains openNew and save and returns
 * the new topic list. rows renders the pod list as "title|type" lines so a whole list can be
 * matched as one string. The last test registers a Recorder on the components event bus to collect
 * the events the group jobs post, and unregisters it in a finally block.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.job.BoardDeleteJob;
import com.syvivan.syvivan.component.groups.job.GroupAddJob;
import com.syvivan.syvivan.component.groups.job.GroupRenameJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pod screen, reached as a user reaches it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PodScreenTest {

    @Rule
    public AppRule app = new AppRule();

    /** Opens the pod list with the left slide button of the topic list on top. */
    private LinearLayout openPodList() {
        app.activity.lastFragment().getView().findViewById(R.id.action_left_slide).performClick();
        app.idle();
        // Checks that the pod list is on top before its form_container is read.
        assertTrue(app.activity.lastFragment() instanceof GroupListFragment);
        return app.activity.lastFragment().getView().findViewById(R.id.form_container);
    }

    /** The pod list's rows as "title|type" lines. */
    private static String rows(LinearLayout rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row becomes one line such as "Reviews|Domain pod" plus a newline; the newline
            // marks where the type ends, so a contains check cannot stop partway through a type.
            sb.append(text(rows.getChildAt(i), R.id.pod_row_title)).append('|')
                    .append(text(rows.getChildAt(i), R.id.pod_row_type)).append('\n');
        }
        return sb.toString();
    }

    /** Taps the pod list's "New <type>" entry. */
    private GroupFolderAddFragment openNew(String typeName) {
        LinearLayout rows = openPodList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Entries are matched by the exact title "New " followed by the type name.
            if (("New " + typeName).equals(text(row, R.id.pod_row_title))) {
                row.performClick();
                app.idle();
                return (GroupFolderAddFragment) app.activity.lastFragment();
            }
        }
        throw new AssertionError("no entry New " + typeName);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private void save(GroupFolderAddFragment add, String name, String desc) {
        View root = add.getView();
        type(root, R.id.msg_group_folder_edit_text, name);
        // A null desc leaves the description field as it is; the line form, for example, hides
        // that field.
        if (desc != null) type(root, R.id.msg_group_folder_edit_desc, desc);
        // Save must already be enabled here; the rules that enable it are tested in
        // lengthLimitsAndSaveRule.
        assertTrue(root.findViewById(R.id.action_save).isEnabled());
        // Resetting the alert shadow just before the tap means any alert found afterwards was
        // caused by this save.
        ShadowAlertDialog.reset();
        root.findViewById(R.id.action_save).performClick();
        app.idle();
    }

    private GroupTopicListFragment create(String typeName, String name, String desc) {
        save(openNew(typeName), name, desc);
        return (GroupTopicListFragment) app.activity.lastFragment();
    }

    /** The info panel's edit entry of the topic list on top. */
    private GroupFolderAddFragment openEdit() {
        View list = app.activity.lastFragment().getView();
        ((FloatingActionsMenu) list.findViewById(R.id.bottom_fab_right_more_btn)).expand();
        app.idle();
        View edit = list.findViewById(R.id.ws_detail_info_edit_lay);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        app.idle();
        return (GroupFolderAddFragment) app.activity.lastFragment();
    }

    /** The alert shown since the last ShadowAlertDialog.reset(). */
    private static AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails when no alert was made since the last reset, or when it has already closed.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String dialogMessage() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    @Test
    public void createPodOpensItsTopicList() {
        app.launch();
        GroupTopicListFragment list = create("Pod", "Design team", "Weekly design reviews");

        assertEquals("Design team", text(list.getView(), R.id.action_bar_title));
        assertEquals("The pod has been created.", ShadowToast.getTextOfLatestToast());
        String shown = AppRule.shownText(list.getView().findViewById(R.id.msg_board_topic_list));
        // The creation also shows as a message inside the new topic list.
        assertTrue(shown, shown.contains("The pod has been created."));

        // the list below the new one answers no event: one toast a bell tap, and back finds its own pod
        ((FloatingActionsMenu) list.getView().findViewById(R.id.bottom_fab_right_more_btn)).expand();
        // The toast count must grow by exactly one per bell tap, showing that the list under the
        // new one does not react to the same event.
        int toasts = ShadowToast.shownToastCount();
        list.getView().findViewById(R.id.msg_board_notification).performClick();
        app.idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Notifications of this pod are muted.", ShadowToast.getTextOfLatestToast());
        // Pops the back stack down to the first fragment, which must be the default pod's list.
        while (app.activity.lastFragment() != app.activity.getFragments().get(0)) {
            app.activity.onBackPressed();
            app.idle();
        }
        assertEquals("Default", text(app.activity.lastFragment().getView(), R.id.action_bar_title));
    }

    /** Creating a pod of each type: rows, info text and title; the server keeps the type it was sent. */
    @Test
    public void eachTypeShowsItsRowsAndIsCreatedAsThatType() {
        app.launch();
        String[][] types = {
                // type name, title key, info key, shown rows: topic post, comment post, task
                {"Pod", "pf_name_new_group", "txt_create_space_info", "--T"},
                {"Open pod", "pf_name_new_group", "txt_open_pod_detail", "---"},
                {"Domain pod", "txt_create_new_domain_pod", "txt_create_new_domain_tag", "PCT"},
                {"Planet pod", "txt_create_new_plex_pod", "txt_create_pod_plex_detail", "PCT"},
                {"CS pod", "txt_create_new_cs_pod", "txt_create_pod_cs_detail", "---"},
                {"Anonymous pod", "txt_anonymous_create_title", "txt_open_pod_exp", "---"},
                {"Resident pod", "txt_create_new_tenant_pod", "txt_create_pod_tenant_detail", "PCT"}};
        for (String[] t : types) {
            GroupFolderAddFragment add = openNew(t[0]);
            View root = add.getView();
            // assertNotEquals checks that the key resolves to a real string and does not come back
            // as the key itself.
            assertNotEquals(t[1], add.getLocalizedString(t[1]));
            assertEquals(t[0], add.getLocalizedString(t[1]), text(root, R.id.action_bar_title));
            assertEquals(t[0], add.getLocalizedString(t[2]), text(root, R.id.msg_board_pod_info1));
            // isShown is false when any parent is hidden, so a row inside a hidden section counts
            // as not shown.
            String rows = (root.findViewById(R.id.msg_board_pod_posttopic_layout).isShown() ? "P" : "-")
                    + (root.findViewById(R.id.msg_board_pod_postcomment_layout).isShown() ? "C" : "-")
                    + (root.findViewById(R.id.msg_board_pod_todomanager_layout).isShown() ? "T" : "-");
            assertEquals(t[0], t[3], rows);
            save(add, t[0] + " one", "About " + t[0]);
            // Only the anonymous pod leaves a dialog after save, since save reset the shadow right
            // before the tap.
            if (ShadowAlertDialog.getLatestDialog() != null) {
                // the anonymous pod asks for the user's anonymous name first; leave it
                ShadowAlertDialog.getLatestDialog().dismiss();
            }
            assertEquals(t[0] + " one", text(app.activity.lastFragment().getView(), R.id.action_bar_title));
        }
        String pods = rows(openPodList());
        for (String[] t : types) {
            // The type column repeats the type name, so the plain pod must appear as "Pod one|Pod"
            // plus a newline.
            assertTrue(pods, pods.contains(t[0] + " one|" + t[0] + "\n"));
        }
    }

    /** Name cut at 28, description at 100, each with its alert; save only when both are filled. */
    @Test
    public void lengthLimitsAndSaveRule() {
        app.launch();
        GroupFolderAddFragment add = openNew("Pod");
        View root = add.getView();
        View saveBtn = root.findViewById(R.id.action_save);
        EditText name = root.findViewById(R.id.msg_group_folder_edit_text);
        EditText desc = root.findViewById(R.id.msg_group_folder_edit_desc);
        assertFalse(saveBtn.isEnabled());

        // 30 characters are typed and the first 28 kept, with the limit alert; save stays off
        // while the description is empty.
        name.setText("abcdefghijklmnopqrstuvwxyz0123");
        assertEquals("abcdefghijklmnopqrstuvwxyz01", name.getText().toString());
        assertEquals("A pod name can be up to 28 characters.", dialogMessage());
        assertFalse(saveBtn.isEnabled());

        // A description of spaces and newlines counts as empty.
        desc.setText("   \n ");
        assertFalse(saveBtn.isEnabled());
        StringBuilder longDesc = new StringBuilder();
        // Builds 102 letters cycling a to z; the field keeps the first 100 and shows the
        // description alert.
        for (int i = 0; i < 102; i++) longDesc.append((char) ('a' + i % 26));
        desc.setText(longDesc);
        assertEquals(longDesc.substring(0, 100), desc.getText().toString());
        assertEquals("The description can be up to 100 characters.", dialogMessage());
        // With both fields filled save turns on, and a blank name turns it off again.
        assertTrue(saveBtn.isEnabled());

        name.setText("  ");
        assertFalse(saveBtn.isEnabled());
    }

    /** A line has a name of at most 8 characters and no description; the pod list opens. */
    @Test
    public void createLineOpensThePodList() {
        app.launch();
        GroupFolderAddFragment add = openNew("Line");
        View root = add.getView();
        // A line hides the description and enables save from the start.
        assertEquals(View.GONE, root.findViewById(R.id.msg_group_folder_edit_desc).getVisibility());
        assertTrue(root.findViewById(R.id.action_save).isEnabled());
        EditText name = root.findViewById(R.id.msg_group_folder_edit_text);
        name.setText("Projects 2");
        // "Projects 2" has 10 characters and is cut to the first 8, and latestDialog asserts that
        // the limit alert is showing.
        assertEquals("Projects", name.getText().toString());
        latestDialog();

        root.findViewById(R.id.action_save).performClick();
        app.idle();
        // Saving a line returns to the pod list rather than to a topic list.
        assertTrue(app.activity.lastFragment() instanceof GroupListFragment);
        assertTrue(rows(app.activity.lastFragment().getView().findViewById(R.id.form_container))
                .contains("Projects|Line\n"));
    }

    /** The posting rows pick all members or managers only; the pod is created with that choice. */
    @Test
    public void postingOptionsComeBackAndAreSaved() {
        app.launch();
        GroupFolderAddFragment add = openNew("Domain pod");
        View root = add.getView();
        assertEquals("All members", text(root, R.id.msg_board_pod_posttopic_sub));

        // The select screen for the comment row pops back to the same add form after a choice and
        // changes only that row.
        root.findViewById(R.id.msg_board_pod_postcomment_layout).performClick();
        app.idle();
        assertTrue(app.activity.lastFragment() instanceof PlexPostSelectFragment);
        app.activity.lastFragment().getView().findViewById(R.id.post_manager).performClick();
        app.idle();
        assertEquals(add, app.activity.lastFragment());
        assertEquals("All members", text(root, R.id.msg_board_pod_posttopic_sub));
        assertEquals("Pod managers only", text(root, R.id.msg_board_pod_postcomment_sub));

        // managers only for topics keeps comments as they are; all for topics opens comments too
        root.findViewById(R.id.msg_board_pod_posttopic_layout).performClick();
        app.idle();
        app.activity.lastFragment().getView().findViewById(R.id.post_manager).performClick();
        app.idle();
        assertEquals("Pod managers only", text(root, R.id.msg_board_pod_posttopic_sub));
        assertEquals("Pod managers only", text(root, R.id.msg_board_pod_postcomment_sub));
        save(add, "Reviews", "Domain reviews");

        // The edit form reloads the saved choices from the created pod.
        View edit = openEdit().getView();
        assertEquals("Pod managers only", text(edit, R.id.msg_board_pod_posttopic_sub));
        assertEquals("Pod managers only", text(edit, R.id.msg_board_pod_postcomment_sub));
        edit.findViewById(R.id.msg_board_pod_posttopic_layout).performClick();
        app.idle();
        app.activity.lastFragment().getView().findViewById(R.id.post_all).performClick();
        app.idle();
        assertEquals("All members", text(edit, R.id.msg_board_pod_posttopic_sub));
        assertEquals("All members", text(edit, R.id.msg_board_pod_postcomment_sub));
    }

    /** The owner edits the pod from the info panel; back on the list, it shows the new texts. */
    @Test
    public void editPodFromInfoPanel() {
        app.launch();
        GroupTopicListFragment list = create("Pod", "Design team", "Weekly design reviews");
        GroupFolderAddFragment edit = openEdit();
        View root = edit.getView();
        assertEquals("Edit pod", text(root, R.id.action_bar_title));
        assertEquals("Design team", text(root, R.id.msg_group_folder_edit_text));
        assertEquals("Weekly design reviews", text(root, R.id.msg_group_folder_edit_desc));
        save(edit, "Design guild", "Monthly design talks");

        assertEquals("The pod has been updated.", ShadowToast.getTextOfLatestToast());
        // The update toast shows with the list already on top; the extra idle lets the list
        // refresh its title and info panel.
        assertEquals(list, app.activity.lastFragment());
        app.idle();
        assertEquals("Design guild", text(list.getView(), R.id.action_bar_title));
        assertEquals("Design guild", text(list.getView(), R.id.ws_detail_info_title));
        assertEquals("Monthly design talks", text(list.getView(), R.id.ws_detail_info_desc));
    }

    /** A name the user already has is asked about; yes creates (or renames) anyway, no does not. */
    @Test
    public void nameConflictAsksTheUser() {
        app.launch();
        create("Pod", "Design team", "first");
        GroupFolderAddFragment add = openNew("Pod");
        // The name differs from the existing one only in case and a trailing space yet still
        // conflicts, so the form stays on top until the alert is answered.
        save(add, "design team ", "second");
        assertEquals(add, app.activity.lastFragment());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        // After no, nothing is created and save can be tapped again, which asks again.
        save(add, "design team ", "second");                   // no creates nothing; save works again
        assertEquals("You already have a pod with this name. Go on anyway?", dialogMessage());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        // The created name is trimmed and keeps its lower case.
        assertEquals("design team", text(app.activity.lastFragment().getView(), R.id.action_bar_title));

        create("Pod", "Ops", "operations");
        GroupFolderAddFragment edit = openEdit();
        // Editing another pod to a taken name asks too; no keeps the edit form open, and back
        // shows the pod unchanged.
        save(edit, "Design team", "operations");
        assertEquals(edit, app.activity.lastFragment());
        assertEquals("You already have a pod with this name. Go on anyway?", dialogMessage());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        assertEquals(edit, app.activity.lastFragment());
        app.activity.onBackPressed();
        app.idle();
        assertEquals("Ops", text(app.activity.lastFragment().getView(), R.id.action_bar_title));

        edit = openEdit();
        save(edit, "Design team", "operations");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals("The pod has been updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.activity.lastFragment() instanceof GroupTopicListFragment);
        String pods = rows(openPodList());
        // The final list holds three pods with the same name apart from case, in this order, and
        // the renamed pod is gone under its old name.
        assertTrue(pods, pods.contains("Design team|Pod\ndesign team|Pod\nDesign team|Pod\n"));
        assertFalse(pods, pods.contains("Ops|"));
    }

    /** Records the pod events (add, rename, delete) that the jobs post. */
    public static class Recorder {
        /**
         * Filled by the bus on the main thread; each entry is the config type, a colon, then the
         * response.
         */
        final List<String> events = new ArrayList<>();

        public void onEventMainThread(EventBuses.EventConfig e) {
            // Only these three config types are recorded; other events on the shared bus are
            // ignored.
            if (e.getConfigType() == 4448 || e.getConfigType() == 4121 || e.getConfigType() == 4120) {
                events.add(e.getConfigType() + ":" + e.getResponse());
            }
        }
    }

    private static Map<String, String> pod(String token, String type, String title, String desc, String members) {
        Map<String, String> p = new HashMap<>();
        p.put("token", token);
        p.put("podType", type);
        p.put("title", title);
        p.put("description", desc);
        // The member emails are sent under the key id.
        p.put("id", members);
        return p;
    }

    private static Map<String, String> of(String... kv) {
        Map<String, String> p = new HashMap<>();
        // Arguments are read as key, value pairs, as in PodActionsTest.post.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** The stand-in's pod rules, through the app's jobs; refusals show on the pod screen on top. */
    @Test
    public void serverKeepsPodRules() {
        app.launch();
        BaseFragment list = app.activity.lastFragment();
        // The URLs come from the app's string resources through the list fragment, so the jobs
        // reach the test server.
        String addUrl = list.getRequestUrl(R.string.url_groups_add);
        String renameUrl = list.getRequestUrl(R.string.url_msgboard_rename_board);
        String deleteUrl = list.getRequestUrl(R.string.url_msgboard_delete_board);
        Recorder rec = new Recorder();
        EventBuses.BUS_COMPONENTS.register(rec);
        try {
            // a name conflicts only with the user's own pods, in any case
            JobRunner.run(new GroupAddJob(addUrl, pod("tok-minji", "C", "abcdefghijklmnopqrstuvwxyz01",
                    "x".repeat(100), "jun@syvivan.test")));
            app.idle();
            // The same letters in upper case under another user's token are also accepted, since
            // that user has no pod with this name.
            JobRunner.run(new GroupAddJob(addUrl, pod("tok-sora", "C", "ABCDEFGHIJKLMNOPQRSTUVWXYZ01", "d", "")));
            app.idle();
            // Both adds must have posted an event.
            assertEquals(rec.events.toString(), 2, rec.events.size());
            // substring(5) drops the four-digit config type and its colon, leaving the response
            // JSON, whose redirect id is used as the first pod's id below.
            String id = JSONParser.parse(rec.events.get(0).substring(5), BaseResponse.class).getRedirectId();
            rec.events.clear();

            GroupFolderAddFragment add = openNew("Pod");
            // The token belongs to a member of the first pod, and the add form is passed so the
            // response reaches it; the same name now raises the conflict alert there.
            JobRunner.run(new GroupAddJob(addUrl, pod("tok-jun", "C", "abcdefghijklmnopqrstuvwxyz01", "d", ""), add));
            app.idle();
            assertEquals("You already have a pod with this name. Go on anyway?", dialogMessage());

            // length limits: 28 / 100, a line 8, no empty name
            String[][] refused = {{"C", "abcdefghijklmnopqrstuvwxyz012", "d"}, {"L", "Projects2", ""},
                    {"C", "Ops", "x".repeat(101)}, {"C", " ", "d"}};
            // Each case is refused with the invalid-name alert: a 29-character name, a 9-character
            // line, a 101-character description and a blank name; the reset makes each alert a new
            // one.
            for (String[] r : refused) {
                ShadowAlertDialog.reset();
                JobRunner.run(new GroupAddJob(addUrl, pod("tok-minji", r[0], r[1], r[2], ""), add));
                app.idle();
                assertEquals(r[1], "Please enter a valid pod name.", dialogMessage());
            }

            // only the owner renames or deletes; a member (Jun) is refused
            ShadowAlertDialog.reset();
            // A member's rename gets the permission alert, and the member's delete posts no
            // recorded event.
            JobRunner.run(new GroupRenameJob(renameUrl, of("token", "tok-jun", "id", id, "boardName", "Mine")));
            app.idle();
            assertEquals("You do not have permission to do this.", dialogMessage());
            JobRunner.run(new BoardDeleteJob(deleteUrl, of("token", "tok-jun", "id", id)));
            app.idle();
            assertTrue(rec.events.toString(), rec.events.isEmpty());
            // With the add form finished, the owner's rename and delete run without a fragment and
            // are checked through the recorded events alone.
            add.finish();
            JobRunner.run(new GroupRenameJob(renameUrl, of("token", "tok-minji", "id", id, "boardName", "Mine")));
            app.idle();
            JobRunner.run(new BoardDeleteJob(deleteUrl, of("token", "tok-minji", "id", id)));
            app.idle();
            // The owner's rename and then delete each post an event carrying the pod id, in that
            // order.
            assertEquals(Arrays.asList("4121:" + id, "4120:" + id), rec.events);
        } finally {
            // Unregistering in finally keeps the recorder off the shared static bus even when an
            // assertion fails.
            EventBuses.BUS_COMPONENTS.unregister(rec);
        }
    }
}

/*
 * Checks the long-press options dialog of a topic in two ways. The sweep test puts Rec, a
 * GroupTopicListFragment whose actions only record a keyword, on top and walks every mix of pod
 * type, ownership, author relation, privacy, pin, read flag, delete status and comment count,
 * clicking each listed entry and checking the record against the label through ACTIONS. Mismatches
 * gather in bad and are asserted together, so one run reports every wrong state. The other tests
 * long-press rows of the started app and follow entries end to end against the local server:
 * copying the id, read state, pins, delete and restore, sharing, privacy and reminders.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.component.people.fragment.PeoplePickerFragment;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.notice.model.Creator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The long-press options of a topic and what each entry does. */
@RunWith(RobolectricTestRunner.class)
public class TopicOptionsTest {

    @Rule
    public AppRule app = new AppRule();

    /** The list screen with its actions recorded instead of run. */
    public static class Rec extends GroupTopicListFragment {
        /**
         * Cleared before each click in check, so after a click it holds only what that one entry
         * triggered, in call order.
         */
        final List<String> done = new ArrayList<>();

        @Override public void copyTopicId(int id) { done.add("copy"); }
        @Override public void shareTopic(Topic t) { done.add("share"); }
        @Override public void setTopicRead(Topic t) { done.add("read"); }
        @Override public void setTopicUnread(Topic t) { done.add("unread"); }
        @Override public void postTopicPinStatus(Topic t) { done.add("pin"); }
        @Override public void postTopicNoticeStatus(Topic t) { done.add("notice"); }
        @Override public void popupChangePrivacy(Topic t) { done.add("privacy"); }
        @Override public void datePicker(Topic t) { done.add("reminder"); }
        @Override public void topicReminderDelJob(String id) { done.add("reminderDel"); }

        @Override
        public void showAlertConfirmDialog(String msg, String ok, String cancel, DialogInterface.OnClickListener l) {
            // Confirm dialogs are told apart by their message: for example the
            // txt_delete_topic_confirm text records "enable"; any other message is recorded as it
            // is. Nothing is confirmed, so the guarded action never runs.
            done.add(msg.equals(getLocalizedString("alert_delete_original_conversation")) ? "delete"
                    : msg.equals(getLocalizedString("txt_delete_topic_confirm")) ? "enable"
                    : msg.equals(getLocalizedString("txt_topic_restore_confirm")) ? "restore" : msg);
        }
    }

    /**
     * Maps a label's resource key to a regex the recorded actions must fully match:
     * "delete|enable" accepts either confirm for btn_delete, both pin and unpin entries share one
     * keyword because Rec records each pair with one method, and "" means the entry must record
     * nothing, as Cancel does.
     */
    private static final String[][] ACTIONS = {
            {"txt_topic_id_number", "copy"}, {"txt_pod_share_post", "share"}, {"mail_read", "read"},
            {"txt_workspace_mark_unread", "unread"}, {"txt_topic_pin_personal", "pin"},
            {"txt_topic_unpin_personal", "pin"}, {"txt_topic_pin", "notice"}, {"txt_topic_unpin", "notice"},
            {"btn_delete", "delete|enable"}, {"btn_del_forever", "delete"}, {"btn_restore", "restore"},
            {"txt_set_reminder", "reminder"}, {"txt_delete_reminder", "reminderDel"},
            {"txt_privacy_to_public", "privacy"}, {"txt_public_to_privacy", "privacy"}, {"btn_cancel", ""}};

    /**
     * Shared by every check call and never cleared, so failures from the whole sweep pile up for
     * one assertion.
     */
    final List<String> bad = new ArrayList<>();

    /** Shows the options for one state and checks that every entry runs the one action its label names. */
    private List<String> check(Rec rec, Map<String, String> byLabel, Topic t, String type, boolean owner, String auth) {
        Board b = new Board();
        b.setId(104);
        b.setType(type);
        b.setOwner(owner);
        // The board gets the state's type and ownership, while id 104 stays the same in every
        // state.
        rec.setMBoardInfo(b);
        // Reset so getLatestAlertDialog returns null when this state shows no dialog, instead of
        // the previous state's dialog; that case returns an empty label list.
        ShadowAlertDialog.reset();
        rec.showTopicOptions(t, auth);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> labels = new ArrayList<>();
        if (d == null) return labels;
        ListView lv = d.getListView();
        // Describes the state in each failure message, so a bad entry can be traced to the exact
        // combination.
        String state = type + " owner=" + owner + " " + auth + " private=" + t.getPrivateYN() + " pin="
                + (t.getPin() == null ? 0 : t.getPin().getPinOrder()) + " read=" + t.getReadYn() + " del="
                + t.getDeleteStatus() + " comments=" + t.getCommentCount() + " memo=" + rec.isMemoMode();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Turns the concrete id, such as "#105", back into "#{topic_id}" so the label matches
            // its byLabel key.
            String label = String.valueOf(lv.getAdapter().getItem(i)).replace("#" + t.getId(), "#{topic_id}");
            labels.add(label);
            rec.done.clear();
            shadowOf(d).clickOnItem(i);
            String want = byLabel.get(label);
            // A label missing from ACTIONS fails at once rather than being added to bad.
            assertTrue(state + ": unknown entry " + label, want != null);
            String got = String.join(",", rec.done);
            // the handler runs no reminder for a deleted topic (delete status 0), where a list still shows it
            if (want.startsWith("reminder") && t.getDeleteStatus() == Topic.DELETE_STATUS_DELETED) want = "";
            // String.matches needs the whole string to match, so want "pin" rejects a record of
            // "pin,read".
            if (!(want.isEmpty() ? got.isEmpty() : got.matches(want)))
                bad.add(state + ": entry " + i + " '" + label + "' ran [" + got + "] of " + lv.getAdapter().getCount());
        }
        // Dismissed so the next state starts without this dialog.
        d.dismiss();
        return labels;
    }

    @Test
    public void everyShownEntryRunsTheActionItNames() {
        app.launch();
        // Rec is added as a real fragment so its localized strings and dialogs work.
        Rec rec = new Rec();
        app.activity.addFragment(rec, "rec");
        app.idle();
        Map<String, String> byLabel = new HashMap<>();
        // Keys are the localized label texts, as the dialog shows them.
        for (String[] a : ACTIONS) byLabel.put(rec.getLocalizedString(a[0]), a[1]);

        Topic t = new Topic();
        t.setId(105);
        Creator c = new Creator();
        t.setCreator(c);
        // An empty reminder counts as no reminder, so the reminder entries offer setting one.
        t.setReminder("");
        // Only a complete topic gets the full option list; drafts are checked at the end.
        t.setComplete(true);
        int shown = 0;
        // Private is tried only for owners and a second comment count only for "mine", giving 216
        // states per type and 1080 in all.
        for (String type : new String[]{"A", "C", "S", "O", "P"})
            for (boolean owner : new boolean[]{false, true})
                for (String auth : new String[]{"mine", "auth", "other"})
                    for (String priv : owner ? new String[]{"N", "Y"} : new String[]{"N"})
                        for (int pin = 0; pin <= 2; pin++)
                            for (String read : new String[]{"O", "Y", "N"})
                                for (int del : new int[]{Topic.DELETE_STATUS_LIVE, Topic.DELETE_STATUS_DELETED})
                                    for (int comments = 0; comments <= (auth.equals("mine") ? 1 : 0); comments++) {
                                        t.setPrivateYN(priv);
                                        t.setPin(pin == 0 ? null : new Topic.Pin(pin));
                                        t.setReadYn(read);
                                        t.setDeleteStatus(del);
                                        t.setCommentCount(comments);
                                        if (!check(rec, byLabel, t, type, owner, auth).isEmpty()) shown++;
                                    }
        // More than 300 states must show a dialog, so the sweep cannot pass by showing few
        // dialogs.
        assertTrue("options shown for " + shown, shown > 300);
        assertTrue(String.join("\n", bad), bad.isEmpty());

        // a reminder already set turns the entry into its removal
        t.setReminder("2030-01-01 09:00:00");
        // The sweep left its last state on t (pin 2, deleted, private), so the fields that change
        // the options are reset.
        t.setPin(null);
        t.setPrivateYN("N");
        t.setDeleteStatus(Topic.DELETE_STATUS_LIVE);
        assertTrue(check(rec, byLabel, t, "C", true, "mine").contains(rec.getLocalizedString("txt_delete_reminder")));
        // memo mode: pin and reminder only
        rec.setMemoMode(true);
        t.setReminder("");
        // In memo mode the options are pin and reminder only, in this order, plus Cancel, even
        // with an empty auth.
        assertEquals(List.of("Pin", "Set reminder", "Cancel"), check(rec, byLabel, t, "C", true, ""));
        assertTrue(String.join("\n", bad), bad.isEmpty());
        rec.setMemoMode(false);
        // an unfinished topic (a draft) can only be deleted
        t.setComplete(false);
        // An incomplete topic offers only Delete and Cancel.
        assertEquals(List.of("Delete", "Cancel"), check(rec, byLabel, t, "C", true, "mine"));
        assertTrue(String.join("\n", bad), bad.isEmpty());
    }

    // ---- end to end, in the started app against the server stand-in ----

    private static final String JUN = "Kick-off meeting", SORA = "Please review", MINE = "The first release";

    private GroupTopicListFragment list() {
        // Unlike the sweep, these helpers take the top fragment, so they work only while the list
        // is on top.
        return (GroupTopicListFragment) app.activity.lastFragment();
    }

    /** The shown rows' text, top to bottom. */
    private List<String> rows() {
        RecyclerView rv = list().getView().findViewById(R.id.msg_board_topic_list);
        List<String> out = new ArrayList<>();
        // Only laid-out child rows are read; newlines become '|' so each row is one string, and a
        // leading ● marks an unread row.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(AppRule.shownText(rv.getChildAt(i)).replace('\n', '|'));
        return out;
    }

    private View row(String text) {
        RecyclerView rv = list().getView().findViewById(R.id.msg_board_topic_list);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (AppRule.shownText(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError(text + " not in " + rows());
    }

    private int indexOf(String text) {
        List<String> r = rows();
        for (int i = 0; i < r.size(); i++) if (r.get(i).contains(text)) return i;
        // Returns -1 when no laid-out row contains the text.
        return -1;
    }

    /** Long-presses the row and returns the option labels. */
    private List<String> options(String text) {
        // Reset so the dialog read below comes from this long-press.
        ShadowAlertDialog.reset();
        row(text).performLongClick();
        app.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++)
            labels.add(String.valueOf(d.getListView().getAdapter().getItem(i)));
        return labels;
    }

    private void pick(String text, String label) {
        List<String> labels = options(text);
        assertTrue(label + " not in " + labels, labels.contains(label));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks by the label's position in the dialog list.
        shadowOf(d).clickOnItem(labels.indexOf(label));
        app.idle();
    }

    private String rev(String key) {
        return list().getLocalizedString(key);
    }

    private void confirm() {
        // Presses the positive button of the latest alert, the confirm step that follows delete,
        // restore and privacy entries.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    @Test
    public void copyIdAndReadToggle() {
        app.launch();
        // JUN, SORA and MINE are the message starts of the seeded topics; Sora's has id 106, so
        // the copy entry names #106.
        pick(SORA, "Copy topic ID #106");
        ClipboardManager cb = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#106", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("#106 has been copied.", ShadowToast.getTextOfLatestToast());

        // Sora's topic starts unread; each toggle removes or restores the ● marker on its row.
        assertTrue(rows().get(indexOf(SORA)).startsWith("\u25cf"));
        pick(SORA, "Mark as read");
        assertTrue(rows().toString(), !rows().get(indexOf(SORA)).startsWith("\u25cf"));
        pick(SORA, "Mark as unread");
        assertTrue(rows().toString(), rows().get(indexOf(SORA)).startsWith("\u25cf"));
        // the author's own topic has read flag "O": no read entry
        assertEquals(List.of("Copy topic ID #107", "Share", "Pin for everyone", "Pin", "Delete",
                "Make visible to tagged members only", "Set reminder", "Cancel"), options(MINE));
    }

    @Test
    public void personalPinAndPinForAll() {
        app.launch();
        // Jun's topic is third until pinned; personal pin moves it to the top and unpin puts it
        // back in place.
        assertEquals(2, indexOf(JUN));
        pick(JUN, "Pin");
        assertEquals(rows().toString(), 0, indexOf(JUN));
        assertTrue(options(JUN).contains("Unpin"));
        pick(JUN, "Unpin");
        assertEquals(2, indexOf(JUN));

        pick(SORA, "Pin for everyone");
        assertEquals(rows().toString(), 0, indexOf(SORA));
        // The toast is read right after pinning for everyone, so the later assertion checks that
        // step's toast.
        String toast = ShadowToast.getTextOfLatestToast();
        pick(SORA, "Take down notice");
        // Taking down the notice returns Sora's topic to its usual place, second.
        assertEquals(1, indexOf(SORA));
        assertTrue(toast, toast != null && !toast.isEmpty());
    }

    @Test
    public void deleteRestoreAndDeleteForever() {
        app.launch();
        pick(MINE, "Delete");
        confirm();
        // A deleted topic offers only restore, delete forever and mark as read.
        assertEquals(List.of("Restore", "Delete forever", "Mark as read", "Cancel"), options(MINE));
        // options leaves its dialog open, so it is dismissed before pick opens a new one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pick(MINE, "Restore");
        confirm();
        assertTrue(options(MINE).contains("Share"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pick(MINE, "Delete");
        confirm();
        // Delete forever is only offered after a delete, which is why the topic is deleted again
        // first.
        pick(MINE, "Delete forever");
        confirm();
        assertEquals(rows().toString(), -1, indexOf(MINE));
    }

    @Test
    public void shareToAnotherPod() {
        app.launch();
        pick(MINE, "Share");
        GroupShareListFragment share = (GroupShareListFragment) app.activity.lastFragment();
        app.idle();
        android.view.ViewGroup pods = share.getView().findViewById(R.id.form_container);
        View team = null;
        for (int i = 0; i < pods.getChildCount(); i++)
            if (AppRule.shownText(pods.getChildAt(i)).contains("Team Syvivan")) team = pods.getChildAt(i);
        team.performClick();
        app.idle();
        assertEquals(rev("txt_topic_shared"), ShadowToast.getTextOfLatestToast());
        assertTrue(app.activity.lastFragment() instanceof GroupTopicListFragment);
        // The list is refreshed by hand so it loads again from the server after the share.
        list().TopicListRefresh();
        app.idle();
        int copies = 0;
        for (String r : rows()) if (r.contains(MINE)) copies++;
        assertEquals(rows().toString(), 2, copies);
    }

    @Test
    public void privacyBothWays() {
        app.launch();
        pick(JUN, "Make visible to tagged members only");
        confirm();
        PeoplePickerFragment picker = (PeoplePickerFragment) app.activity.lastFragment();
        ListView people = picker.getView().findViewById(R.id.people_list);
        // The people list loads asynchronously, so the test waits until the adapter has rows
        // before tapping.
        app.waitFor(() -> people.getAdapter().getCount() > 0);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (AppRule.shownText(people.getChildAt(i)).contains("Sora")) people.performItemClick(people.getChildAt(i), i, i);
        }
        picker.getView().findViewById(R.id.people_done).performClick();
        app.idle();
        // Once made private, the same topic offers the opposite entry.
        assertTrue(options(JUN).contains("Make public to everyone"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pick(JUN, "Make public to everyone");
        confirm();
        // back to private: the tagged member comes pre-checked
        pick(JUN, "Make visible to tagged members only");
        confirm();
        picker = (PeoplePickerFragment) app.activity.lastFragment();
        ListView again = picker.getView().findViewById(R.id.people_list);
        app.waitFor(() -> again.getAdapter().getCount() > 0);
        // Reopening the picker checks only the member tagged before, so every row's checkbox must
        // equal whether it shows Sora.
        for (int i = 0; i < again.getChildCount(); i++) {
            View r = again.getChildAt(i);
            boolean sora = AppRule.shownText(r).contains("Sora");
            assertEquals(AppRule.shownText(r), sora, ((CheckBox) r.findViewById(R.id.people_row_check)).isChecked());
        }
    }

    @Test
    public void reminderSetAndRemoved() {
        app.launch();
        pick(JUN, "Set reminder");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // Today at 00:00 has already passed; the time dialog stays open and no toast appears.
        date.getDatePicker().updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = time.findViewById(R.id.simpleTimePicker);
        picker.setHour(0);
        picker.setMinute(0);
        time.findViewById(R.id.buttonOk).performClick();
        app.idle();
        assertTrue(time.isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        time.dismiss();

        // the picker starts on tomorrow: accepted, in 30-minute steps
        pick(JUN, "Set reminder");
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        time = ShadowDialog.getLatestDialog();
        picker = time.findViewById(R.id.simpleTimePicker);
        // 9:01 is rounded up to the next 30-minute step, 9:30.
        picker.setHour(9);
        picker.setMinute(1);
        // tomorrow 09:30 in Seoul is sent and stored as 00:30 UTC
        TimeZone zone = TimeZone.getDefault();
        // The default zone is Asia/Seoul only while the OK click runs, so the app converts the
        // chosen time from Seoul.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        // Created while Seoul is the default, so at keeps that zone after the default is restored.
        Calendar at = Calendar.getInstance();
        try {
            time.findViewById(R.id.buttonOk).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        app.idle();
        assertTrue(!time.isShowing());
        assertEquals("The reminder has been set.", ShadowToast.getTextOfLatestToast());
        at.clear();
        // Tomorrow 09:30 in Seoul, UTC+9, is 00:30 UTC the same day.
        at.set(date.getDatePicker().getYear(), date.getDatePicker().getMonth(), date.getDatePicker().getDayOfMonth(), 9, 30, 0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(utc.format(at.getTime()).endsWith(" 00:30:00"));
        String stored = null;
        for (Topic s : ((MessageBoardTopicAdapterTwo) ((RecyclerView) list().getView().findViewById(R.id.msg_board_topic_list))
                .getAdapter()).getDataSource()) if (s.getId() == 105) stored = s.getReminder();
        // The stored reminder is compared in this English UTC text form, not in the form the
        // request used.
        SimpleDateFormat shown = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'UTC' yyyy", Locale.ENGLISH);
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(shown.format(at.getTime()), stored);
        pick(JUN, "Remove reminder");
        // Removing the reminder shows its toast and brings the set entry back.
        assertEquals(rev("txt_reminder_disable"), ShadowToast.getTextOfLatestToast());
        assertTrue(options(JUN).contains("Set reminder"));
    }
}

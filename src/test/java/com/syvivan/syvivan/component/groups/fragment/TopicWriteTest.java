/*
 * Robolectric tests that drive the topic list and topic editor fragments through real clicks, then
 * read the list adapter's data or the rows' visible text to check the result. Each test starts the
 * app through the AppRule, taps views by id, and calls app.idle() so queued work and fragment
 * transactions finish before it asserts on the top fragment. The first test covers refusing an
 * empty message, sending, and a draft kept on back-press and completed later. The second writes
 * and pins in memo mode, and the third toggles like and good and confirms a slide delete.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.model.Topic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Writing a topic from the pen button; like, good and the slide-delete control of a row. */
@RunWith(RobolectricTestRunner.class)
public class TopicWriteTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own rule and its own
     * app state.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Reads the adapter's data source rather than the rows, so it sees every topic, including
     * those RecyclerView has not laid out as children.
     */
    private static List<Topic> shown(GroupTopicListFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.msg_board_topic_list);
        return ((MessageBoardTopicAdapterTwo) rv.getAdapter()).getDataSource();
    }

    /**
     * The idle lets the fragment transaction commit before the top fragment is read. If the editor
     * did not open, the cast fails with a ClassCastException.
     */
    private GroupTopicAddFragment openEditor(GroupTopicListFragment list) {
        list.getView().findViewById(R.id.msg_board_topic_add).performClick();
        app.idle();
        return (GroupTopicAddFragment) app.activity.lastFragment();
    }

    /**
     * Sets the text directly, with no key events, so the editor sees the final string only.
     */
    private void type(GroupTopicAddFragment add, String text) {
        ((EditText) add.getView().findViewById(R.id.topic_add_message)).setText(text);
    }

    /**
     * Searches for an exact match and returns null when none is found, which the tests use to
     * prove a topic is gone. Calling equals on the argument avoids a NullPointerException on
     * topics whose message is null.
     */
    private Topic find(GroupTopicListFragment list, String message) {
        for (Topic t : shown(list)) if (message.equals(t.getMessage())) return t;
        return null;
    }

    @Test
    public void writeTopicEmptyRefusedAndDraftSent() {
        app.launch();
        GroupTopicListFragment list = (GroupTopicListFragment) app.activity.lastFragment();
        GroupTopicAddFragment add = openEditor(list);

        // an empty message is refused with an alert, the editor stays
        add.getView().findViewById(R.id.detail_send).performClick();
        app.idle();
        // Compares against the fragment's localized string, so the check does not depend on the
        // device language.
        assertEquals(add.getLocalizedString("alert_empty_message"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // assertSame requires the very same editor instance to stay on top, not just some editor.
        assertSame(add, app.activity.lastFragment());

        type(add, "Lunch at noon?");
        add.getView().findViewById(R.id.detail_send).performClick();
        app.idle();
        assertSame(list, app.activity.lastFragment());
        // A newly sent topic is expected at index 0 of the data.
        assertEquals("Lunch at noon?", shown(list).get(0).getMessage());
        assertTrue(find(list, "Lunch at noon?").isComplete());

        // leaving with text keeps a draft; tapping it continues it, sending completes it
        add = openEditor(list);
        type(add, "Half-written");
        // A back press with text in the editor is what keeps a draft in this test.
        app.activity.onBackPressed();
        app.idle();
        assertSame(list, app.activity.lastFragment());
        Topic draft = find(list, "Half-written");
        // The list's toString is the failure message, so a failed run shows what the list held.
        assertTrue(shown(list).toString(), draft != null && !draft.isComplete());
        RecyclerView rv = list.getView().findViewById(R.id.msg_board_topic_list);
        // Only rows currently laid out are searched, so the draft must be visible on screen to be
        // clicked.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (AppRule.shownText(rv.getChildAt(i)).contains("Half-written")) rv.getChildAt(i).performClick();
        app.idle();
        add = (GroupTopicAddFragment) app.activity.lastFragment();
        assertEquals("Half-written", ((EditText) add.getView().findViewById(R.id.topic_add_message)).getText().toString());
        type(add, "Half-written, now done");
        add.getView().findViewById(R.id.detail_send).performClick();
        app.idle();
        assertSame(list, app.activity.lastFragment());
        // The exact match means the completed text "Half-written, now done" does not count here. A
        // null result shows the draft was replaced, not kept next to a new topic.
        assertTrue(find(list, "Half-written") == null);
        assertTrue(find(list, "Half-written, now done").isComplete());
    }

    @Test
    public void memoModeWritesAMemo() {
        app.launch();
        // The right slide button opens a chooser, and item 0 leads to the memo list that the rest
        // of the test uses.
        app.activity.lastFragment().getView().findViewById(R.id.action_right_slide).performClick();
        app.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        app.idle();
        GroupTopicListFragment memo = (GroupTopicListFragment) app.activity.lastFragment();
        GroupTopicAddFragment add = openEditor(memo);
        type(add, "Call the bank.");
        add.getView().findViewById(R.id.detail_send).performClick();
        app.idle();
        assertSame(memo, app.activity.lastFragment());
        // Two topics: the seeded memo plus the new one at index 0.
        assertEquals(2, shown(memo).size());
        assertEquals("Call the bank.", shown(memo).get(0).getMessage());
        // a memo's options are the personal pin and the reminder; its pin moves it to the top
        RecyclerView rv = memo.getView().findViewById(R.id.msg_board_topic_list);
        // Row 1 holds the older, seeded memo, and a long click opens its options dialog.
        rv.getChildAt(1).performLongClick();
        app.idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pin", String.valueOf(options.getListView().getAdapter().getItem(0)));
        shadowOf(options).clickOnItem(0);
        app.idle();
        // Pinning the seeded memo moves it from index 1 to index 0, above the memo written a
        // moment ago.
        assertEquals("Buy a new notebook.", shown(memo).get(0).getMessage());
        // not a topic of any pod: the pod list doesn't show it
        memo.getView().findViewById(R.id.action_close).performClick();
        app.idle();
        // After closing the memo list, the top fragment is the pod topic list, which must not
        // contain the memo.
        assertTrue(find((GroupTopicListFragment) app.activity.lastFragment(), "Call the bank.") == null);
    }

    @Test
    public void likeGoodAndSlideDelete() {
        app.launch();
        GroupTopicListFragment list = (GroupTopicListFragment) app.activity.lastFragment();
        RecyclerView rv = list.getView().findViewById(R.id.msg_board_topic_list);
        // Row 2 and data index 2 are taken to be the same topic, so the test relies on the order
        // staying the same across the clicks.
        View row = rv.getChildAt(2);
        row.findViewById(R.id.topic_row_like).performClick();
        app.idle();
        Topic jun = shown(list).get(2);
        assertEquals("Y", jun.getLikeYN());
        assertEquals(1, jun.getLikeCount());
        // Passing the row text as the message shows the rendered row when the check fails.
        assertTrue(AppRule.shownText(rv.getChildAt(2)), AppRule.shownText(rv.getChildAt(2)).contains("Like 1"));
        rv.getChildAt(2).findViewById(R.id.topic_row_good).performClick();
        app.idle();
        assertEquals(1, shown(list).get(2).getGoodCount());
        // A second like click toggles back: likeYN goes from Y to N and the count from 1 to 0,
        // while the good count of 1 stays.
        rv.getChildAt(2).findViewById(R.id.topic_row_like).performClick();
        app.idle();
        assertEquals("N", shown(list).get(2).getLikeYN());
        assertEquals(0, shown(list).get(2).getLikeCount());
        assertTrue(AppRule.shownText(rv.getChildAt(2)).contains("Good 1"));

        // the slide-delete control hands its Topic to onControlClick: the delete is confirmed first
        ShadowAlertDialog.reset();
        // The reset above clears earlier dialogs, so a non-null latest dialog must come from this
        // click.
        rv.getChildAt(0).findViewById(R.id.list_item_slide_delete).performClick();
        app.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.idle();
        // The first row's topic must be gone from the list's visible text once the positive button
        // is pressed.
        assertTrue(AppRule.shownText(rv), !AppRule.shownText(rv).contains("The first release"));
    }
}

/*
 * Drives the topic list's right-slide menu in a Robolectric activity to test memo mode and the
 * search across all pods. Each test launches the app through AppRule and uses fromRightSlide to
 * tap the slide button and pick a dialog entry. It then reads the recycler adapter's data through
 * shown to check what is listed. Every UI step is followed by app.idle so posted work runs before
 * the next assertion. Back presses check that leaving either mode brings back the plain pod list
 * with its three topics.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.groups.model.Topic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** All-pod search and memo mode, both started from the right slide. */
@RunWith(RobolectricTestRunner.class)
public class MemoAndSearchAllTest {

    @Rule
    public AppRule app = new AppRule();

    /** Taps the right slide button of the shown list and picks entry i of its dialog. */
    private GroupTopicListFragment fromRightSlide(int i) {
        app.activity.lastFragment().getView().findViewById(R.id.action_right_slide).performClick();
        app.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(i);
        app.idle();
        // Entry 0 opens memo mode, which is looked up under the memo stack tag; any other entry is
        // looked up under the plain list tag, and the cast assumes a GroupTopicListFragment sits
        // there.
        return (GroupTopicListFragment) app.activity.findFragment(i == 0 ? GroupTopicListFragment.TAG_STACK_MEMO : GroupTopicListFragment.TAG);
    }

    private static List<Topic> shown(GroupTopicListFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.msg_board_topic_list);
        // Reads the adapter's own data source rather than the drawn rows, so the count includes
        // items that are not laid out; the cast assumes the list uses MessageBoardTopicAdapterTwo.
        return ((MessageBoardTopicAdapterTwo) rv.getAdapter()).getDataSource();
    }

    @Test
    public void memoModeListsOwnMemosAndOpensTheMenu() {
        app.launch();
        GroupTopicListFragment memo = fromRightSlide(0);
        assertSame(memo, app.activity.lastFragment());
        assertTrue(memo.isMemoMode());
        assertEquals(1, shown(memo).size());
        assertEquals("Buy a new notebook.", shown(memo).get(0).getMessage());
        assertNull(memo.getView().findViewById(R.id.msg_board_notification));     // the memo layout

        FloatingActionsMenu menu = memo.getView().findViewById(R.id.bottom_fab_right_more_btn);
        // Expanding and then collapsing checks only that the floating menu works in memo mode, and
        // leaves the screen as it was before the row tap.
        menu.expand();
        app.idle();
        assertTrue(menu.isExpanded());
        menu.collapse();
        app.idle();

        // open the memo, come back: the memo is fetched again
        RecyclerView rv = memo.getView().findViewById(R.id.msg_board_topic_list);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, so this
        // relies on the preceding idle having run the layout pass.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.idle();
        BaseFragment detail = app.activity.lastFragment();
        assertTrue(detail instanceof GroupTopicDetailFragment);
        assertTrue(AppRule.shownText(detail.getView()), AppRule.shownText(detail.getView()).contains("Buy a new notebook."));
        Map<String, String> p = new HashMap<>();                // meanwhile the memo is changed (memo URL, df token)
        p.put("token", "df-minji");
        p.put("topicId", String.valueOf(shown(memo).get(0).getId()));
        p.put("message", "Buy two notebooks.");
        // The change goes through the app's own TopicAddJob with a null last argument, so no
        // fragment receives the response; the memo list can show the new text only by fetching
        // again after back.
        JobRunner.run(new TopicAddJob(memo.getApplicationContext(), memo.getRequestUrl(R.string.url_msgboard_topic_add, true), p, null));
        app.idle();
        app.activity.onBackPressed();
        app.idle();
        assertSame(memo, app.activity.lastFragment());
        assertEquals(1, shown(memo).size());
        assertEquals("Buy two notebooks.", shown(memo).get(0).getMessage());

        app.activity.onBackPressed();                           // back leaves memo mode
        app.idle();
        GroupTopicListFragment pod = (GroupTopicListFragment) app.activity.lastFragment();
        assertFalse(pod.isMemoMode());
        assertEquals(3, shown(pod).size());
    }

    @Test
    public void searchAllPodsGivesResultsWithTheirPods() {
        app.launch();
        // Entry 1 starts the search and pushes the keyword form on top, so the list is taken from
        // the tag lookup while lastFragment is the form.
        GroupTopicListFragment all = fromRightSlide(1);
        assertTrue(all.isHomeSearchMode());
        BaseFragment top = app.activity.lastFragment();
        assertTrue(top instanceof GroupTopicFilterSetFragmentKeyword);
        ((EditText) top.getView().findViewById(R.id.form_keyword_input)).setText("review");
        top.getView().findViewById(R.id.form_done).performClick();
        app.idle();
        assertSame(all, app.activity.lastFragment());
        assertEquals(1, shown(all).size());
        // A result keeps the title of the pod it came from, which the detail screen then uses as
        // its action bar title.
        assertEquals("Team Syvivan", shown(all).get(0).getBoardTitle());
        assertEquals(all.getLocalizedString("txt_title_search_all_pod"),
                ((TextView) all.getView().findViewById(R.id.action_bar_title)).getText().toString());

        // a result opens under its own pod's name; back keeps the results, back again leaves the search
        RecyclerView rv = all.getView().findViewById(R.id.msg_board_topic_list);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.idle();
        BaseFragment detail = app.activity.lastFragment();
        assertTrue(detail instanceof GroupTopicDetailFragment);
        assertEquals("Team Syvivan", ((TextView) detail.getView().findViewById(R.id.action_bar_title)).getText().toString());
        // The first back returns from the detail with the single result still listed; the second
        // back leaves search mode.
        app.activity.onBackPressed();
        app.idle();
        assertSame(all, app.activity.lastFragment());
        assertEquals(1, shown(all).size());
        app.activity.onBackPressed();
        app.idle();
        GroupTopicListFragment pod = (GroupTopicListFragment) app.activity.lastFragment();
        assertFalse(pod.isHomeSearchMode());
        assertEquals(3, shown(pod).size());
    }
}

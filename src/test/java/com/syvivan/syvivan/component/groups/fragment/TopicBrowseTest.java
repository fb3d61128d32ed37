/*
 * Drives the started app through AppRule to check how the topic list screen browses one pod's
 * topics: paging, refresh, the pod picker, keyword and filter search, opening rows, back handling
 * and the dark theme. addTopic runs the app's own TopicAddJob against the rule's local server and
 * waits for the job runner, so topics a test needs at start must be posted before app.launch().
 * The helpers list, rows, shown and sub read the live GroupTopicListFragment each time they are
 * called, so they follow the screen after navigation. Each user action is followed by app.idle()
 * so queued work finishes before the next assertion.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.message.model.TopicFilterSearch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Browsing a pod's topic list against the server stand-in: paging and refresh, the pod list, search,
 * filter, opening a topic, back and the dark theme.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicBrowseTest {

    @Rule
    public AppRule app = new AppRule();

    /** Posts a topic of the user to the user's default pod through the app's TopicAddJob. */
    private void addTopic(String message, String... extra) {
        // token and message are always sent; pairs from extra are put afterwards, so an extra pair
        // with the same key replaces them.
        Map<String, String> p = new HashMap<>();
        p.put("token", "tok-minji");
        p.put("message", message);
        // extra is read as key, value pairs, so ("importance", "Y") becomes importance=Y; the
        // count must be even or extra[i + 1] runs past the array end.
        for (int i = 0; i < extra.length; i += 2) p.put(extra[i], extra[i + 1]);
        // The URL joins the rule server's port with the add-topic path from the app's string
        // resources, so the job posts to the server the rest of the test reads from.
        String url = "http://127.0.0.1:" + app.server.getPort()
                + RuntimeEnvironment.getApplication().getString(R.string.url_msgboard_topic_add);
        JobRunner.run(new TopicAddJob(RuntimeEnvironment.getApplication(), url, p, null));
        // Blocks until the runner has no work left, with 10000 as its limit, so the topic is on
        // the server before the caller launches or refreshes.
        JobRunner.awaitIdle(10000);
    }

    private GroupTopicListFragment list() {
        // Finds the list by its tag rather than taking the top fragment, so it still works while
        // the search, detail or pod screen is on top.
        return (GroupTopicListFragment) app.activity.findFragment(GroupTopicListFragment.TAG);
    }

    private RecyclerView rows() {
        // The light-theme list; with the dark theme the rows live in
        // darktheme_msg_board_topic_list, so these helpers suit only the light layout.
        return list().getView().findViewById(R.id.msg_board_topic_list);
    }

    private List<Topic> shown() {
        // The adapter's data source holds every loaded topic across pages, not only the rows laid
        // out on screen, so a size of 7 means two pages were loaded.
        return ((MessageBoardTopicAdapterTwo) rows().getAdapter()).getDataSource();
    }

    private String sub() {
        TextView t = list().getView().findViewById(R.id.action_bar_sub);
        // A hidden subtitle reads as "", the same as a blank one, so tests compare with "" for "no
        // search active" and with text such as "(6)" otherwise.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private void click(int id) {
        list().getView().findViewById(id).performClick();
        app.idle();
    }

    private void back() {
        app.activity.onBackPressed();
        app.idle();
    }

    private void search(String word) {
        // Tapping the search field on the list opens the keyword screen on top instead of editing
        // in place.
        click(R.id.common_cancel_search);
        BaseFragment top = app.activity.lastFragment();
        assertTrue(top instanceof GroupTopicFilterSetFragmentKeyword);
        ((EditText) top.getView().findViewById(R.id.form_keyword_input)).setText(word);
        // form_done submits the typed word; after idle the keyword screen is gone and the list
        // shows the results.
        top.getView().findViewById(R.id.form_done).performClick();
        app.idle();
    }

    @Test
    public void pagingRefreshAndNewButton() throws Exception {
        // Four topics plus the three the pod starts with make seven, one more than a page of five,
        // so page 2 holds two.
        for (int i = 1; i <= 4; i++) addTopic("Note " + i);
        app.launch();
        assertEquals(5, shown().size());                        // 7 topics, page size 5
        assertEquals("Note 4", shown().get(0).getMessage());

        // Reaching row 4, the last row of page 1, is what makes the list request the next page.
        rows().scrollToPosition(4);                              // the user reaches the end
        app.idle();
        assertEquals(7, shown().size());                        // 4115 appended page 2
        // At row 6 the list already holds all seven, so no further request adds rows.
        rows().scrollToPosition(6);
        app.idle();
        assertEquals(7, shown().size());                        // no further page
        // Opening a topic and coming back makes the list reload; the size check proves both loaded
        // pages return, not just page 1.
        rows().findViewHolderForAdapterPosition(6).itemView.performClick();
        app.idle();
        back();                                                 // back from a topic: pages 1..2 again (refreshYN)
        assertEquals(7, shown().size());

        addTopic("Note 5");
        // Cycling the activity through pause, stop, restart and resume reloads page 1, so the
        // topic added while away shows first and the spinner has stopped.
        app.controller.pause().stop().restart().resume();        // the user comes back to the app: page 1 again
        app.idle();
        SwipeRefreshLayout swipe = list().getView().findViewById(R.id.msg_board_topic_list_swipe_layout);
        assertEquals("Note 5", shown().get(0).getMessage());
        assertFalse(swipe.isRefreshing());

        addTopic("Note 5b");
        rows().scrollToPosition(0);                              // pulled down at the top
        app.idle();
        // The refresh listener is not public on SwipeRefreshLayout, so reflection reads mListener
        // and calls onRefresh directly in place of a real pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();   // pull to refresh
        app.idle();
        // Nine topics now exist (7 + Note 5 + Note 5b), yet a refresh keeps only page 1, so five
        // rows remain.
        assertEquals(5, shown().size());
        assertEquals("Note 5b", shown().get(0).getMessage());
        assertFalse(swipe.isRefreshing());

        // another device adds a topic: the "new" button shows, a tap reloads page 1 and hides it
        addTopic("Note 6");
        // The payload is JSON built with the board id of the pod on screen, read from the
        // fragment, and a macAddress and author other than the app user's.
        EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(4255, "{\"notificationType\":\"topic\",\"actionKey\":\"create\","
                + "\"boardId\":\"" + list().getMBoardInfo().getId() + "\",\"id\":\"1\",\"author\":\"jun@syvivan.test\",\"macAddress\":\"other\"}"));
        app.idle();
        View newBtn = list().getView().findViewById(R.id.NewBtn_Layout);
        assertEquals(View.VISIBLE, newBtn.getVisibility());
        newBtn.performClick();
        app.idle();
        // The tap both hides the button and reloads, so the newest topic, Note 6, is first.
        assertEquals(View.GONE, newBtn.getVisibility());
        assertEquals("Note 6", shown().get(0).getMessage());
    }

    /** Taps the row of the pod list (on top) whose title starts with the text. */
    private void tapPod(String title) {
        BaseFragment pods = app.activity.lastFragment();
        assertTrue(pods instanceof GroupListFragment);
        ViewGroup rowsOfPods = pods.getView().findViewById(R.id.form_container);
        for (int i = 0; i < rowsOfPods.getChildCount(); i++) {
            // Matches by prefix of the row's whole shown text and clicks the first match only; the
            // error lists all rows' text to show what was there.
            if (AppRule.shownText(rowsOfPods.getChildAt(i)).startsWith(title)) {
                rowsOfPods.getChildAt(i).performClick();
                app.idle();
                return;
            }
        }
        throw new AssertionError("no pod " + title + " in " + AppRule.shownText(rowsOfPods));
    }

    @Test
    public void podListSwitchesThePod() {
        // Six topics plus three make nine: page 1 holds five and the scroll to row 4 loads the
        // other four.
        for (int i = 1; i <= 6; i++) addTopic("Note " + i);
        app.launch();
        GroupTopicListFragment shown = list();
        rows().scrollToPosition(4);
        app.idle();
        rows().scrollToPosition(8);
        app.idle();
        LinearLayoutManager lm = (LinearLayoutManager) rows().getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);

        // action_left_slide opens the pod list; picking the pod already shown returns to the same
        // fragment with its nine rows kept but scrolled back to the top.
        click(R.id.action_left_slide);                          // the same pod: back on top, no reload
        tapPod("Default");
        assertSame(shown, app.activity.lastFragment());
        assertEquals(9, shown().size());
        assertEquals(0, lm.findFirstVisibleItemPosition());

        // The folder button opens the pod list too; another pod reuses the same fragment object,
        // replacing its title, board info and rows with that pod's three topics.
        click(R.id.msg_board_topic_folder);                     // another pod: switchFolder
        tapPod("Team Syvivan");
        assertSame(shown, app.activity.lastFragment());
        assertEquals("Team Syvivan", ((TextView) list().getView().findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(3, shown().size());
        assertEquals("Team Syvivan", list().getMBoardInfo().getTitle());
    }

    @Test
    public void keywordSearchCountClearAndBack() {
        // Six topics with the same word give a total of six matches, more than one page.
        for (int i = 1; i <= 6; i++) addTopic("budget line " + i);
        app.launch();
        // The search finds "budget line" topics with "Budget", so matching ignores case.
        search("Budget");
        assertEquals(5, shown().size());                        // 4117, first page
        // The subtitle shows the server's total count, 6, while only five rows are loaded.
        assertEquals("(6)", sub());
        assertEquals("Budget", ((EditText) list().getView().findViewById(R.id.common_cancel_search)).getText().toString());
        rows().scrollToPosition(4);
        app.idle();
        assertEquals(6, shown().size());                        // 4118 appended

        // One back press from the results returns to the unfiltered first page and clears the
        // stored word.
        back();                                                 // back leaves the search
        assertSame(list(), app.activity.lastFragment());
        assertEquals("", sub());
        assertEquals(5, shown().size());
        assertEquals("", list().getSearchWord());

        search("review");
        // Only the seeded "Please review the new list screen." topic matches, so the count is 1.
        assertEquals(1, shown().size());
        assertEquals("(1)", sub());
        // The clear button empties the word and reopens the keyword screen rather than just
        // clearing results.
        click(R.id.search_field_parent_right);                  // clear button: empty word, search screen again
        BaseFragment top = app.activity.lastFragment();
        assertTrue(top instanceof GroupTopicFilterSetFragmentKeyword);
        // With no word typed, form_done shows a toast and the keyword screen stays on top.
        top.getView().findViewById(R.id.form_done).performClick();  // an empty word is refused
        app.idle();
        assertSame(top, app.activity.lastFragment());
        assertEquals(list().getLocalizedString("txt_keyword_empty"), ShadowToast.getTextOfLatestToast());
        // Backing out of the keyword screen leaves the list unfiltered, the same as clearing the
        // search.
        back();
        assertSame(list(), app.activity.lastFragment());
        assertEquals("", sub());
        assertEquals(5, shown().size());
    }

    @Test
    public void filterSearchSubtitleAndClose() {
        // The extra pair marks the topic important, so it is the only match for the importance
        // filter.
        addTopic("mine and important", "importance", "Y");
        app.launch();
        click(R.id.action_search_filter);
        BaseFragment top = app.activity.lastFragment();
        assertTrue(top instanceof GroupTopicFilterSetFragment2);
        ViewGroup checks = top.getView().findViewById(R.id.form_container);
        // Filter checkboxes are found by their view tag, which holds the filter field name.
        for (int i = 0; i < checks.getChildCount(); i++) {
            if ("importance".equals(checks.getChildAt(i).getTag())) ((CheckBox) checks.getChildAt(i)).setChecked(true);
        }
        top.getView().findViewById(R.id.form_done).performClick();
        app.idle();
        assertSame(list(), app.activity.lastFragment());
        assertEquals(1, shown().size());
        assertEquals("mine and important", shown().get(0).getMessage());
        assertEquals("Important (1)", sub());                   // "status (count)"
        // While a filter is active the bottom menu button is hidden.
        assertEquals(View.GONE, list().getView().findViewById(R.id.bottom_fab_right_more_btn).getVisibility());

        GroupTopicListFragment shown = list();
        click(R.id.action_close);                               // the close button leaves the filter
        assertSame(shown, app.activity.lastFragment());
        assertEquals("", sub());
        // Closing the filter reloads all topics: the one added plus the three present at start.
        assertEquals(4, shown().size());
        assertTrue(list().getView().findViewById(R.id.action_left_slide).isShown());   // the slide button is back
    }

    @Test
    public void backCollapsesMenuThenLeavesSearchThenCloses() {
        app.launch();
        // "Kick-off" matches a single seeded topic.
        search("Kick-off");
        FloatingActionsMenu menu = list().getView().findViewById(R.id.bottom_fab_right_more_btn);
        menu.expand();
        app.idle();
        // Back presses are consumed in order: the first collapses the open menu, the second leaves
        // the search and restores all three rows, the third finishes the activity.
        back();
        assertFalse(menu.isExpanded());
        assertEquals(1, shown().size());
        back();
        assertEquals(3, shown().size());
        assertEquals("", sub());
        assertEquals("", list().getSearchWord());
        back();
        assertTrue(app.activity.isFinishing());
    }

    /** Searches with the filter through the list's own search and gives the count of its subtitle. */
    private int filtered(TopicFilterSearch f) {
        // Sets the filter on the list and refreshes directly, skipping the filter screen.
        list().setFilter(f);
        list().TopicListRefresh();
        app.idle();
        // The total is read from the trailing "(n)" of the subtitle, whatever label precedes it.
        Matcher m = Pattern.compile("\\((\\d+)\\)$").matcher(sub());
        assertTrue(sub(), m.find());
        // Page 1 holds at most five rows, so "(11)" must come with five loaded rows and "(1)" with
        // one; the total n is returned.
        assertEquals(Math.min(5, Integer.parseInt(m.group(1))), shown().size());
        return Integer.parseInt(m.group(1));
    }

    private static TopicFilterSearch filter(String field) {
        TopicFilterSearch f = new TopicFilterSearch();
        // Each flag field is set to "Y" except taskStatus, which takes "2"; any other string falls
        // to default and is used as one member address.
        switch (field) {
            case "myTopic": f.setMyTopic("Y"); break;
            case "unRead": f.setUnRead("Y"); break;
            case "tagToMe": f.setTagToMe("Y"); break;
            case "assignToMe": f.setAssignToMe("Y"); break;
            case "relateToMe": f.setRelateToMe("Y"); break;
            case "alarmToMe": f.setAlarmToMe("Y"); break;
            case "importance": f.setImportance("Y"); break;
            case "schedule": f.setSchedule("Y"); break;
            case "temporary": f.setTemporary("Y"); break;
            case "privateYN": f.setPrivateYN("Y"); break;
            case "workReport": f.setWorkReport("Y"); break;
            case "recent": f.setRecent("Y"); break;
            case "bizTopic": f.setBizTopic("Y"); break;
            case "taskStatus": f.setTaskStatus("2"); break;
            default: f.setMembers(new ArrayList<>(Arrays.asList(field)));
        }
        return f;
    }

    @Test
    public void eachFilterFieldAndTheSubtitleRules() {
        String me = "me@syvivan.test";
        // Each topic sets one field so that every single-field filter below matches exactly one of
        // them.
        addTopic("imp", "importance", "Y");
        addTopic("work", "workReport", "Y");
        addTopic("biz", "bizTopic", "Y");
        addTopic("task", "taskStatus", "2");
        addTopic("tagged", "tagList", me);
        addTopic("assigned", "handlerList", me);
        addTopic("dated", "schedule", "2099-01-01 09:00:00");
        addTopic("draft", "completeYN", "N");
        addTopic("secret", "privateYN", "Y");
        addTopic("alarm");
        app.launch();
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Sets a reminder on the top row one day ahead, 86400000 ms, written in UTC as yyyy-MM-dd
        // HH:mm:ss, so the schedule filter finds a second topic.
        list().topicReminderSetJob(String.valueOf(shown().get(0).getId()), utc.format(new Date(System.currentTimeMillis() + 86400000L)));
        app.idle();

        assertEquals(11, filtered(filter("myTopic")));          // 10 added + the seeded one
        assertTrue(sub(), sub().startsWith("My topics ("));
        rows().scrollToPosition(4);
        app.idle();
        // Scrolling to row 4 loads page 2 of the filter, giving 5 + 5 = 10 of the 11 matches.
        assertEquals(10, shown().size());                       // 4118: the next page of the filter
        // Changing the filter returns the list to page 1 even though page 2 had been loaded.
        assertEquals(2, filtered(filter("unRead")));           // a new filter starts on page 1 again
        assertEquals(11, filtered(filter("relateToMe")));
        assertEquals(13, filtered(filter("recent")));
        assertEquals(2, filtered(filter("schedule")));          // the dated topic and the reminder
        // Each pair is a filter and the message of the one topic it must find; the last is a
        // member filter by the seeded topic's author.
        String[][] single = {{"tagToMe", "tagged"}, {"assignToMe", "assigned"}, {"alarmToMe", "alarm"},
                {"importance", "imp"}, {"temporary", "draft"}, {"privateYN", "secret"}, {"workReport", "work"},
                {"bizTopic", "biz"}, {"taskStatus", "task"}, {"jun@syvivan.test", "Kick-off meeting on Monday at 10:00."}};
        for (String[] c : single) {
            assertEquals(c[0], 1, filtered(filter(c[0])));
            assertEquals(c[0], c[1], shown().get(0).getMessage());
        }
        // The loop ends on the member filter, so its label is the one left in the subtitle.
        assertEquals("By member (1)", sub());

        TopicFilterSearch two = filter("myTopic");              // several fields: the "multiple" label
        two.setImportance("Y");
        // Only "imp" is both the user's and important, so the count is 1 and the label for several
        // fields is "Filtered".
        assertEquals(1, filtered(two));
        assertEquals("Filtered (1)", sub());
        // Setting a word while a filter is active joins both into the subtitle as "status, word
        // (count)".
        list().setSearchWord("ta");                             // filter and word: "status, word (count)"
        assertEquals(2, filtered(filter("myTopic")));
        assertEquals("My topics, ta (2)", sub());
    }

    private Topic shownTopic(String messageStart) {
        // Returns the first loaded topic whose message starts with the text; its index in the data
        // source is then used as an adapter position.
        for (Topic t : shown()) if (t.getMessage().startsWith(messageStart)) return t;
        throw new AssertionError("not listed: " + messageStart);
    }

    @Test
    public void openTopicDraftAndRedirect() {
        addTopic("half written", "completeYN", "N");
        app.launch();
        // Finds the row by its adapter position, so the topic must be among the laid-out rows.
        rows().findViewHolderForAdapterPosition(shown().indexOf(shownTopic("Please review"))).itemView.performClick();
        app.idle();
        BaseFragment top = app.activity.lastFragment();
        assertTrue(top instanceof GroupTopicDetailFragment);
        String text = AppRule.shownText(top.getView());
        assertTrue(text, text.contains("Please review the new list screen.") && text.contains("Sora Lee"));
        back();

        rows().findViewHolderForAdapterPosition(shown().indexOf(shownTopic("half written"))).itemView.performClick();
        app.idle();
        top = app.activity.lastFragment();
        // A topic sent with completeYN N opens in the add screen with its message filled in, not
        // in the detail screen.
        assertTrue(top instanceof GroupTopicAddFragment);                  // a draft opens in the editor
        assertEquals("half written", ((EditText) top.getView().findViewById(R.id.topic_add_message)).getText().toString());
        back();

        // a redirect names the topic by id alone: it opens when the list is shown again
        int id = shownTopic("Kick-off").getId();
        // The keyword screen is put on top first, so the list is not showing when the event naming
        // the topic arrives.
        click(R.id.common_cancel_search);
        EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(4402, String.valueOf(id)));
        app.idle();
        // Back reveals the list, which then opens the detail of the topic named by the event.
        back();
        top = app.activity.lastFragment();
        assertTrue(top instanceof GroupTopicDetailFragment);
        text = AppRule.shownText(top.getView());
        assertTrue(text, text.contains("Kick-off meeting on Monday at 10:00.") && text.contains("Jun Park"));
        back();
        assertSame(list(), app.activity.lastFragment());
        assertTrue(app.activity.lastFragment() instanceof GroupTopicListFragment);
    }

    @Test
    public void darkThemeFromTheSettingUsesTheDarkViews() {
        // The dark setting is saved before launch so the list builds its dark views from the
        // start.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).save(AllThemes.PREF_KEY_DARK_THEME, true);
        try {
            app.launch();
            assertTrue(AllThemes.darkTheme);
            View root = list().getView();
            RecyclerView dark = root.findViewById(R.id.darktheme_msg_board_topic_list);
            // The dark list shows the same three topics while the light list and light menu stay
            // hidden.
            assertEquals(3, dark.getAdapter().getItemCount());
            assertTrue(dark.isShown());
            assertFalse(root.findViewById(R.id.msg_board_topic_list).isShown());
            assertFalse(root.findViewById(R.id.bottom_fab_right_more_btn).isShown());
            FloatingActionsMenu menu = root.findViewById(R.id.darktheme_bottom_fab_right_more_btn);
            assertTrue(menu.isShown());
            menu.expand();
            app.idle();
            assertTrue(root.findViewById(R.id.msg_board_notification2).isShown());
            assertFalse(root.findViewById(R.id.msg_board_topic_annonymous_user2).isShown());   // A pods only
            assertTrue(root.findViewById(R.id.darktheme_msg_board_topic_add).isShown());
            // The swipe layout's background must be the bk_background color, read from the app's
            // resources rather than a literal.
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.bk_background),
                    ((ColorDrawable) root.findViewById(R.id.darktheme_msg_board_topic_list_swipe_layout).getBackground()).getColor());
            // Back collapses the dark menu as it does the light one.
            back();
            assertFalse(menu.isExpanded());
        } finally {
            // AllThemes.darkTheme is a static field that keeps its value after the test, so it is
            // put back to false even when an assertion fails.
            AllThemes.darkTheme = false;
        }
    }
}

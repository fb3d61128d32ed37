/*
 * Checks what the app shows right after launch: the default pod's title, its three topics and the
 * member info in the expanded menu. A second test picks an empty pod from the slide list and
 * checks that the empty view replaces the rows.
 */
package com.syvivan.syvivan.component.groups.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.syvivan.syvivan.AppRule;
import com.syvivan.syvivan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app opens on the default pod's topic list, filled from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicListStartTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void firstScreenShowsThePodAndItsTopics() {
        app.launch();
        // Right after launch the list is the top fragment, so lastFragment can be cast directly.
        GroupTopicListFragment list = (GroupTopicListFragment) app.activity.lastFragment();
        View root = list.getView();

        assertEquals("Default", ((TextView) root.findViewById(R.id.action_bar_title)).getText().toString());
        RecyclerView topics = root.findViewById(R.id.msg_board_topic_list);
        assertEquals(3, topics.getAdapter().getItemCount());
        String shown = AppRule.shownText(topics);
        assertTrue(shown, shown.contains("Kick-off meeting on Monday at 10:00.") && shown.contains("Jun Park"));
        // The empty view stays GONE while the pod has topics.
        assertEquals(View.GONE, root.findViewById(R.id.station_home_empty_view).getVisibility());

        FloatingActionsMenu menu = root.findViewById(R.id.bottom_fab_right_more_btn);
        menu.expand();
        app.idle();
        // The info panel appears only after the menu is expanded and idle.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ws_detail_info_parent).getVisibility());
        String info = AppRule.shownText(root.findViewById(R.id.ws_detail_info_parent));
        assertTrue(info, info.contains("Minji Kim"));
    }

    @Test
    public void emptyPodShowsTheEmptyView() {
        app.launch();
        // openSlide puts the pod list on top; its rows are children of form_container.
        app.activity.openSlide();
        app.idle();
        ViewGroup rows = app.activity.lastFragment().getView().findViewById(R.id.form_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.pod_row_title);
            // Rows without a pod_row_title view are skipped by the null check before the title is
            // compared.
            if (title != null && "Archive 2025".contentEquals(title.getText())) row.performClick();
        }
        app.idle();
        View root = app.activity.lastFragment().getView();
        assertEquals("Archive 2025", ((TextView) root.findViewById(R.id.action_bar_title)).getText().toString());
        // The pod has no topics, so the empty view is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.station_home_empty_view).getVisibility());
    }
}

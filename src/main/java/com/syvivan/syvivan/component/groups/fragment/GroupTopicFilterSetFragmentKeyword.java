/*
 * Uses the shared form layout with its keyword input made visible, prefilled with the current
 * search word and the cursor placed at its end. The done button and the keyboard's editor action
 * both call apply. apply trims the input, refuses an empty word with a toast, and otherwise passes
 * the word to the target GroupTopicListFragment before closing. The setters must run before
 * onActivityCreated, which reads the home-search, memo and title values to build the form title.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.component.message.model.TopicFilterSearch;
import com.syvivan.syvivan.component.people.model.PeopleGroup;

/**
 * Keyword search of the topic list: the typed word goes back through the target's setSearchWord
 * and the list searches when it is shown again. An empty word is refused with a toast.
 */
public class GroupTopicFilterSetFragmentKeyword extends BaseFragment {

    public static final String TAG = GroupTopicFilterSetFragmentKeyword.class.getName();

    private TopicFilterSearch mFilter;
    private boolean mHomeSearchMode = false;
    private boolean mMemoMode = false;
    private String mTitle;
    private PeopleGroup mCurrentGroup;
    private String mSearchWord = "";
    private String hasInBoundApiKey = "";
    private EditText mInput;

    public void setFilter(TopicFilterSearch filter) {
        this.mFilter = filter;
    }

    public void setHomeSearchMode(boolean homeSearchMode) {
        this.mHomeSearchMode = homeSearchMode;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setCurrentGroup(PeopleGroup group) {
        this.mCurrentGroup = group;
    }

    public void setSearchWord(String word) {
        this.mSearchWord = word;
    }

    public void setMemoMode(boolean memoMode) {
        this.mMemoMode = memoMode;
    }

    public void setHasInBoundApiKey(String hasInBoundApiKey) {
        this.hasInBoundApiKey = hasInBoundApiKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        // Home search gives the search-all label. Otherwise, memo mode or an empty title gives the
        // plain search label, and any other case shows mTitle.
        GroupListFragment.initForm(this, mHomeSearchMode ? getLocalizedString("txt_search_all")
                : mMemoMode || TextUtils.isEmpty(mTitle) ? getLocalizedString("cm_search") : mTitle);
        GroupListFragment.initDone(this, getLocalizedString("cm_search"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });

        mInput = root.findViewById(R.id.form_keyword_input);
        mInput.setVisibility(View.VISIBLE);
        mInput.setHint(getLocalizedString("cm_search"));
        mInput.setTextColor(getColorManager().getTextColor_Level3_6());
        mInput.setHintTextColor(getColorManager().getTextColor_gray_Level2_2());
        // A null search word leaves the field empty. Setting the selection to the length puts the
        // cursor after the text, for example after 5 characters for "hello".
        if (mSearchWord != null) {
            mInput.setText(mSearchWord);
            mInput.setSelection(mInput.length());
        }
        // Any editor action runs apply whatever its actionId, and returning true consumes it.
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                apply();
                return true;
            }
        });
        mInput.requestFocus();
    }

    private void apply() {
        // The input is trimmed, so a word of only spaces counts as empty and the screen stays
        // open.
        String word = mInput.getText().toString().trim();
        if (word.isEmpty()) {
            showShortToast(getLocalizedString("txt_keyword_empty"));
            return;
        }
        // Without a list target nothing is passed back, but the screen still closes.
        if (getTargetFragment() instanceof GroupTopicListFragment) {
            GroupTopicListFragment list = (GroupTopicListFragment) getTargetFragment();
            list.setSearchWord(word);
            // a home search list does not reload when shown again, so the search starts here
            if (mHomeSearchMode) list.TopicListRefresh();
        }
        finish();
    }
}

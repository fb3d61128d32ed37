package com.syvivan.syvivan.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.manager.LanguagePackManager;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.Language;
import com.syvivan.syvivan.common.model.RefreshBroadcast;
import com.syvivan.syvivan.component.groups.fragment.GroupListFragment;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the screens as a stack in R.id.main_container: the top one is shown, the ones below are
 * hidden. The left slide is the pod list (GroupListFragment) pushed on the stack; the right slide
 * offers memo mode and the search over all pods.
 */
public class BaseActivity extends FragmentActivity {

    /** The theme switch, as the screens ask for it. */
    public static class ThemeManager {
        public boolean get() {
            return AllThemes.darkTheme;
        }
    }

    private static String sTopTag = "";

    private final List<BaseFragment> mStack = new ArrayList<BaseFragment>();
    private final ThemeManager mThemeManager = new ThemeManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSlideMenuEnabled = true;
    private boolean mRightSlideMenuEnabled = true;

    /** Set when the app was opened from a notification; the profile is then loaded again. */
    public boolean consumedNotificaiton = false;

    /** The tag of the screen on top, "" when there is none. */
    public static String peekTopFragment() {
        return sTopTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sTopTag = "";
    }

    private static BaseActivity sShown;

    /** The activity on screen, null when none is; a job reaches the screen that sent it through it. */
    public static BaseActivity shown() {
        return sShown;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sShown = this;
    }

    @Override
    protected void onPause() {
        if (sShown == this) sShown = null;
        super.onPause();
    }

    // ---- the stack

    public void addFragment(BaseFragment fragment, String tag) {
        if (fragment.isShouldCloseMenuAfterCreate()) {
            closeSlide();
        }
        BaseFragment top = lastFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(R.id.main_container, fragment, tag);
        transaction.commitAllowingStateLoss();
        mStack.add(fragment);
        sTopTag = tag == null ? "" : tag;
        if (top != null) {
            top.onFragmentStop();
        }
    }

    /**
     * Takes the screen off the stack. When it was on top, the one below is shown and gets
     * onFragmentResume. An emptied stack calls onStackEmpty, unless a screen is added at once.
     */
    public void finishFragment(BaseFragment fragment) {
        int index = mStack.indexOf(fragment);
        if (index < 0) return;
        boolean wasTop = index == mStack.size() - 1;
        mStack.remove(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        BaseFragment top = lastFragment();
        if (wasTop && top != null) {
            transaction.show(top);
        }
        transaction.commitAllowingStateLoss();
        sTopTag = top == null || top.getTag() == null ? "" : top.getTag();
        if (wasTop) {
            fragment.onFragmentStop();
            if (top != null) {
                top.onFragmentResume();
            }
        }
        if (mStack.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStack.isEmpty() && !isFinishing()) {
                        onStackEmpty();
                    }
                }
            });
        }
    }

    /** The last screen was closed by the app itself (not by back). */
    protected void onStackEmpty() {
        finish();
    }

    public BaseFragment lastFragment() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    /** The highest screen on the stack with the tag, or null. */
    public BaseFragment findFragment(String tag) {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(mStack.get(i).getTag())) {
                return mStack.get(i);
            }
        }
        return null;
    }

    public List<BaseFragment> getFragments() {
        return new ArrayList<BaseFragment>(mStack);
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = lastFragment();
        if (top == null) {
            super.onBackPressed();
        } else if (top.isFinishEnabled()) {
            if (mStack.size() > 1) {
                top.finish();
            } else {
                finish();
            }
        }
    }

    /** Target of android:onClick="onControlClick" in layouts: goes to the screen holding the view. */
    public void onControlClick(View v) {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            View root = mStack.get(i).getView();
            for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
                if (p == root) {
                    mStack.get(i).onControlClick(v);
                    return;
                }
            }
        }
        if (lastFragment() != null) lastFragment().onControlClick(v);
    }

    /** Gives the broadcast to every screen on the stack. */
    public void sendRefresh(RefreshBroadcast broadcast) {
        for (BaseFragment fragment : getFragments()) {
            fragment.refresh(broadcast);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sendRefresh(RefreshBroadcast.INSTANCE_TOP_FRAGMENT);
    }

    // ---- slides

    public void setSlideMenuEnabled(boolean enabled) {
        mSlideMenuEnabled = enabled;
    }

    public void setRightSlideMenuEnabled(boolean enabled) {
        mRightSlideMenuEnabled = enabled;
    }

    public void openSlideIfEnabled() {
        if (mSlideMenuEnabled) openSlide();
    }

    public void openRightSlideIfEnabled() {
        if (mRightSlideMenuEnabled) openRightSlide();
    }

    /**
     * Shows the pod list on top, replacing one already open, for the topic list nearest the top
     * (its target, to switch pods).
     */
    public void openSlide() {
        closeSlide();
        GroupTopicListFragment list = null;
        for (int i = mStack.size() - 1; i >= 0 && list == null; i--) {
            if (mStack.get(i) instanceof GroupTopicListFragment && !((GroupTopicListFragment) mStack.get(i)).isMemoMode()) {
                list = (GroupTopicListFragment) mStack.get(i);
            }
        }
        GroupListFragment groupList = new GroupListFragment();
        if (list != null) {
            groupList.setShownBoardId(list.getMBoard().getId());
            groupList.setHasInBoundApiKey(list.getHasInBoundApiKey());
        }
        addFragment(groupList, GroupListFragment.TAG);
        if (list != null) {
            groupList.setTargetFragment(list, 0);
        }
    }

    /** Closes the pod list slide, wherever it is on the stack. */
    public void closeSlide() {
        for (BaseFragment fragment : getFragments()) {
            if (fragment instanceof GroupListFragment) {
                finishFragment(fragment);
            }
        }
    }

    /** The right slide: memo mode, and the search over all pods. */
    public void openRightSlide() {
        CharSequence[] items = {getLanguagePackManager().getString("mn_memo", "mn_memo"),
                getLanguagePackManager().getString("txt_title_search_all_pod", "txt_title_search_all_pod")};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GroupTopicListFragment fragment = new GroupTopicListFragment();
                        if (which == 0) {
                            fragment.setMemoMode(true);
                            addFragment(fragment, GroupTopicListFragment.TAG_STACK_MEMO);
                        } else {
                            fragment.setHomeSearchMode(true);
                            addFragment(fragment, GroupTopicListFragment.TAG);
                        }
                    }
                })
                .show();
    }

    // ---- members the screens use

    public ThemeManager getThemeManager() {
        return mThemeManager;
    }

    public LanguagePackManager getLanguagePackManager() {
        return LanguagePackManager.getInstance(this);
    }

    public PreferenceManager getPreferenceManager() {
        return PreferenceManager.getInstance(this);
    }

    /** The locale of the selected language, else the device's. */
    public Locale getLocale() {
        Locale device = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        Language language = getLanguagePackManager().getSelectedLanguage();
        // the device's locale keeps its country (dates use it) when it speaks the selected language
        if (language != null && (device == null || !device.getLanguage().equals(language.getLanguageCode()))) {
            return language.getLocale();
        }
        return device != null ? device : Locale.getDefault();
    }


    /** The company of the signed-in user: the "company_name" setting, else the domain of the email. */
    public String getCurrentCompanyName() {
        String name = getPreferenceManager().read("company_name", "");
        if (name.isEmpty()) {
            String email = getPreferenceManager().read(PreferenceManager.KEY_EMAIL, "");
            name = email.contains("@") ? email.substring(email.indexOf('@') + 1) : email;
        }
        return name;
    }

    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Remembers the pod last shown, so the next start opens it again. */
    public void setFolderId(int folderId) {
        getPreferenceManager().save(PreferenceManager.KEY_LAST_FOLDER_ID, folderId);
    }

    /** The pod list shows favourites; it reloads when it is on the stack. */
    public void loadFavoriteGroups() {
        RefreshBroadcast broadcast = new RefreshBroadcast(ApplicationComponent.Groups);
        for (BaseFragment fragment : getFragments()) {
            if (fragment instanceof GroupListFragment) {
                fragment.refresh(broadcast);
            }
        }
    }

    /** Called after a notification was consumed: the title bars show the profile picture again. */
    public void loadProfile() {
        consumedNotificaiton = false;
        initActionBarPhotoView();
    }

    /** Shows the profile picture slot of the top screen's title bar. */
    public void initActionBarPhotoView() {
        BaseFragment top = lastFragment();
        View photo = top == null || top.getView() == null ? null : top.getView().findViewById(R.id.action_right_slide_img);
        if (photo != null) {
            photo.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingBar() {
        View bar = findViewById(R.id.main_loading);
        if (bar != null) bar.setVisibility(View.VISIBLE);
    }

    public void dismissLoadingBar() {
        View bar = findViewById(R.id.main_loading);
        if (bar != null) bar.setVisibility(View.GONE);
    }

    /** An alert that also closes on a touch outside; either way the listener is told. */
    public void showAlertInformOutSideTouchDialog(String message, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getLanguagePackManager().getString("btn_ok", "OK"), listener)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onClick(d, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();
    }
}

package com.syvivan.syvivan.common.fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.SyvivanApplicaiton;
import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.helper.SmartDateFormat;
import com.syvivan.syvivan.common.manager.ColorManager;
import com.syvivan.syvivan.common.manager.LanguagePackManager;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.common.model.RefreshBroadcast;
import com.syvivan.syvivan.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of every screen. Screens live on the activity's stack (addFragment / finish); the screen
 * that comes back on top gets onFragmentResume. Clicks of views that name this fragment as their
 * listener, or declare android:onClick="onControlClick" in a layout, arrive in onControlClick.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    private boolean mDuplicateRunChk = false;
    private boolean mFullyLoaded = false;
    private boolean mShouldCloseMenuAfterCreate = false;

    // ---- navigation

    public void addFragment(BaseFragment fragment, String tag) {
        getBaseActivity().addFragment(fragment, tag);
    }

    /** Takes this screen off the stack; the screen below gets onFragmentResume. */
    public void finish() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.finishFragment(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen covered by another is hidden; it resumes when it is on top again.
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    /** Called when this screen is shown on top: first shown, uncovered, or the app resumed. */
    public void onFragmentResume() {
        log("onFragmentResume " + getTag());
    }

    /** Called when this screen stops being the top one: covered or taken off the stack. */
    public void onFragmentStop() {
        log("onFragmentStop " + getTag());
    }

    /** Back pressed on this screen: true lets it close, false means the screen consumed it. */
    public boolean isFinishEnabled() {
        return true;
    }

    /** Screens fill their own title bar here. */
    public void updateActionBar() {
    }

    /** Lets the activity build its options menu again. */
    public void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /** Called after a language change: the title bar texts are set again. */
    public void localize() {
        if (getView() != null) {
            updateActionBar();
        }
    }

    /** Screens that show data of broadcast.component reload it here. */
    public void refresh(RefreshBroadcast broadcast) {
    }

    public String getCurrentCompanyName() {
        return getBaseActivity().getCurrentCompanyName();
    }

    public void setSlideMenuEnabled(boolean enabled) {
        if (getBaseActivity() != null) getBaseActivity().setSlideMenuEnabled(enabled);
    }

    public void setRightSlideMenuEnabled(boolean enabled) {
        if (getBaseActivity() != null) getBaseActivity().setRightSlideMenuEnabled(enabled);
    }

    /** When set, adding this screen closes the pod list slide. */
    public void setShouldCloseMenuAfterCreate(boolean close) {
        mShouldCloseMenuAfterCreate = close;
    }

    public boolean isShouldCloseMenuAfterCreate() {
        return mShouldCloseMenuAfterCreate;
    }

    // ---- clicks

    @Override
    public void onClick(View v) {
        onControlClick(v);
    }

    /** The title bar buttons shared by all screens; screens handle their own ids first. */
    public void onControlClick(View v) {
        switch (v.getId()) {
            case R.id.action_left_slide:
                getBaseActivity().openSlideIfEnabled();
                break;
            case R.id.action_right_slide:
                getBaseActivity().openRightSlideIfEnabled();
                break;
            case R.id.action_close:
                // like back: a screen may consume it first (e.g. the topic list leaves its filter)
                if (isFinishEnabled()) finish();
                break;
            default:
                break;
        }
    }

    // ---- context

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public SyvivanApplicaiton getSyvivanApplication() {
        return (SyvivanApplicaiton) getApplicationContext();
    }

    /** The application context; also after this screen was taken off the stack. */
    public Context getApplicationContext() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }
        return SyvivanApplicaiton.getInstance();
    }

    // ---- strings

    /** The language pack's text for the key, else the key itself. */
    public String getLocalizedString(String key) {
        return getLanguagePackManager().getString(key, key);
    }

    public String getLocalizedString(String key, String def) {
        return getLanguagePackManager().getString(key, def);
    }

    /** The key's text in the colour of destructive entries (delete). */
    public CharSequence getLocalizedColorString(String key) {
        SpannableString text = new SpannableString(getLocalizedString(key));
        text.setSpan(new ForegroundColorSpan(getColorManager().getDestructiveColor()), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public LanguagePackManager getLanguagePackManager() {
        return LanguagePackManager.getInstance(getApplicationContext());
    }

    public Locale getLocale() {
        return getBaseActivity() != null ? getBaseActivity().getLocale() : Locale.getDefault();
    }

    // ---- UI

    public void showLoadingBar() {
        if (getBaseActivity() != null) getBaseActivity().showLoadingBar();
    }

    public void dismissLoadingBar() {
        if (getBaseActivity() != null) getBaseActivity().dismissLoadingBar();
    }

    public void showShortToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showAlertInformDialog(String message) {
        if (getActivity() == null) return;
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(getLocalizedString("btn_ok", "OK"), null)
                .show();
    }

    public void showAlertConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        showAlertConfirmDialog(message, getLocalizedString("btn_done"), getLocalizedString("btn_cancel"), listener);
    }

    /** The listener gets BUTTON_POSITIVE for ok and BUTTON_NEGATIVE for cancel. */
    public void showAlertConfirmDialog(String message, String ok, String cancel,
                                       DialogInterface.OnClickListener listener) {
        if (getActivity() == null) return;
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(ok, listener)
                .setNegativeButton(cancel, listener)
                .show();
    }

    /** Sets the title bar's title to the language pack's text for the key (else the key). */
    public void updateActionBarTitle(String key) {
        setActionBarText(R.id.action_bar_title, getLocalizedString(key));
    }

    /** Sets the title to the pack's text for the key, or def when the pack has none. */
    public void updateActionBarTitle(String key, String def) {
        setActionBarText(R.id.action_bar_title, getLocalizedString(key, def));
    }

    /** Clears the title bar's status line (the subtitle). */
    public void deleteActionBarStatus() {
        setActionBarText(R.id.action_bar_sub, "");
    }

    private void setActionBarText(int id, String text) {
        View view = getView() == null ? null : getView().findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    public void applyLocalizedLangaugeFab(int id, String key) {
        View view = getView() == null ? null : getView().findViewById(id);
        if (view instanceof FloatingActionButton) {
            ((FloatingActionButton) view).setTitle(getLocalizedString(key));
        }
    }

    /** Removes the notifications shown for the pod (all of them with the flag). */
    public void deleteNotificationItem(int boardId, boolean all) {
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.cancel(String.valueOf(boardId), 0);
        if (all) {
            manager.cancel(String.valueOf(boardId), boardId);
        }
    }

    // ---- data

    public PreferenceManager getPreferenceManager() {
        return PreferenceManager.getInstance(getApplicationContext());
    }

    public String getToken() {
        return getPreferenceManager().read(PreferenceManager.KEY_TOKEN, "");
    }

    public String getDfToken() {
        return getPreferenceManager().read(PreferenceManager.KEY_DF_TOKEN, "");
    }

    public String getUserEmail() {
        return getPreferenceManager().read(PreferenceManager.KEY_EMAIL, "");
    }

    public String getUserName() {
        return getPreferenceManager().read(PreferenceManager.KEY_NAME, "");
    }

    public String getUserSyncOrg() {
        return getPreferenceManager().read(PreferenceManager.KEY_SYNC_ORG, "N");
    }

    /** The server address: the "server_url" preference, else R.string.server_url; no trailing slash. */
    public String getServerUrl() {
        String url = getPreferenceManager().read(PreferenceManager.KEY_SERVER_URL, "");
        if (StringUtils.isEmpty(url)) {
            url = getApplicationContext().getString(R.string.server_url);
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public String getRequestUrl(int pathResId) {
        return getServerUrl() + getApplicationContext().getString(pathResId);
    }

    public String getRequestUrl(int pathResId, boolean memo) {
        return memo ? getServerUrl() + "/memo" + getApplicationContext().getString(pathResId) : getRequestUrl(pathResId);
    }

    /** An image address with the user's token added; a path is put behind the server address. */
    public String getHeaderTokenUrl(String url) {
        if (StringUtils.isEmpty(url)) return url;
        String full = url.startsWith("/") ? getServerUrl() + url : url;
        try {
            return full + (full.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public ColorManager getColorManager() {
        return getSyvivanApplication().getColorManager();
    }

    /** The accent colour of the theme, as a colour value. */
    public int getThemeColor() {
        return getColorManager().getThemeColor();
    }

    public SmartDateFormat getSmartDateFormat() {
        return new SmartDateFormat(getLanguagePackManager(), getLocale());
    }

    /** Reads the date's clock time as UTC and gives the same instant in this device's zone. */
    public Date gmttoLocalDate(Date date) {
        return new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }

    /**
     * Turns the minute spinner of a spinner-mode TimePicker into 30-minute steps: its values are
     * 0 and 1, shown as 00 and 30 (minute = value * 30).
     */
    public void setTimePickerInterval(TimePicker timePicker) {
        int id = Resources.getSystem().getIdentifier("minute", "id", "android");
        View view = timePicker.findViewById(id);
        if (view instanceof NumberPicker) {
            NumberPicker minutePicker = (NumberPicker) view;
            minutePicker.setDisplayedValues(null);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(1);
            minutePicker.setDisplayedValues(new String[]{"00", "30"});
        }
    }

    public boolean isDuplicateRunChk() {
        return mDuplicateRunChk;
    }

    public void setDuplicateRunChk(boolean running) {
        mDuplicateRunChk = running;
    }


    public void setFullyLoaded(boolean loaded) {
        mFullyLoaded = loaded;
    }
}

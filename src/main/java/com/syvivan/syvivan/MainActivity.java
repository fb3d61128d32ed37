package com.syvivan.syvivan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.manager.PreferenceManager;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.component.groups.fragment.GroupListFragment;
import com.syvivan.syvivan.component.groups.fragment.GroupTopicListFragment;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.mail.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It signs the account of res/values/account.xml in, sets the server address and
 * opens the topic list of the pod shown last (or the default pod). A file shared from another app
 * opens the pod list in share mode.
 */
public class MainActivity extends BaseActivity {

    /** A Java system property that, when set, points the app at another server. */
    public static final String SERVER_URL_PROPERTY = "syvivan.server_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signIn();
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            showStartFragment();
            handleShareIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleShareIntent(intent);
    }

    private void signIn() {
        PreferenceManager preferences = getPreferenceManager();
        preferences.save(PreferenceManager.KEY_EMAIL, getString(R.string.account_email));
        preferences.save(PreferenceManager.KEY_NAME, getString(R.string.account_name));
        preferences.save(PreferenceManager.KEY_TOKEN, getString(R.string.account_token));
        preferences.save(PreferenceManager.KEY_DF_TOKEN, getString(R.string.account_df_token));
        preferences.save(PreferenceManager.KEY_SYNC_ORG, getString(R.string.account_sync_org));

        // the theme setting may have been changed since the application started
        if (preferences.contains(AllThemes.PREF_KEY_DARK_THEME)) {
            AllThemes.darkTheme = preferences.read(AllThemes.PREF_KEY_DARK_THEME, false);
        }

        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl != null && !serverUrl.isEmpty()) {
            preferences.save(PreferenceManager.KEY_SERVER_URL, serverUrl);
        } else if (preferences.read(PreferenceManager.KEY_SERVER_URL, "").isEmpty()) {
            preferences.save(PreferenceManager.KEY_SERVER_URL, getString(R.string.server_url));
        }
    }

    /** The topic list of the pod shown last; -1 (none yet) is the default pod. */
    private void showStartFragment() {
        Board board = new Board();
        board.setId(getPreferenceManager().read(PreferenceManager.KEY_LAST_FOLDER_ID, -1));
        GroupTopicListFragment list = new GroupTopicListFragment();
        list.setBoard(board);
        addFragment(list, GroupTopicListFragment.TAG);
    }

    /** When the app closed its last screen itself (e.g. the shown pod was deleted): the default pod. */
    @Override
    protected void onStackEmpty() {
        setFolderId(-1);
        // the closed list cached its pod when its view went; a new list would restore that pod
        Board none = new Board();
        none.setId(-1);
        none.saveFolderInCache(getPreferenceManager());
        showStartFragment();
    }

    /**
     * ACTION_SEND with a file: the pod list opens in share mode with the file as the attachment of
     * the comment to write; the user then picks a pod and a topic.
     */
    private void handleShareIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) return;
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) return;

        Attachment attachment = new Attachment();
        attachment.setUri(uri.toString());
        List<Attachment> attachments = new ArrayList<Attachment>();
        attachments.add(attachment);
        Topic topic = new Topic();
        topic.setFileAttachments(attachments);

        closeSlide();
        GroupListFragment groupList = new GroupListFragment();
        groupList.setShareMode(true);
        groupList.setTopic(topic);
        addFragment(groupList, GroupListFragment.TAG);
    }
}

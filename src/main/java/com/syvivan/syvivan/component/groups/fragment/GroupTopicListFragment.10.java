package com.syvivan.syvivan.component.groups.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.activity.BaseActivity;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.ApplicationComponent;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.RefreshBroadcast;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.SoftKeyboardUtils;
import com.syvivan.syvivan.component.groups.adapter.MessageBoardTopicAdapterTwo;
import com.syvivan.syvivan.component.groups.job.CommentSingleJob;
import com.syvivan.syvivan.component.groups.job.SingleTopicDetailJob;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.groups.job.TopicPinJob;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.message.model.IncomingWebhook;
import com.syvivan.syvivan.component.message.model.WebHookResponse;
import com.syvivan.syvivan.component.notification.NotificationPayload;
import com.syvivan.syvivan.connector.HttpConnector;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessageBoardTopicAdapterTwo mAdapter;
    private boolean isNew = false;
    private boolean isNewSysMsg = false;

    /**
     * Both boards start as empty objects rather than null, so getId and setMBoardInfo can be
     * called before real board data arrives.
     */
    private Board mBoard = new Board();
    private Board mBoardInfo = new Board();

    public void showDeleteDialog(final int id) {
        // Every dialog here picks the holo dark or light theme from AllThemes.darkTheme at the
        // moment it is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(getLocalizedString("alert_confirm_group_forum_delete"));
        String done = getLocalizedString("btn_done");
        String cancel = getLocalizedString("btn_cancel");

        final AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        deleteBoardList(id);
                        Toast.makeText(getBaseActivity(), getLocalizedString("toast_group_deleted"), Toast.LENGTH_SHORT).show();
                        return;
                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        return;
                }
            }
        };

        builder.setPositiveButton(done, listener);
        builder.setNegativeButton(cancel, listener);
        builder.show();
    }


    public void showRenameGroupDialog(final int id, String name) {
        final View view = getLayoutInflater().inflate(R.layout.view_alert_dialog_input, null);
        final EditText input = (EditText) view.findViewById(R.id.view_alert_dialog_edit_input);
        // Single-line input with the done action makes the enter key reach the editor listener
        // below instead of adding a newline.
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The current name is only a hint, so the field starts empty and the user must type a new
        // name.
        input.setHint(name);
        final AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is trimmed before validation and before renaming, so " Team " is saved
                // as "Team".
                String name = input.getText().toString().trim();
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        if (!isValidPath(name)) {
                            showAlertInformDialog(getLocalizedString("alert_group_invalid_name"));
                            return;
                        }
                        renameGroup(id, name);
                        dialog.dismiss();
                        break;

                    case AlertDialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(getLocalizedString("rename_the_group"))
                .setView(view);

        String done = getLocalizedString("btn_done");
        String cancel = getLocalizedString("btn_cancel");

        builder.setPositiveButton(done, listener);
        builder.setNegativeButton(cancel, listener);

        final AlertDialog dialog = builder.show();

        // Replacing the positive button's click handler after show() keeps the dialog open when
        // the name is rejected; the default handler would dismiss it on any press. getButton
        // returns null before the dialog is shown, so this must follow show().
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            }
        });

        SoftKeyboardUtils.showSoftKeyBoardForView(input);
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty field ignores the IME done action and keeps the dialog open.
                    // Returning true consumes the event either way.
                    if (v.length() == 0)
                        return true;

                    listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                    return true;
                }

                return false;
            }
        };
        input.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Rejects null, empty and whitespace-only names, and any name equal to the localized default
     * group name ignoring case. If that name is "Default", then "default" and "DEFAULT" are both
     * refused.
     */
    boolean isValidPath(String name) {
        String defaultGroup = getLocalizedString("mn_default");
        if (TextUtils.isEmpty(name))
            return false;

        if (TextUtils.isEmpty(name.trim()))
            return false;

        if (defaultGroup.equalsIgnoreCase(name)) {
            getLocalizedString("alert_confirm_group_forum_delete");
            return false;
        }
        return true;
    }

    public void setInitEmptyView() {

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_listview_empty_base, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView settingImg = (ImageView) emptyView.findViewById(R.id.home_list_footer_img);

        TextView titleText = (TextView) emptyView.findViewById(R.id.home_list_footer_title_txt);
        titleText.setText(getLocalizedString("txt_error_page_explain"));

    }

    public void setIssueEmptyView() {

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_listview_empty_base, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView settingImg = (ImageView) emptyView.findViewById(R.id.home_list_footer_img);
        TextView titleText = (TextView) emptyView.findViewById(R.id.home_list_footer_title_txt);
        if(isMemoMode()){
            settingImg.setImageResource(R.drawable.no_note_image);
            titleText.setText(getLocalizedString("txt_empty_page_note_title","중요한 일을 놓치지 마세요"));
        }else {
            settingImg.setImageResource(R.drawable.no_issue_image);
            titleText.setText(getLocalizedString("txt_empty_page_timeline_title","읽지 않은 이슈가 없습니다."));
        }
    }

    public void setSearchEmptyView() {

        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_listview_empty_base, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView settingImg = (ImageView) emptyView.findViewById(R.id.home_list_footer_img);
        TextView titleText = (TextView) emptyView.findViewById(R.id.home_list_footer_title_txt);
        settingImg.setImageResource(R.drawable.no_search_image);
        titleText.setText(getLocalizedString("txt_empty_page_noresult_title","검색한 결과가 없습니다."));
    }

    @Override
    public void refresh(final RefreshBroadcast broadcastObj) {
        // The top fragment's tag is compared with TAG ignoring case.
        boolean isTopFragment = (BaseActivity.peekTopFragment().equalsIgnoreCase(TAG));

        // Refreshes for any ForumTopics broadcast. For the shared top-fragment instance, which is
        // matched by reference, it refreshes only while this fragment is on top.
        if (ApplicationComponent.ForumTopics == broadcastObj.component ||
                (RefreshBroadcast.INSTANCE_TOP_FRAGMENT == broadcastObj && isTopFragment)) {
            // Only mRecyclerView is checked, yet mSwipeRefreshLayout is used, so both are expected
            // to be set together. This step only starts the spinner.
            if (mRecyclerView != null) {
                mSwipeRefreshLayout.setRefreshing(true);

            }
        }
    }

    public void isNewlyCreated(boolean isnew) {
        isNew = isnew;
    }

    private void addWebHook() {
    }

    /**
     * Posts the fixed URL with type "telegram" to the outgoing webhook endpoint and yields the
     * returned token, or null on any failure. The type field is used only to label the result
     * message.
     */
    public class WebHookOutgoingSet extends AsyncTask<String, Void, String> {
        private HttpConnector connector = new HttpConnector();
        private String telegramurl = "https://api.telegram.org/botYOUR_BOT_TOKEN/sendMessage";
        private String type = "syvivan";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingBar();

        }

        @Override
        protected String doInBackground(String... params) {
            String url = getRequestUrl(R.string.url_webhook_outgoing_set);
            Map<String, String> param1 = new HashMap<>();
            param1.put("token", getToken());
            // The board id is sent only when it is zero or more; a negative id leaves the
            // parameter out.
            if (mBoard.getId() >= 0) {
                param1.put("id", String.valueOf(mBoard.getId()));
            }
            param1.put("url", telegramurl);
            param1.put("type", "telegram");

            // Every exception is swallowed and ends as a null result. The finally block closes the
            // connection on both success and failure.
            try {
                InputStream inputStream = connector.connect(url, param1, "POST");

                String response = HttpConnector.convertInputStreamToString(inputStream);

                log("RESPONSE \n" + response);

                WebHookResponse webHookResponse = JSONParser.parse(response, WebHookResponse.class);
                if (webHookResponse != null) {
                    return webHookResponse.getToken();
                }

            } catch (Exception e) {

            } finally {
                connector.closeConnection();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissLoadingBar();


            if (result != null) {
                Log.d("WebHookOutgoingAdd", "outgoing token received");
            }
            // A null result is concatenated as the text "null". For example, the token part reads
            // "token is[null]".
            String message = "your url is [" + telegramurl + "]" + "\n[" + type + "] " + "token is[" + result + "]";

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.create().show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    /**
     * Requests an incoming webhook of type "syvivan" at level "1" for the current board and
     * yields its ic token, or null.
     */
    public class WebHookIncomingSet extends AsyncTask<String, Void, String> {
        private HttpConnector connector = new HttpConnector();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingBar();

        }

        @Override
        protected String doInBackground(String... params) {
            String url = getRequestUrl(R.string.url_webhook_incoming_set);
            Map<String, String> param = new HashMap<>();
            param.put("token", getToken());
            param.put("type", "syvivan");
            param.put("level", "1");
            if (mBoard.getId() >= 0) {
                param.put("id", String.valueOf(mBoard.getId()));
            }
            try {
                InputStream inputStream = connector.connect(url, param, "POST");

                String response = HttpConnector.convertInputStreamToString(inputStream);

                log("RESPONSE \n" + response);

                IncomingWebhook webhook = JSONParser.parse(response, IncomingWebhook.class);
                if (webhook != null) {
                    return webhook.getIc_token();
                }

            } catch (Exception e) {

            } finally {
                connector.closeConnection();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissLoadingBar();
            // This failure text stays unless a token came back.
            String message = "token generate fail  ";
            if (result != null) {


                String token = result;
                message = "your token is " + token;
                Log.d("WebHookIncomingAdd", "Incoming token received");

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage(message);
            builder.setCancelable(true);

            builder.create().show();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    public void setNotiEvent() {
        // Jumps to the first item without animation.
        mRecyclerView.scrollToPosition(0);
    }

    public void loadSingleTopic(String id) {
        // id 값을 전달해서 가지고 옴.
        Map<String, String> params = new HashMap<String, String>();
        // The token, the memoYN flag and the URL variant all follow isMemoMode, so a memo request
        // never mixes in group-mode values.
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("id", id);
        params.put("memoYN", isMemoMode()?"Y":"N");
        SingleTopicDetailJob job = new SingleTopicDetailJob(getRequestUrl(R.string.url_msgboard_topic_view2,isMemoMode()), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void loadSingleTopicForList(String id) {
        // id 값을 전달해서 가지고 옴.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        params.put("id", id);
        params.put("memoYN", isMemoMode()?"Y":"N");
        SingleTopicDetailJob job = new SingleTopicDetailJob(getRequestUrl(R.string.url_msgboard_topic_view_for_list,isMemoMode()), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void delSingleTopic(String id) {
        if (mAdapter != null) {
            // The id must be a decimal integer string; anything else makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            mAdapter.setDelSingTopic(Integer.parseInt(id));
            mAdapter.notifyDataSetChanged();

        }
    }

    public void loadSingleCommentList(NotificationPayload payload) {
        // id 값을 전달해서 가지고 옴.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", isMemoMode()?getDfToken():getToken());
        // This request sends the comment id from the payload and, unlike the topic loads, no
        // memoYN flag.
        params.put("id", payload.getCommentId());

        CommentSingleJob job = new CommentSingleJob(getRequestUrl(R.string.url_msgboard_topic_view_for_list,isMemoMode()), params);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void setRecevieRead(String tpickId, String s) {
        if (mAdapter != null) {
            // Only "Y", ignoring case, marks the topic read; every other value, "N" included,
            // marks it unread. A null flag throws once an adapter exists.
            if (s.equalsIgnoreCase("Y")) {
                mAdapter.setRead(tpickId);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setUnread(tpickId);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    public void shareTopic(Topic item) {
        GroupShareListFragment shareFragment = new GroupShareListFragment();
        shareFragment.setShareTopic(item);
        shareFragment.setMBoardInfo(mBoardInfo);
        addFragment(shareFragment, GroupShareListFragment.TAG);
    }

    public void copyTopicId(int id) {
        // The id is prefixed with "#", so 42 becomes "#42". That text goes to the clipboard and
        // replaces {Topic:id} in the popup message.
        String topId = "#" + id;
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", topId);
        clipboard.setPrimaryClip(clip);
        String title = getLocalizedString("txt_topic_id_popup").replace("{Topic:id}", topId);
        showShortToast(title);
    }

    public void postTopicPinStatus(Topic item) {
        Map<String, String> param = new HashMap<>();
        param.put("token", isMemoMode()?getDfToken():getToken());
        // This toggles the pin. If pin order is 1, it sends "N" to unpin; with no pin or any other
        // order, it sends "Y".
        param.put("fixedYN", item.getPin() != null && item.getPin().getPinOrder() == 1 ? "N" : "Y");
        param.put("memoYN", isMemoMode()?"Y":"N");
        param.put("id", "" + item.getId());

        TopicPinJob job = new TopicPinJob(getRequestUrl(R.string.url_pod_pin_set, isMemoMode()), param,false);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    public void postTopicNoticeStatus(Topic item) {
        Map<String, String> param = new HashMap<>();
        param.put("token", isMemoMode()?getDfToken():getToken());
        param.put("noticeYN", "Y");
        // The notice uses pin order 2 the same way. noticeYN is always "Y", and the job flag is
        // true here but false for a plain pin.
        param.put("fixedYN", item.getPin() != null && item.getPin().getPinOrder() == 2 ? "N" : "Y");
        param.put("memoYN", isMemoMode()?"Y":"N");
        param.put("id", item.getId() + "");
        TopicPinJob job = new TopicPinJob(getRequestUrl(R.string.url_pod_pin_set, isMemoMode()), param,true);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
        item.getReminder();
    }


    @Override
    public String getCurrentCompanyName() {
        return getBaseActivity().getCurrentCompanyName();
    }

    private void sendSystemMsg(final String topic) {
        int forumId = mBoard.getId();
        String token = getToken();
        final String url = getRequestUrl(R.string.url_msgboard_topic_add);

        // A second call while the flag is set returns before anything is sent. The flag is raised
        // before the loading bar so that repeated taps cannot queue two posts.
        if (isDuplicateRunChk()) return;
        setDuplicateRunChk(true);

        showLoadingBar();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Empty link and location fields are still sent as empty strings.
        params.put("fslinks", "");
        params.put("location", "");

        String fixTopic = topic;
        params.put("message", fixTopic);
        params.put("sysmsg", "Y");
        // The forum id is sent whatever its sign, unlike the webhook tasks, which drop negative
        // ids.
        params.put("id", String.valueOf(forumId));
        params.put("publicView", "N");

        // The flag is set before the job runs, so it is already true by the time any result
        // arrives.
        isNewSysMsg = true;

        TopicAddJob job = new TopicAddJob(getBaseActivity(), url, params, null);
        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }
}

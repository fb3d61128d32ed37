/*
 * Collects a name, a description and posting options, then either creates a new board or renames
 * an existing one on the server. Before the fragment is shown, a caller sets podType, an optional
 * Board (non-null means edit mode), recipients and the option flags. initViews then lays out rows
 * by pod type and seeds defaults for a new board. A save tap sends a GroupAddJob or
 * GroupRenameJob. Replies come back through onEventMainThread on the components event bus, which
 * opens the new board, closes the screen or relabels options. The last request's parameters are
 * also kept in static fields, so the static doneConflictContinue can resend it with forceYN set.
 */
package com.syvivan.syvivan.component.groups.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvivan.syvivan.SyvivanApplicaiton;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.job.JobRunner;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.common.util.StringUtils;
import com.syvivan.syvivan.common.view.FontEditText;
import com.syvivan.syvivan.component.groups.job.GroupAddJob;
import com.syvivan.syvivan.component.groups.job.GroupRenameJob;
import com.syvivan.syvivan.component.groups.job.TopicAddJob;
import com.syvivan.syvivan.component.mail.model.Recipient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupFolderAddFragment extends BaseFragment {

    public final static String TAG = GroupFolderAddFragment.class.getName();
    private ImageButton mSaveBtn;
    private FontEditText mGroupFolderInput;
    private TextView mSentenceText;
    private FontEditText mGroupFolderInputDesc;
    /**
     * Members of a new board. addForumGroup joins them into the id parameter through
     * getStringfrom; renameGroup does not read them.
     */
    private List<Recipient> recipients;
    private LinearLayout posttopicLayout;
    private LinearLayout postcommentLayout;
    private LinearLayout topicboundLayout;
    private LinearLayout todomanagerLayout;
    private RelativeLayout infoLine2;
    private RelativeLayout infoLine3;
    private RelativeLayout infoLine4;
    private RelativeLayout infoLine4_1;
    private RelativeLayout infoLine5;

    private TextView infoText1;
    private TextView infoText2;
    private TextView infoText3;
    private CheckBox todoManagerChk;
    /**
     * Option flags sent as "1" or "0" in topicOption, commentOption and taskOption.
     * isTopicBoundAll is not put into any request here; it only picks a label in updatePostOption.
     */
    private boolean isTopicPost;
    private boolean isCommentPost;
    private boolean isTopicBoundAll;
    private boolean isTodoManage;
    /**
     * Set on a save tap and cleared when the request ends (dismissLoadingBar: a reply, a refusal
     * or no network), so repeated taps during a request send it once and a failed save can be
     * retried.
     */
    private boolean isSave = false;
    /**
     * Board being edited, or null while a new board is created. It decides the default flags, the
     * prefilled text, the action bar title and whether a rename or an add request is sent.
     */
    private Board board;

    /**
     * Letter code that picks rows, info text and title in initViews and updateActionBar, and is
     * sent as the podType parameter. It defaults to C. A code matching no case leaves every view
     * at its layout visibility.
     */
    private String podType = "C";
    /**
     * Trimmed title captured on each save tap. addTopic later splices it into its message.
     */
    private String inputTitle = "";

    // duplicate name modification
    static boolean isModificationMode;
    /**
     * These statics are shared by every instance and outlive the fragment. They record the last
     * save request (mode, parameters, URL, context) so that doneConflictContinue can resend it
     * without any fragment instance.
     */
    static Map<String, String> tmpParams = new HashMap();
    static String tmpToken = "";
    static String tmpUrl = "";
    static Context tmpContext;

    private LinearLayout msgBoardTopicEditMessageParentLayout;
    private ScrollView msgBoardTopicEditMessageScrollview;

    public boolean isTopicPost() {
        return isTopicPost;
    }

    public void setTopicPost(boolean isTopicPost) {
        this.isTopicPost = isTopicPost;
    }

    public boolean isCommentPost() {
        return isCommentPost;
    }

    public void setCommentPost(boolean isCommentPost) {
        this.isCommentPost = isCommentPost;
    }

    public boolean isTopicBoundAll() {
        return isTopicBoundAll;
    }

    public void setTopicBoundAll(boolean isTopicBoundAll) {
        this.isTopicBoundAll = isTopicBoundAll;
    }

    public boolean isTodoManage() {
        return isTodoManage;
    }

    public void setTodoManage(boolean isTodoManage) {
        this.isTodoManage = isTodoManage;
    }

    public void setPodType(String podType) {
        this.podType = podType;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public List<Recipient> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<Recipient> recipients) {
        this.recipients = recipients;
    }

    /**
     * Inflates without attaching to the container. Views are looked up later in initViews, since
     * getView() only returns this view after onCreateView has returned it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_group_folder_edit, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers before any save can happen, so that replies to the jobs reach
        // onEventMainThread. onDestroyView unregisters.
        EventBuses.BUS_COMPONENTS.register(this);

        initViews();
        // Goes through the override below, so isSave starts cleared.
        dismissLoadingBar();


    }

    /**
     * Looks up and themes every view, seeds option defaults by podType, prefills the fields from
     * board, and wires the listeners. It needs getView() to be non-null, so it runs from
     * onActivityCreated. The checkbox listener is attached before the podType switch, so
     * setChecked calls inside the switch also update isTodoManage.
     */
    private void initViews() {
        TextView header = getView().findViewById(R.id.action_bar_title);
        header.setTextColor(getColorManager().getTextColor_Level2_2());

        msgBoardTopicEditMessageParentLayout = getView().findViewById(R.id.msg_board_topic_edit_message_parent_layout);
        msgBoardTopicEditMessageParentLayout.setBackgroundResource(getColorManager().getBackground_Level1_3());
        msgBoardTopicEditMessageScrollview = getView().findViewById(R.id.msg_board_topic_edit_message_scrollview);
        msgBoardTopicEditMessageScrollview.setBackgroundResource(getColorManager().getBackground_Level1_3());

        mGroupFolderInput = getView().findViewById(R.id.msg_group_folder_edit_text);
        mGroupFolderInput.setTextColor(getColorManager().getTextColor_Level3_6());
        mGroupFolderInput.setHintTextColor(getColorManager().getTextColor_gray_Level2_2());

        TextView topicTitleDivider = getView().findViewById(R.id.msg_group_folder_edit_text_line);
        topicTitleDivider.setBackgroundResource(getColorManager().getDivider_Level1_1());

        mGroupFolderInputDesc = getView().findViewById(R.id.msg_group_folder_edit_desc);
        mGroupFolderInputDesc.setTextColor(getColorManager().getTextColor_Level3_6());
        mGroupFolderInputDesc.setHintTextColor(getColorManager().getTextColor_gray_Level2_2());

        mSentenceText = getView().findViewById(R.id.msg_board_topic_edit_sentence);

        infoLine2 = getView().findViewById(R.id.pod_info_line2);
        infoLine2.setBackgroundResource(getColorManager().getDivider_Level1_1());
        posttopicLayout = getView().findViewById(R.id.msg_board_pod_posttopic_layout);
        posttopicLayout.setBackgroundResource(getColorManager().getBackground_Level1_3());
        infoLine3 = getView().findViewById(R.id.pod_info_line3);
        infoLine3.setBackgroundResource(getColorManager().getDivider_Level1_1());
        postcommentLayout = getView().findViewById(R.id.msg_board_pod_postcomment_layout);
        postcommentLayout.setBackgroundResource(getColorManager().getBackground_Level1_3());
        infoLine4 = getView().findViewById(R.id.pod_info_line4);
        infoLine4.setBackgroundResource(getColorManager().getDivider_Level1_1());
        topicboundLayout = getView().findViewById(R.id.msg_board_pod_topicbound_layout);
        topicboundLayout.setBackgroundResource(getColorManager().getBackground_Level1_3());
        infoLine4_1 = getView().findViewById(R.id.pod_info_line4_1);
        infoLine4_1.setBackgroundResource(getColorManager().getDivider_Level1_1());
        todomanagerLayout = getView().findViewById(R.id.msg_board_pod_todomanager_layout);
        todomanagerLayout.setBackgroundResource(getColorManager().getBackground_Level1_3());

        infoLine5 = getView().findViewById(R.id.pod_info_line5);
        infoLine5.setBackgroundResource(getColorManager().getDivider_Level1_1());

        infoText1 = getView().findViewById(R.id.msg_board_pod_info1);
        infoText1.setTextColor(getColorManager().getTextColor_Level4_Yellow_Level2());
        infoText2 = getView().findViewById(R.id.msg_board_pod_info2);
        infoText2.setTextColor(getColorManager().getTextColor_Level4_Yellow_Level2());
        infoText3 = getView().findViewById(R.id.msg_board_pod_info3);
        infoText3.setTextColor(getColorManager().getTextColor_Level4_Yellow_Level2());

        posttopicLayout.setOnClickListener(postSelectedClickListener);
        postcommentLayout.setOnClickListener(postSelectedClickListener);
        topicboundLayout.setOnClickListener(postSelectedClickListener);

        todoManagerChk = getView().findViewById(R.id.msg_board_pod_todomanager_check);
        todoManagerChk.setButtonDrawable(AllThemes.darkTheme ? R.drawable.bk_checkbox_selector_switch
                : R.drawable.checkbox_selector_switch);
        // Keeps isTodoManage in step with the box, including changes made by setChecked below and
        // in updatePostOption. setChecked only fires this listener when the checked state actually
        // changes.
        todoManagerChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTodoManage(isChecked);
            }
        });

        ((TextView) getView().findViewById(R.id.msg_board_pod_posttopic_text)).setText(getLocalizedString("txt_create_pod_post_topic", "토픽쓰기"));
        ((TextView) getView().findViewById(R.id.msg_board_pod_postcomment_text)).setText(getLocalizedString("txt_create_pod_post_comment", "댓글쓰기"));
        ((TextView) getView().findViewById(R.id.msg_board_pod_topicbound_text)).setText(getLocalizedString("txt_create_pod_topic_bound", "토픽 공개 범위"));
        ((TextView) getView().findViewById(R.id.msg_board_pod_todomanager_text)).setText(getLocalizedString("txt_create_new_choose_task", "txt_create_new_choose_task"));

        ((TextView) getView().findViewById(R.id.msg_board_pod_posttopic_text)).setTextColor(getColorManager().getTextColor_Level2_4());
        ((TextView) getView().findViewById(R.id.msg_board_pod_postcomment_text)).setTextColor(getColorManager().getTextColor_Level2_4());
        ((TextView) getView().findViewById(R.id.msg_board_pod_topicbound_text)).setTextColor(getColorManager().getTextColor_Level2_4());
        ((TextView) getView().findViewById(R.id.msg_board_pod_todomanager_text)).setTextColor(getColorManager().getTextColor_Level2_4());

        ((TextView) getView().findViewById(R.id.msg_board_pod_posttopic_sub)).setTextColor(getColorManager().getTextColor_Level2_4());
        ((TextView) getView().findViewById(R.id.msg_board_pod_postcomment_sub)).setTextColor(getColorManager().getTextColor_Level2_4());
        ((TextView) getView().findViewById(R.id.msg_board_pod_topicbound_sub)).setTextColor(getColorManager().getTextColor_Level2_4());

        ((ImageView) getView().findViewById(R.id.msg_board_pod_posttopic_icon)).setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selector_more_icon : R.drawable.button_selector_more_icon);
        ((ImageView) getView().findViewById(R.id.msg_board_pod_postcomment_icon)).setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selector_more_icon : R.drawable.button_selector_more_icon);
        ((ImageView) getView().findViewById(R.id.msg_board_pod_topicbound_icon)).setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selector_more_icon : R.drawable.button_selector_more_icon);

        // Only a new board (board == null) gets seeded defaults; in edit mode the flags set by the
        // caller are kept. For example, a new D board gets topic and comment on and task off, so
        // both rows show the post_a label.
        switch (podType) {
            case "C":
                // A new C board starts with task management on, both in the flag and in the
                // checkbox.
                if (board == null) {
                    setTodoManage(true);
                    todoManagerChk.setChecked(true);
                }

                infoLine4.setVisibility(View.VISIBLE);
                todomanagerLayout.setVisibility(View.VISIBLE);
                infoLine5.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_create_space_info", "프로젝트, 회의, 모임등 용도에 맞게 공간을 활용하세요."));
                break;

            // O hides the topic and comment rows. A new O board also turns both off, and
            // unchecking the box clears isTodoManage through the listener if it was checked.
            case "O":
                infoLine2.setVisibility(View.VISIBLE);
                posttopicLayout.setVisibility(View.GONE);
                infoLine3.setVisibility(View.GONE);
                postcommentLayout.setVisibility(View.GONE);
                infoLine4.setVisibility(View.GONE);

                if (board == null) {
                    setTopicPost(false);
                    setCommentPost(false);
                    todoManagerChk.setChecked(false);
                }

                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_open_pod_detail", "* 자유로운 대화를 통해 조직내 소통을 늘리고, 갈등을 줄일 수 있는 공간입니다."));
                break;

            case "D":
                if (board == null) {
                    setTopicPost(true);
                    setCommentPost(true);
                    setTodoManage(false);
                    todoManagerChk.setChecked(false);
                }
                infoLine2.setVisibility(View.VISIBLE);
                posttopicLayout.setVisibility(View.VISIBLE);
                infoLine3.setVisibility(View.VISIBLE);
                postcommentLayout.setVisibility(View.VISIBLE);
                infoLine4.setVisibility(View.VISIBLE);
                todomanagerLayout.setVisibility(View.VISIBLE);
                infoLine5.setVisibility(View.GONE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_create_new_domain_tag", "같은 도메인 사용자만 초대가 가능합니다."));

                break;


            // P shows the same rows as D, but a new P board starts with topic, comment and task
            // all off.
            case "P":
                if (board == null) {
                    setTopicPost(false);
                    setCommentPost(false);
                    todoManagerChk.setChecked(false);
                }
                infoLine2.setVisibility(View.VISIBLE);
                posttopicLayout.setVisibility(View.VISIBLE);
                infoLine3.setVisibility(View.VISIBLE);
                postcommentLayout.setVisibility(View.VISIBLE);
                infoLine4.setVisibility(View.VISIBLE);
                todomanagerLayout.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_create_pod_plex_detail", "플래닛 내의 모든 사용자들이 들어갈 수 있습니다."));
                break;

            case "S":
                infoLine2.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_create_pod_cs_detail", "파드 관리자만 볼 수 있는 토픽을 작성할 수 있습니다."));
                break;

            case "A":
                infoLine2.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_open_pod_exp", "익명성이 보장된 자유로운 파드입니다."));

                break;

            // L hides the description field. The title watcher below caps the name at 8 characters
            // for this type, and renameGroup leaves out the description.
            case "L":
                mGroupFolderInputDesc.setVisibility(View.GONE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_create_pod_line_limit", "구분선 이름은 최대 8글자까지 가능합니다."));


                break;

            case "T":
                if (board == null) {
                    setTopicPost(true);
                    setCommentPost(true);
                    setTodoManage(false);
                    todoManagerChk.setChecked(false);
                }
                infoLine2.setVisibility(View.VISIBLE);
                posttopicLayout.setVisibility(View.VISIBLE);
                infoLine3.setVisibility(View.VISIBLE);
                postcommentLayout.setVisibility(View.VISIBLE);
                infoLine4.setVisibility(View.VISIBLE);
                todomanagerLayout.setVisibility(View.VISIBLE);
                infoLine5.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(getLocalizedString("txt_create_pod_tenant_detail", "홈 플래닛인 사용자들과 레지던트로 등록된 사용자들만 들어갈 수 있습니다."));
                break;
            default:
                break;
        }

        // Runs after the switch, so the sub labels and the checkbox reflect the flags whether they
        // were seeded above or set by the caller.
        updatePostOption();

        mSentenceText.setText(getLocalizedString("txt_create_space_info"));

        // from edit mode
        String title = "";
        String description = "";
        // In edit mode the board's title and description prefill the fields, with the cursor at
        // the end. An empty value falls back to a hint instead.
        if (board != null) {
            title = board.getTitle();
            description = board.getDescription();
        }

        if (!StringUtils.isEmpty(title)) {
            // setText runs before the text watchers are attached further down, so prefilling does
            // not fire them while mSaveBtn is still null.
            mGroupFolderInput.setText(title);
            mGroupFolderInput.setSelection(mGroupFolderInput.length());
        } else {
            mGroupFolderInput.setHint(getLocalizedString("txt_group_name", "이름"));
        }

        if (!StringUtils.isEmpty(description)) {
            mGroupFolderInputDesc.setText(description);
            mGroupFolderInputDesc.setSelection(mGroupFolderInputDesc.length());
        } else {
            mGroupFolderInputDesc.setHint(getLocalizedString("txt_group_description", "설명"));
        }

        // Consumes the done action, so the default editor handling does not run for it. Every
        // other action returns false and gets the default handling.
        mGroupFolderInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (v.length() == 0) {
                    }
                    return true;
                }
                return false;
            }
        });

        // Caps the title at 8 characters for L and 28 otherwise. Editing s here calls this watcher
        // again, so each pass drops the character at the limit index until the text fits. For
        // example, pasting to 30 characters removes index 28 twice, keeping the first 28, and the
        // third pass reaches the else branch.
        mGroupFolderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if ("L".equals(podType)) {
                    if (s.length() > 8) {
                        s.delete(8, 9);
                        showAlertInformDialog(getLocalizedString("파드명은 최대 8자까지 입력 가능합니다.", "파드명은 최대 8자까지 입력 가능합니다."));
                    } else {
                        // For L, save is enabled at any length up to 8, including zero. The hidden
                        // description field is not checked.
                        mSaveBtn.setEnabled(true);
                    }
                } else {
                    if (s.length() > 28) {
                        s.delete(28, 29);
                        showAlertInformDialog(getLocalizedString("txt_create_pod_name_limit"));
                    } else {
                        enableSaveIfNotEmpty(s);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mGroupFolderInputDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (v.length() == 0) {
                    }
                    return true;
                }
                return false;
            }

        });

        // Caps the description at 100 characters in the same pass-by-pass way. Within the limit,
        // the save state is recomputed from both fields.
        mGroupFolderInputDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 100) {
                    s.delete(100, 101);
                    showAlertInformDialog(getLocalizedString("17"));
                } else {
                    enableSaveIfNotEmpty(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Looked up last, after the watchers that use it are attached. It starts disabled;
        // updateActionBar re-evaluates it on resume.
        mSaveBtn = getView().findViewById(R.id.action_save);
        mSaveBtn.setImageResource(AllThemes.darkTheme ? R.drawable.bk_button_selector_group_send :
                R.drawable.button_selector_group_send);
        mSaveBtn.setEnabled(false);

    }

    /**
     * Sends one screen-view hit to the app tracker each time the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get tracker.
        Tracker tracker = getSyvivanApplication().getTracker(
                SyvivanApplicaiton.TrackerName.APP_TRACKER);
        tracker.setScreenName("GroupFolderAddFragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so Analytics sees the host activity start and
        // stop.
        GoogleAnalytics.getInstance(getBaseActivity()).reportActivityStart(getBaseActivity());
    }

    /**
     * Runs after initViews, so updateActionBar can touch mSaveBtn and the keyboard can focus the
     * title field.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        updateActionBar();

        keyboardIsDelayOn();

        // ADJUST_RESIZE shrinks the window while the keyboard is open, so the scroll view can
        // still reach the option rows below the inputs.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Opens the keyboard 500 ms after resume. The runnable returns early when getActivity() is
     * null, because keyboardIsOn needs the activity for the input service.
     */
    private void keyboardIsDelayOn() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                keyboardIsOn();
            }
        }, 500);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu before handing it to the base class.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * In edit mode the title is always the rename label; otherwise it follows podType, and an
     * unmatched code leaves the title unchanged. Afterwards the save state is re-evaluated: always
     * enabled for L, and otherwise driven by enableSaveIfNotEmpty. The null check covers a call
     * before initViews.
     */
    @Override
    public void updateActionBar() {
        if (board != null) {
            updateActionBarTitle("rename_the_group");
        } else {
            switch (podType) {
                case "C":
                case "O":
                    updateActionBarTitle("pf_name_new_group", "새 파드");
                    break;
                case "P":
                    updateActionBarTitle("txt_create_new_plex_pod", "새 플래닛 파드 만들기");
                    break;
                case "A":
                    updateActionBarTitle("txt_anonymous_create_title", "새 익명 파드 만들기");
                    break;
                case "S":
                    updateActionBarTitle("txt_create_new_cs_pod", "새 CS 파드 만들기");
                    break;
                case "D":
                    updateActionBarTitle("txt_create_new_domain_pod", "새 도메인 파드 만들기");
                    break;

                case "T":
                    updateActionBarTitle("txt_create_new_tenant_pod", "새 레지던트 파드 만들기");
                    break;

                case "L":
                    updateActionBarTitle("txt_create_pod_line", "구분선");
                    break;

                default:
                    break;
            }
        }

        if ("L".equals(podType)) {
            mSaveBtn.setEnabled(true);
        } else {
            if (mGroupFolderInput != null) {
                enableSaveIfNotEmpty(mGroupFolderInput.getEditableText());
            }
        }
    }

    /**
     * Each flag picks one of two labels for its row, and the checkbox is set from isTodoManage. It
     * reads views through getView(), so it is only valid while the view exists. It runs after
     * initViews and after each option event.
     */
    public void updatePostOption() {
        if (isTopicPost()) {
            ((TextView) getView().findViewById(R.id.msg_board_pod_posttopic_sub)).setText(getLocalizedString("txt_create_pod_privileges_post_a"));
        } else {
            ((TextView) getView().findViewById(R.id.msg_board_pod_posttopic_sub)).setText(getLocalizedString("txt_create_pod_privileges_post_m"));
        }
        if (isCommentPost()) {
            ((TextView) getView().findViewById(R.id.msg_board_pod_postcomment_sub)).setText(getLocalizedString("txt_create_pod_privileges_post_a"));
        } else {
            ((TextView) getView().findViewById(R.id.msg_board_pod_postcomment_sub)).setText(getLocalizedString("txt_create_pod_privileges_post_m"));
        }
        if (isTopicBoundAll()) {
            ((TextView) getView().findViewById(R.id.msg_board_pod_topicbound_sub)).setText(getLocalizedString("txt_create_pod_topic_bound_a"));
        } else {
            ((TextView) getView().findViewById(R.id.msg_board_pod_topicbound_sub)).setText(getLocalizedString("txt_create_pod_topic_bound_t"));
        }
        if (todoManagerChk != null) {
            todoManagerChk.setChecked(isTodoManage());
        }
    }

    /**
     * isSave blocks repeated taps until dismissLoadingBar clears it. board decides between a
     * rename and an add, and that choice is stored in isModificationMode for doneConflictContinue.
     */
    @Override
    public void onControlClick(View v) {
        switch (v.getId()) {
            case R.id.action_save: {
                if (!isSave) {
                    isSave = true;
                    // The title is trimmed before it is sent, so surrounding spaces never reach
                    // the server.
                    inputTitle = mGroupFolderInput.getText().toString().trim();
                    String inputDescription = mGroupFolderInputDesc.getText().toString().trim();

                    if (board != null) {
                        isModificationMode = true;
                        renameGroup(board.getId(), inputTitle, inputDescription);
                    } else {
                        isModificationMode = false;
                        addForumGroup(inputTitle, inputDescription, getRecipients());
                    }
                }
            }
            break;

            default:
                super.onControlClick(v);
                break;

        }
    }

    /**
     * Resends the last save request from the static fields with forceYN set to Y, as a rename or
     * an add depending on isModificationMode. It needs addForumGroup or renameGroup to have run
     * earlier in this process, so that tmpParams, tmpUrl and tmpContext are filled. The add job
     * here is built without a fragment reference, unlike the one in addForumGroup.
     */
    public static void doneConflictContinue() {
        tmpParams.put("forceYN", "Y");

        if (isModificationMode) {
            GroupRenameJob job = new GroupRenameJob(tmpUrl, tmpParams);
            JobRunner.runIfConnectedToNetwork(tmpContext, job);
        } else {
            // 기존 플로우대로 실행
            GroupAddJob grJob = new GroupAddJob(tmpUrl, tmpParams);
            JobRunner.runIfConnectedToNetwork(tmpContext, grJob);
        }

        tmpToken = "";
    }

    /**
     * Posts a topic to the edited board. Its message is the localized txt_group_name_change
     * template with every "xxx" replaced by inputTitle; for example, a new title Team puts Team
     * wherever xxx appears. It needs board to be non-null. Link, tag and title fields are sent
     * empty, and publicView is N.
     */
    private void addTopic() {
        String desc = getLocalizedString("txt_group_name_change").replace("xxx", inputTitle);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("fslinks", "");
        params.put("tagList", "");
        params.put("linkUrl", "");
        params.put("linkImage", "");
        params.put("linkTitle", "");
        params.put("linkOrigin", "");
        params.put("location", "");
        params.put("message", desc);
        params.put("id", String.valueOf(board.getId()));
        params.put("title", "");
        params.put("publicView", "N");

        TopicAddJob job = new TopicAddJob(getBaseActivity(),
                getRequestUrl(R.string.url_msgboard_topic_add), params, new ArrayList<>());

        JobRunner.runIfConnectedToNetwork(getApplicationContext(), job);
    }

    /**
     * Clears the statics first, so values from an earlier request never linger, then rebuilds them
     * from this request. Member ids go in id, the flags go as 1 or 0, and the job is given this
     * fragment.
     */
    protected void addForumGroup(String groupName, String desc, List<Recipient> members) {
        tmpParams = null;
        tmpUrl = "";
        tmpContext = null;

        showLoadingBar();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());

        tmpToken = getToken();
        params.put("title", groupName);
        params.put("description", desc);
        params.put("id", getStringfrom(members));
        params.put("podType", podType);

        params.put("topicOption", isTopicPost ? "1" : "0");
        params.put("commentOption", isCommentPost ? "1" : "0");
        params.put("taskOption", isTodoManage ? "1" : "0");

        tmpParams = params;
        tmpUrl = getRequestUrl(R.string.url_groups_add);
        tmpContext = getApplicationContext();

        GroupAddJob grJob = new GroupAddJob(tmpUrl, params, this);
        // If the runner reports it did not start the job, the loading state is cleared at once,
        // which resets isSave so the user can tap save again.
        if (!JobRunner.runIfConnectedToNetwork(tmpContext, grJob)) dismissLoadingBar();
    }

    /**
     * Builds the rename request the same way as addForumGroup, but sends the name as boardName and
     * the board id as id. The description is left out for L, whose description field is hidden.
     * The statics are refreshed for doneConflictContinue.
     */
    protected void renameGroup(int boardId, String boardName, String desc) {
        showLoadingBar();

        tmpParams = null;
        tmpUrl = "";
        tmpContext = null;

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());

        tmpToken = getToken();
        params.put("id", String.valueOf(boardId));
        params.put("boardName", boardName);
        if (!"L".equals(podType)) {
            params.put("description", desc);
        }
        params.put("podType", podType);

        params.put("topicOption", isTopicPost ? "1" : "0");
        params.put("commentOption", isCommentPost ? "1" : "0");
        params.put("taskOption", isTodoManage ? "1" : "0");

        tmpParams = params;
        tmpUrl = getRequestUrl(R.string.url_msgboard_rename_board);
        tmpContext = getApplicationContext();

        GroupRenameJob groupRenameJob = new GroupRenameJob(getRequestUrl(R.string
                .url_msgboard_rename_board), params);
        // The same reset applies as in addForumGroup: no job started means save can be tapped
        // again.
        if (!JobRunner.runIfConnectedToNetwork(getApplicationContext(), groupRenameJob)) dismissLoadingBar();
    }

    /**
     * Every path that ends a request, including onEventMainThread and a failed start, comes
     * through here, so isSave is cleared before the base class runs.
     */
    @Override
    public void dismissLoadingBar() {
        isSave = false;
        super.dismissLoadingBar();
    }

    /**
     * Returns early while the fragment is not visible, and that also skips the final
     * dismissLoadingBar. Otherwise every event, handled or not, ends by clearing the loading
     * state.
     */
    public synchronized void onEventMainThread(EventBuses.EventConfig event) {
        if (!isVisible()) {
            return;
        }

        switch (event.getConfigType()) {
            // group renamed
            case 4121:
                showShortToast(getLocalizedString("toast_group_renamed"));
                finish();
                break;

            // group added
            case 4448:
                log("BUS_CONFIG_GROUP_FOLDER_ADD : " + event.getResponse());
                // When the reply's msg is L, the slide menu opens and the screen closes. Otherwise
                // redirectId is parsed as an int and used as the id of a Board that carries only
                // that id and podType. A topic list marked as newly created is then pushed for it.
                BaseResponse response = JSONParser.parse(event.getResponse(), BaseResponse.class);

                GroupTopicListFragment newGroupTopicFragment = new GroupTopicListFragment();

                if ("L".equals(response.getMsg())) {
                    getBaseActivity().openSlide();
                    finish();
                } else {
                    int boardId = Integer.parseInt(response.getRedirectId());
                    Board newBoard = new Board();
                    newBoard.setId(boardId);
                    newBoard.setType(podType);

                    newGroupTopicFragment.isNewlyCreated(true);
                    newGroupTopicFragment.newGroupSwitchFolder(newBoard);
                    addFragment(newGroupTopicFragment, GroupTopicListFragment.TAG);
                }
                break;

            // topic post option selected
            case 4358: {
                // Y turns both topic and comment posting on. Any other value turns only topic
                // posting off and leaves comment posting as it was. For example, if comment is off
                // and a Y arrives, both end up on.
                if ((event.getResponse()).equalsIgnoreCase("Y")) {
                    setTopicPost(true);
                    setCommentPost(true);
                } else {
                    setTopicPost(false);
                }
                updatePostOption();
                break;
            }

            // comment post option selected
            case 4359: {
                // Only the comment flag changes here; Y turns it on and anything else turns it
                // off.
                if ((event.getResponse()).equalsIgnoreCase("Y")) {
                    setCommentPost(true);
                } else {
                    setCommentPost(false);
                }
                updatePostOption();
                break;
            }
        }
        dismissLoadingBar();
    }

    /**
     * Joins member ids with commas and no spaces, logging each member. For example, ids 3, 7 and 9
     * give "3,7,9", one member with id 5 gives "5", and an empty list gives "".
     */
    private String getStringfrom(List<Recipient> members) {
        String memberIds = "";
        int i = 0;
        for (Recipient member : members) {
            if (i == 0)
                memberIds = memberIds + member.getId();
            else
                memberIds = memberIds + "," + member.getId();
            i++;

            log("member: " + member.getDiaplayName() + ":::" + member.getId());
        }

        return memberIds;
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getBaseActivity()).reportActivityStop(getBaseActivity());
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Hides the keyboard using the title field's window token, stops event delivery, and
     * re-enables the save button before the view is torn down.
     */
    @Override
    public void onDestroyView() {

        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mGroupFolderInput.getWindowToken(), 0);

        EventBuses.BUS_COMPONENTS.unregister(this);
        mSaveBtn.setEnabled(true);
        super.onDestroyView();
    }


    /**
     * Opens a PlexPostSelectFragment configured for either topics or comments and seeded with the
     * current flag. The topic-bound and all-bound settings are passed as false in both cases.
     */
    public View.OnClickListener postSelectedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.msg_board_pod_posttopic_layout:
                    PlexPostSelectFragment plexPostSelectFragment = new PlexPostSelectFragment();
                    plexPostSelectFragment.setTopic(true);
                    plexPostSelectFragment.setPostAll(isTopicPost);
                    plexPostSelectFragment.setTopicBound(false);
                    plexPostSelectFragment.setBoundAll(false);
                    addFragment(plexPostSelectFragment, PlexPostSelectFragment.TAG);
                    break;
                case R.id.msg_board_pod_postcomment_layout:
                    PlexPostSelectFragment plexCommentSelectFragment = new PlexPostSelectFragment();
                    plexCommentSelectFragment.setTopic(false);
                    plexCommentSelectFragment.setPostAll(isCommentPost);
                    plexCommentSelectFragment.setTopicBound(false);
                    plexCommentSelectFragment.setBoundAll(false);
                    addFragment(plexCommentSelectFragment, PlexPostSelectFragment.TAG);

                    break;

            }
        }
    };

    /**
     * Focuses the title field first, so the implicit show request has a focused target to open the
     * keyboard for.
     */
    private void keyboardIsOn() {
        mGroupFolderInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mGroupFolderInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reads both fields rather than its argument. Save is enabled only when the title and the
     * description each hold non-whitespace text. For example, title A with description "   " stays
     * disabled, while A with x enables it.
     */
    void enableSaveIfNotEmpty(Editable s) {
        boolean isFilledTitle = mGroupFolderInput.length() != 0 &&
                mGroupFolderInput.getText().toString().trim().replaceAll("\\n|\\r", " ").length() != 0;

        boolean isEmptyDescription = (!(mGroupFolderInputDesc.length() != 0 &&
                mGroupFolderInputDesc.getText().toString().trim().replaceAll("\\n|\\r", " ").length() != 0));

        if (!isFilledTitle || isEmptyDescription) {
            mSaveBtn.setEnabled(false);
        } else {
            mSaveBtn.setEnabled(true);
        }
    }
}

package com.syvivan.syvivan.component.groups.fragment;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.model.AllThemes;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.component.groups.model.Topic;

public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {

    // Builds the option list for a topic from the board type, the caller's role (isAuth) and the topic's
    // pin, read, delete and comment state; the click handler maps each index back to the same layout.
    void showTopicOptions(final Topic topic, String isAuth) {
        // Stays null when no branch matches, for example a board type with no case below or a pin
        // whose order is neither 1 nor 2. The check before the dialog then returns without showing
        // anything.
        CharSequence[] items = null;
        // In home search mode the board comes from the topic itself; otherwise the fragment's
        // current board is used. The click handler captures this same board. It and its type must
        // be non-null: it is dereferenced right below, and a switch on a null string throws
        // NullPointerException.
        Board board = this.isHomeSearchMode() ? topic.getBoard() : this.mBoardInfo;
        Log.e(TAG, "*** board.isOwner() : " + board.isOwner());
        // Set before any early return, so it changes even when no dialog ends up shown.
        this.topicId = String.valueOf(topic.getId());

        // An unfinished topic gets a fixed two-entry list built without getSettingOptions. Only
        // index 0 has an action, and the handler's reminder check never runs for it.
        if (!topic.isComplete()) {
            // not completed: delete or cancel only
            items = new CharSequence[]{getLocalizedColorString("btn_delete"), getLocalizedString("btn_cancel")};
        } else {
            // Memo mode ignores board type, role and read state. Only the personal pin toggle and
            // the reminder are offered.
            if (this.isMemoMode()) {
                // Only pin order 1 shows the unpin label. No pin, or pin order 2, shows the pin
                // label.
                if (topic.getPin() != null && topic.getPin().getPinOrder() == 1) {
                    items = getSettingOptions(topic, new String[]{"txt_topic_unpin_personal", "REMINDER"});
                } else {
                    items = getSettingOptions(topic, new String[]{"txt_topic_pin_personal", "REMINDER"});
                }
            } else {
                // A private topic ("Y" in any letter case) always falls into these non-owner
                // menus, even on a board the caller owns. The owner menus in the else branch apply
                // only to the owner's other topics. The click handler tests the same condition, so
                // the two must change together. Nearly every branch calls equals on isAuth and on
                // the topic's read flag, so neither may be null.
                if (!board.isOwner() || topic.getPrivateYN().equalsIgnoreCase("Y")) {
                    Log.e(TAG, "dev *** board.getType() : " + board.getType());
                    Log.e(TAG, "dev *** isAuth : " + isAuth);
                    Log.e(TAG, "dev *** topic.getDeleteStatus() : " + topic.getDeleteStatus());

                    // The type string is matched case-sensitively. A type with no case leaves
                    // items null, and no dialog is shown.
                    switch (board.getType()) {
                        // Type A never offers share, delete or privacy to a non-owner, whatever
                        // isAuth holds. It offers only copy id, the read toggle, the personal pin
                        // and the reminder.
                        case "A":
                            if (topic.getPin() == null) {
                                // The read flag rule used in the live menus: "O" shows no read
                                // entry, "Y" shows mark unread, and anything else shows mark read.
                                // The read entry follows copy id, or share when share is offered,
                                // and pushes every later entry down by one.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == 1) {
                                // Pin order 1 keeps the unpinned layout, with the unpin label in
                                // the pin slot. This is what lets the handler treat both cases
                                // alike.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == 2) {
                                // Pin order 2 drops the personal pin entry, leaving copy id, the
                                // read toggle and the reminder.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "REMINDER"});
                            }
                            break;
                        // C, D, S and T share one set of lists. S differs only for an unpinned
                        // topic of a "mine" caller, where CHANGE_PRIVACY is left out. Pinned S
                        // topics get the same lists as the others.
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            if (topic.getPin() == null) {
                                // "mine" is tested before "auth", so an author never sees the
                                // "auth" lists. Any other value gets the plain member lists at the
                                // end.
                                if (isAuth.equals("mine")) {
                                    if ("S".equals(board.getType())) {
                                        // A delete status of 0 switches to the restore menu:
                                        // restore, delete forever and one read toggle, with no
                                        // copy id, share or REMINDER. Here only "Y" shows mark
                                        // unread, and "O" falls through to mark read. This differs
                                        // from the live menus, where "O" shows no read entry at
                                        // all.
                                        if (topic.getDeleteStatus() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                        } else if (topic.getCommentCount() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                        } else {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                                        }
                                    } else {
                                        // Types C, D and T get the same lists as S, plus
                                        // CHANGE_PRIVACY placed just before REMINDER.
                                        if (topic.getDeleteStatus() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                        } else if (topic.getCommentCount() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        } else {
                                            if (topic.getReadYn().equalsIgnoreCase("O"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                            else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                            else
                                                items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                        }
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    // An "auth" caller gets the same restore menu as the author
                                    // when the delete status is 0.
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (isAuth.equals("auth")) {
                                    // "auth" on a live topic gets no share and no delete, but
                                    // CHANGE_PRIVACY is offered.
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    // Any other role gets copy id, the read toggle, the personal
                                    // pin and the reminder only.
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == 1) {
                                // Pin order 1 repeats the unpinned lists with the unpin label in
                                // the pin slot. Type S is not told apart here, so a pinned S topic
                                // does get CHANGE_PRIVACY.
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (isAuth.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == 2) {
                                // Pin order 2 drops the personal pin entry for every role. The
                                // restore menus are unchanged.
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "CHANGE_PRIVACY", "REMINDER"});
                                        else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "CHANGE_PRIVACY", "REMINDER"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (isAuth.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "REMINDER"});
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // For O and P, the author's lists for a live topic carry no read
                            // entry, whatever the read flag. The restore menu and the other roles
                            // still have one.
                            if (topic.getPin() == null) {
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        // With no comments, btn_delete is included after the
                                        // personal pin.
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (isAuth.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == 1) {
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (isAuth.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "CHANGE_PRIVACY", "REMINDER"});
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin_personal", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin_personal", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin_personal", "REMINDER"});
                                }
                            } else if (topic.getPin().getPinOrder() == 2) {
                                // With pin order 2, only the author, and an "auth" caller for a
                                // delete status of 0, get any entries.
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (topic.getReadYn().equalsIgnoreCase("Y"))
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                        else
                                            items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                    } else if (topic.getCommentCount() == 0) {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    } else {
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "CHANGE_PRIVACY", "REMINDER"});
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else {
                                    // nothing to offer: the dialog is not shown
                                    items = new CharSequence[0];
                                }
                            }
                            break;
                    }
                } else {
                    // board owner
                    switch (board.getType()) {
                        // Owner lists for type A add the board-wide pin (txt_topic_pin) before the
                        // personal pin. They also add btn_delete whatever the comment count. There
                        // is no share or privacy entry.
                        case "A":
                            if (topic.getPin() == null) {
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == 1) {
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                            } else if (topic.getPin().getPinOrder() == 2) {
                                // With pin order 2, txt_topic_unpin takes the place of both the
                                // board pin and the personal pin, so the list is one entry
                                // shorter.
                                if (topic.getReadYn().equalsIgnoreCase("O"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                else
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin", "btn_delete", "REMINDER"});
                            }
                            break;
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            // For owner types C, D, S and T, the "mine" branch checks the delete
                            // status before the pin. A topic with delete status 0 therefore gets
                            // the restore menu whatever its pin. S is not told apart in the owner
                            // lists.
                            if (isAuth.equals("mine")) {
                                if (topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (topic.getPin() == null) {
                                    // The author-owner list is the longest: copy id, share, read
                                    // toggle, board pin, personal pin, delete, privacy, reminder.
                                    // Here btn_delete does not depend on the comment count.
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 1) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "mail_read", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                else
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                            } else if (isAuth.equals("auth")) {
                                // An "auth" owner gets no share, but delete and privacy are kept.
                                if (topic.getPin() == null) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 1) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else {
                                // Other owner roles get no share and no privacy.
                                if (topic.getPin() == null) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 1) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (topic.getReadYn().equalsIgnoreCase("O"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                    else if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_workspace_mark_unread", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "mail_read", "txt_topic_unpin", "btn_delete", "REMINDER"});
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // Owner lists for O and P, like the non-owner O/P author lists, have
                            // no read entry for a live topic.
                            if (isAuth.equals("mine")) {
                                if (topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y"))
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                    else
                                        items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                                } else if (topic.getPin() == null) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 1) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_id_number", "txt_pod_share_post", "txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                if (topic.getReadYn().equalsIgnoreCase("Y"))
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "txt_workspace_mark_unread"});
                                else
                                    items = getSettingOptions(topic, new String[]{"btn_restore", "btn_del_forever", "mail_read"});
                            } else if (isAuth.equals("auth")) {
                                // The "auth" and plain owner lists for O and P start at the board
                                // pin. They have no copy-id entry, so their handler indices do not
                                // line up with the "mine" list.
                                if (topic.getPin() == null) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 1) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_unpin", "btn_delete", "CHANGE_PRIVACY", "REMINDER"});
                                }
                            } else {
                                if (topic.getPin() == null) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_pin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 1) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_pin", "txt_topic_unpin_personal", "btn_delete", "REMINDER"});
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    items = getSettingOptions(topic, new String[]{"txt_topic_unpin", "btn_delete", "REMINDER"});
                                }
                            }
                            break;
                    }
                }
            }
        }

        // An empty list comes only from the O/P pin-order-2 case that offers the caller nothing.
        // Null comes from an unmatched board type or pin order.
        if (items == null || items.length == 0) {
            return;
        }

        // The theme is chosen from AllThemes.darkTheme at the moment the dialog is built. A later
        // theme change does not restyle a dialog that is already open.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AllThemes.darkTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        // items is assigned on many paths, so it is not effectively final and the lambda cannot
        // capture it. This final copy gives the handler the shown list's length for the reminder
        // check.
        final CharSequence[] finalOptions = items;
        // The handler works out the layout again from the fields the builder used: the board
        // chosen above, isAuth, and the topic's completion, pin, read, delete and comment state,
        // all read at click time. If any of them changes while the dialog is open, the index is
        // decoded against a different layout from the one on screen. Any change to a key list
        // above must be matched by the same index shift in the branch below that reads it.
        builder.setItems(items, (di, which) -> {
            // Index 1, cancel, has no action; the dialog is simply dismissed below.
            if (!topic.isComplete()) {
                if (which == 0) {
                    deleteTopic(topic);
                }
            } else {
                if (isMemoMode()) {
                    if (which == 0) {
                        deleteTopic(topic);
                    } else if (which == 1) {
                        postTopicPinStatus(topic);
                    }
                } else if (!board.isOwner() || topic.getPrivateYN().equalsIgnoreCase("Y")) {
                    // Same condition and same board as the builder, so a private topic on an owned
                    // board is decoded with the non-owner layouts.
                    switch (board.getType()) {
                        case "A":
                            // A missing pin and pin order 1 share one layout here. The builder
                            // puts the personal pin and unpin keys in the same slot, and both are
                            // handled by postTopicPinStatus.
                            if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                // With read flag "O" there is no read entry, so the pin entry sits
                                // at index 1 instead of 2.
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        postTopicPinStatus(topic);
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    } else if (which == 2) {
                                        postTopicPinStatus(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    } else if (which == 2) {
                                        postTopicPinStatus(topic);
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == 2) {
                                // Pin order 2 has no pin entry. Only copy id and the read toggle
                                // are handled here; the reminder is handled after the switch.
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    }
                                }
                            }
                            break;
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            if (topic.getPin() == null) {
                                if (isAuth.equals("mine")) {
                                    if ("S".equals(board.getType())) {
                                        // Restore menu: 0 restores, 1 is delete forever through
                                        // deleteTopic, and 2 is the read toggle.
                                        if (topic.getDeleteStatus() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                }
                                            }
                                        } else if (topic.getCommentCount() == 0) {
                                            // Type S, no comments, read flag "O". The keys are
                                            // copy id (0), share (1), personal pin (2), btn_delete
                                            // (3) and REMINDER (4). The btn_delete entry is
                                            // handled by enableTopic.
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 3) {
                                                    enableTopic(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                // The mark-unread entry at index 2 pushes the pin to
                                                // 3 and btn_delete to 4.
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                }
                                            }
                                        } else {
                                            // With comments there is no btn_delete, so these lists
                                            // end at the pin entry before REMINDER.
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                }
                                            }
                                        }
                                    } else {
                                        // Types C, D and T use the same slots as S, plus
                                        // CHANGE_PRIVACY right after btn_delete, handled by
                                        // popupChangePrivacy.
                                        if (topic.getDeleteStatus() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    restoreTopic(topic);
                                                } else if (which == 1) {
                                                    deleteTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                }
                                            }
                                        } else if (topic.getCommentCount() == 0) {
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 3) {
                                                    enableTopic(topic);
                                                } else if (which == 4) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                } else if (which == 5) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    enableTopic(topic);
                                                } else if (which == 5) {
                                                    popupChangePrivacy(topic);
                                                }
                                            }
                                        } else {
                                            // With comments btn_delete is absent, so privacy moves
                                            // up into its slot.
                                            if (topic.getReadYn().equalsIgnoreCase("O")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 3) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicUnread(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    popupChangePrivacy(topic);
                                                }
                                            } else {
                                                if (which == 0) {
                                                    copyTopicId(topic.getId());
                                                } else if (which == 1) {
                                                    shareTopic(topic);
                                                } else if (which == 2) {
                                                    setTopicRead(topic);
                                                } else if (which == 3) {
                                                    postTopicPinStatus(topic);
                                                } else if (which == 4) {
                                                    popupChangePrivacy(topic);
                                                }
                                            }
                                        }
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    // The restore menu for an "auth" caller is laid out as for the
                                    // author.
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (isAuth.equals("auth")) {
                                    // For "auth" on a live topic the slots are copy id, an
                                    // optional read toggle, the personal pin, then privacy.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    // For a plain member the slots are copy id, an optional read
                                    // toggle, then the personal pin.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == 1) {
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        // Pin order 1 with no comments uses the same slots as the
                                        // unpinned C/D/T list, with the unpin key where the pin
                                        // key was. Type S uses these lists too.
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 3) {
                                                enableTopic(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                enableTopic(topic);
                                            } else if (which == 5) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                postTopicPinStatus(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (isAuth.equals("auth")) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == 2) {
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        // Pin order 2 with no comments has no pin slot. btn_delete
                                        // moves to index 2 (3 after a read toggle), and privacy
                                        // follows it.
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                enableTopic(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                enableTopic(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                enableTopic(topic);
                                            } else if (which == 4) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    } else {
                                        if (topic.getReadYn().equalsIgnoreCase("O")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                copyTopicId(topic.getId());
                                            } else if (which == 1) {
                                                shareTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            } else if (which == 3) {
                                                popupChangePrivacy(topic);
                                            }
                                        }
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (isAuth.equals("auth")) {
                                    // Pin order 2 for "auth": copy id, an optional read toggle,
                                    // then privacy.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    // Pin order 2 for a plain member: copy id and the read toggle
                                    // only. REMINDER is handled after the switch.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        }
                                    }
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // For O and P, unpinned and pin order 1 share one layout.
                            if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        // Inside this branch a non-null pin can only have order 1.
                                        if (topic.getPin() != null) {
                                            if (which == 0) {
                                                restoreTopic(topic);
                                            } else if (which == 1) {
                                                deleteTopic(topic);
                                            }
                                        } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                            // In the unpinned restore menu the read toggle is at
                                            // index 2.
                                            if (which == 0) {
                                                restoreTopic(topic);
                                            } else if (which == 1) {
                                                deleteTopic(topic);
                                            } else if (which == 2) {
                                                setTopicUnread(topic);
                                            }
                                        } else {
                                            if (which == 0) {
                                                restoreTopic(topic);
                                            } else if (which == 1) {
                                                deleteTopic(topic);
                                            } else if (which == 2) {
                                                setTopicRead(topic);
                                            }
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        // With comments the slots are copy id, share, personal
                                        // pin, then privacy. O/P author lists have no read entry.
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (isAuth.equals("auth")) {
                                    // The "auth" lists for O and P do include the read toggle,
                                    // placed before the pin entry.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        }
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == 2) {
                                if (isAuth.equals("mine")) {
                                    if (topic.getDeleteStatus() == 0) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        }
                                    } else if (topic.getCommentCount() == 0) {
                                        // Pin order 2, author, no comments: copy id, share,
                                        // btn_delete (handled by enableTopic), then privacy.
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (topic.getDeleteStatus() == 0) {
                                    // Only an "auth" caller reaches this with a delete status of
                                    // 0. For any other non-author the builder produced an empty
                                    // list, and no dialog was shown.
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // board owner
                    switch (board.getType()) {
                        case "A":
                            // Owner, type A, unpinned or pin order 1. The board pin goes to
                            // postTopicNoticeStatus, the personal pin to postTopicPinStatus and
                            // btn_delete to enableTopic. With read flag "Y" the slots are: 0 copy
                            // id, 1 mark unread, 2 board pin, 3 personal pin, 4 delete, 5
                            // reminder.
                            if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 2) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 4) {
                                        enableTopic(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 4) {
                                        enableTopic(topic);
                                    }
                                }
                            } else if (topic.getPin().getPinOrder() == 2) {
                                // With pin order 2, txt_topic_unpin sits in the board-pin slot and
                                // is still handled by postTopicNoticeStatus; btn_delete follows
                                // it.
                                if (topic.getReadYn().equalsIgnoreCase("O")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 2) {
                                        enableTopic(topic);
                                    }
                                } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicUnread(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        setTopicRead(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    }
                                }
                            }
                            break;
                        case "C":
                        case "D":
                        case "S":
                        case "T":
                            if (isAuth.equals("mine")) {
                                // The restore menu is checked before the pin state, matching the
                                // builder.
                                if (topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                    // Owner author, live topic, read flag "Y": 0 copy id, 1 share,
                                    // 2 unread, 3 board pin, 4 personal pin, 5 delete, 6 privacy,
                                    // 7 reminder.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 5) {
                                            enableTopic(topic);
                                        } else if (which == 6) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 5) {
                                            enableTopic(topic);
                                        } else if (which == 6) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    // Pin order 2 is one slot shorter, with the unpin entry at the
                                    // board-pin index.
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            shareTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        } else if (which == 3) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                }
                            } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicUnread(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicRead(topic);
                                    }
                                }
                            } else if (isAuth.equals("auth")) {
                                // The "auth" owner list is the author list without share, so each
                                // index after copy id is one lower.
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        } else if (which == 5) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        } else if (which == 3) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        } else if (which == 4) {
                                            popupChangePrivacy(topic);
                                        }
                                    }
                                }
                            } else {
                                // Other owner roles get no share and no privacy entry.
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            postTopicPinStatus(topic);
                                        } else if (which == 4) {
                                            enableTopic(topic);
                                        }
                                    }
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (topic.getReadYn().equalsIgnoreCase("O")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 2) {
                                            enableTopic(topic);
                                        }
                                    } else if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicUnread(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            copyTopicId(topic.getId());
                                        } else if (which == 1) {
                                            setTopicRead(topic);
                                        } else if (which == 2) {
                                            postTopicNoticeStatus(topic);
                                        } else if (which == 3) {
                                            enableTopic(topic);
                                        }
                                    }
                                }
                            }
                            break;
                        case "O":
                        case "P":
                            // The owner author list for O and P has no read entry, so its indices
                            // do not depend on the read flag.
                            if (isAuth.equals("mine")) {
                                if (topic.getDeleteStatus() == 0) {
                                    if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicUnread(topic);
                                        }
                                    } else {
                                        if (which == 0) {
                                            restoreTopic(topic);
                                        } else if (which == 1) {
                                            deleteTopic(topic);
                                        } else if (which == 2) {
                                            setTopicRead(topic);
                                        }
                                    }
                                } else if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        shareTopic(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 4) {
                                        enableTopic(topic);
                                    } else if (which == 5) {
                                        popupChangePrivacy(topic);
                                    }
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (which == 0) {
                                        copyTopicId(topic.getId());
                                    } else if (which == 1) {
                                        shareTopic(topic);
                                    } else if (which == 2) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 3) {
                                        enableTopic(topic);
                                    } else if (which == 4) {
                                        popupChangePrivacy(topic);
                                    }
                                }
                            } else if (isAuth.equals("auth") && topic.getDeleteStatus() == 0) {
                                if (topic.getReadYn().equalsIgnoreCase("Y")) {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicUnread(topic);
                                    }
                                } else {
                                    if (which == 0) {
                                        restoreTopic(topic);
                                    } else if (which == 1) {
                                        deleteTopic(topic);
                                    } else if (which == 2) {
                                        setTopicRead(topic);
                                    }
                                }
                            } else if (isAuth.equals("auth")) {
                                // These O/P owner lists have no copy-id entry, so index 0 is the
                                // board pin or unpin.
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 2) {
                                        enableTopic(topic);
                                    } else if (which == 3) {
                                        popupChangePrivacy(topic);
                                    }
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        enableTopic(topic);
                                    } else if (which == 2) {
                                        popupChangePrivacy(topic);
                                    }
                                }
                            } else {
                                if (topic.getPin() == null || topic.getPin().getPinOrder() == 1) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        postTopicPinStatus(topic);
                                    } else if (which == 2) {
                                        enableTopic(topic);
                                    }
                                } else if (topic.getPin().getPinOrder() == 2) {
                                    if (which == 0) {
                                        postTopicNoticeStatus(topic);
                                    } else if (which == 1) {
                                        enableTopic(topic);
                                    }
                                }
                            }
                            break;
                    }
                }

                // REMINDER: set a reminder, or remove the one already set
                if (topic.getDeleteStatus() != 0 && which == finalOptions.length - 2) {
                    // The reminder entry is found by position, not by key. The check above treats
                    // the second-to-last shown entry as the reminder for any completed topic whose
                    // delete status is not 0, in memo mode as well. Every key list above ends with
                    // "REMINDER", so reordering a list, or changing how many entries follow
                    // REMINDER in what getSettingOptions returns, moves the trigger to a different
                    // option. Example: owner, type C, "mine", unpinned, read flag "Y" passes eight
                    // keys with REMINDER at index 7. A shown list of nine entries makes length - 2
                    // equal 7. A click that a branch above already handled still reaches this
                    // check, so the reminder slot must not also be a branch index. An empty
                    // reminder opens the date picker; a reminder already set is removed instead.
                    if (topic.getReminder().isEmpty()) {
                        datePicker(topic);
                    } else {
                        topicReminderDelJob(String.valueOf(topic.getId()));
                    }
                }
            }
            // Every click dismisses the dialog, including entries with no action such as cancel.
            di.dismiss();
        });
        AlertDialog dialog = builder.create();
        // A touch outside does not close the dialog; the user must pick an entry or use the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts as an empty Board rather than null, because showTopicOptions reads it outside home
     * search mode.
     */
    private Board mBoardInfo = new Board();
    /**
     * Starts empty. showTopicOptions overwrites it with the decimal id of the last topic whose
     * menu was requested.
     */
    private String topicId = "";

    public static final String TAG = GroupTopicListFragment.class.getSimpleName();
}

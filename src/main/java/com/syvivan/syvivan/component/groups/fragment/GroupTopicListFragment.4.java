package com.syvivan.syvivan.component.groups.fragment;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import com.syvivan.syvivan.R;
import com.syvivan.syvivan.common.fragment.BaseFragment;
import com.syvivan.syvivan.common.model.Board;
import com.syvivan.syvivan.common.model.WellKnownFolderName;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.groups.model.Topic;
import com.syvivan.syvivan.component.people.model.PeopleGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class GroupTopicListFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG;
    private Board mBoard = new Board();
    private boolean mRefreshYN = false;
    private Board mBoardInfo = new Board();

    public void popupChangePrivacy(final Topic topic) {
        Log.e(TAG, "devlog *** topic.getTagList() : " + topic.getTagList());
        Log.e(TAG, "devlog *** topic.getPrivateYN() : " + topic.getPrivateYN());

        // getPrivateYN must not be null. "Y" means private, so confirming sends "N" with the
        // processed tag list.
        if (topic.getPrivateYN().equals("Y")) {
            showAlertConfirmDialog(getLocalizedString("alert_confirm_privacy_to_public", "전체공개로 전환하시겠습니까?"),
                    getLocalizedString("btn_done"), getLocalizedString("btn_cancel"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                topicPrivateChangeJob(String.valueOf(topic
                                                .getId())
                                        , privateChangeTagListResult(topic.getTagList())
                                        , "N");
                            }
                        }
                    });
        } else {
            showAlertConfirmDialog(getLocalizedString("alert_confirm_public_to_privacy", "태그된 멤버에게만 공개로 전환하시겠습니까?"),
                    getLocalizedString("btn_done"), getLocalizedString("btn_cancel"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (arg1 == DialogInterface.BUTTON_POSITIVE) {
                                changePublicPrivacyTagged(topic);
                            }
                        }
                    });
        }
    }


    String mData = "";
    String mReminderDate = "";

    public void datePicker(Topic topic) {

        topicId = String.valueOf(topic.getId());

        Calendar cal = Calendar.getInstance();

        if (topic.getReminder().isEmpty()) {

            isModify = false;

            GregorianCalendar gc = new GregorianCalendar();

            year = gc.get(Calendar.YEAR);
            month = gc.get(Calendar.MONTH);
            // With no reminder, the picker starts on the next day at 00:00:00.
            day = gc.get(Calendar.DAY_OF_MONTH) + 1;
            hours = 0;
            minute = 0;
            second = 0;

        } else {

            isModify = true;

            try {
                String datein = topic.getReminder();

                // Locale.ENGLISH lets the day and month names parse on any device language. The
                // stored text minus "UTC " must match this pattern, or the catch leaves the fields
                // as they were.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                datein = datein.replace("UTC ", "");
                Date newDate = sdf.parse(datein);
                newDate = gmttoLocalDate(newDate);

                Log.e(TAG, "*** datePicker() date : " + newDate);

                // Date.getYear counts from 1900, and getMonth is zero-based, the same as
                // DatePickerDialog's month.
                year = newDate.getYear() + 1900;
                month = newDate.getMonth();
                day = newDate.getDate();
                hours = newDate.getHours();
                minute = newDate.getMinutes();
                second = newDate.getSeconds();

            } catch (Exception e) {

            }
        }

        DatePickerDialog dialog = new DatePickerDialog(getBaseActivity(), dateSetListener, year, month, day);

        // The earliest selectable day is today, so past dates cannot be chosen.
        dialog.getDatePicker().setMinDate(cal.getTimeInMillis());


        dialog.setOnCancelListener(dateCancelListener);
        dialog.setOnDismissListener(dateDismissListener);

        dialog.show();
    }

    private void timePicker() {
        final Dialog dialog = new Dialog(getBaseActivity());
        dialog.setContentView(R.layout.dialog_timepicker);

        dialog.show();

        final TimePicker timePicker = (TimePicker) dialog
                .findViewById(R.id.simpleTimePicker);

        timePicker.setIs24HourView(false);  // *** 오전/오후 구분.


        // setHour and getHour exist only from API 23. Older releases use the deprecated
        // current-hour methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // An hours value of 0 counts as unset, so the picker keeps its current hour. A stored
            // midnight hour looks the same as unset.
            timePicker.setHour(hours == 0 ? timePicker.getHour() : hours);

            // A stored minute that is not zero is kept. A zero minute stays 0 when editing, and
            // for a new reminder the picker's current minute is used.
            int tmpMin = minute == 0 ? isModify ? minute : timePicker.getMinute() : minute;


            Log.e(TAG, "*** onTimeChanged() minute : " + minute);
            Log.e(TAG, "*** onTimeChanged() tmpMin : " + tmpMin);

            int m = 0;

            // m counts 30-minute slots. A new reminder rounds up to the next slot: minute 10 gives
            // 1 (:30), minute 40 gives 2, and minute 0 gives 1. An edited reminder keeps its slot,
            // so stored minute 30 gives 1.
            if (tmpMin != 0)
                m = isModify ? tmpMin / 30 : tmpMin / 30 + 1;
            else if (!isModify)
                m = 1;


            Log.e(TAG, "*** onTimeChanged() m : " + m);


            setTimePickerInterval(timePicker);

            // m of 2 means the next full hour. The hour is moved forward only for a new reminder,
            // and the minute becomes slot 0.
            if (m < 2)
                timePicker.setMinute(m);
            else {
                if (!isModify)
                    timePicker.setHour(timePicker.getHour() + 1);

                timePicker.setMinute(0);
            }

            Log.e(TAG, "*** onTimeChanged() m : " + (m < 2 ? m : 0));


        } else {

            timePicker.setCurrentHour(hours == 0 ? timePicker.getCurrentHour() : hours);

            int tmpMin = minute == 0 ? isModify ? minute : timePicker.getCurrentMinute() : minute;

            Log.e(TAG, "*** onTimeChanged() minute : " + minute);
            Log.e(TAG, "*** onTimeChanged() tmpMin : " + tmpMin);

            int m = 0;

            if (tmpMin != 0)
                m = isModify ? tmpMin / 30 : tmpMin / 30 + 1;
            else if (!isModify)
                m = 1;

            Log.e(TAG, "*** onTimeChanged() m : " + m);

            setTimePickerInterval(timePicker);

            if (m < 2)
                timePicker.setCurrentMinute(m);
            else {
                if (!isModify)
                    timePicker.setCurrentHour(timePicker.getCurrentHour() + 1);

                timePicker.setCurrentMinute(0);
            }
        }

        RelativeLayout buttonCancel = (RelativeLayout) dialog.findViewById(R.id.buttonCancel);
        TextView button_cancel_txt = (TextView) dialog.findViewById(R.id.button_cancel_txt);
        button_cancel_txt.setText(getLocalizedString("btn_cancel"));
        button_cancel_txt.setTextColor(getColorManager().getTextColor_Level2_2());

        RelativeLayout buttonOk = (RelativeLayout) dialog.findViewById(R.id.buttonOk);
        final TextView button_ok_txt = (TextView) dialog.findViewById(R.id.button_ok_txt);
        button_ok_txt.setText(getLocalizedString("btn_save"));
        button_ok_txt.setTextColor(getColorManager().getTextColor_Level2_2());

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {

                String hours = String.valueOf(hour);

                Log.e(TAG, "*** onTimeChanged() minute : " + String.valueOf(minute));

                // the picker works in 30-minute steps
                String mins = String.valueOf(minute * 30);

                // This keeps the first 10 characters, the yyyy-MM-dd part, and appends the chosen
                // time. mData must already hold at least 10 characters, and the cancel listener
                // resets it to "".
                mData = mData.substring(0, 10);
                mData += " " + ((hours.length()) <= 1 ? "0" + hours : hours) + ":" + ((mins.length()) <= 1 ? "0" + mins : mins) + ":00";


                Date date1 = null;
                Date date2 = null;

                SimpleDateFormat dateFormat = null;

                try {

                    long miliseconds = System.currentTimeMillis();
                    Date date = new Date(miliseconds);

                    date1 = date;

                    // The text is parsed in the device time zone and then formatted in UTC, so the
                    // saved reminder is a UTC time.
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
                    date2 = dateFormat.parse(mData);

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    dateFormat.format(date2);


                    Log.e(TAG, "*** onTimeChanged() mData : " + mData);
                    Log.e(TAG, "*** onTimeChanged() date1 : " + date1);
                    Log.e(TAG, "*** onTimeChanged() date2 : " + date2);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // The save label turns gray when the chosen time is not later than now.
                if (date1.after(date2) || date1.compareTo(date2) == 0) {
                    button_ok_txt.setTextColor(getColorManager().getTextColor_gray_Level2_1());
                } else {

                    button_ok_txt.setTextColor(getColorManager().getTextColor_Level2_2());
                }

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String hours;
                String mins;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    hours = String.valueOf(timePicker.getHour());
                    mins = String.valueOf(timePicker.getMinute() * 30);

                } else {
                    hours = String.valueOf(timePicker.getCurrentHour());
                    mins = String.valueOf(timePicker.getCurrentMinute() * 30);
                }

                mData = mData.substring(0, 10);
                mData += " " + ((hours.length()) <= 1 ? "0" + hours : hours) + ":" + ((mins.length()) <= 1 ? "0" + mins : mins) + ":00";


                Log.e(TAG, "*** setOnClickListener() mData: " + mData);

                Date date1 = null;
                Date date2 = null;

                String utcString = "";

                SimpleDateFormat dateFormat = null;

                try {

                    long miliseconds = System.currentTimeMillis();
                    Date date = new Date(miliseconds);
                    // Clears the seconds field of now before comparing it with the chosen time,
                    // which always has 00 seconds.
                    date.setSeconds(0);

                    date1 = date;

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
                    date2 = dateFormat.parse(mData);

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    utcString = dateFormat.format(date2);


                } catch (ParseException e1) {
                    e1.printStackTrace();
                }


                Log.e(TAG, "*** onTimeChanged() mData : " + mData);
                Log.e(TAG, "*** onTimeChanged() date1 : " + date1);
                Log.e(TAG, "*** onTimeChanged() date2 : " + date2);

                // A time that is not later than now is refused, and the dialog stays open.
                if (date1.after(date2) || date1.compareTo(date2) == 0) {
                    button_ok_txt.setTextColor(getColorManager().getTextColor_gray_Level2_1());
                } else {

                    // utcString stays empty only when parsing failed, and then the local text is
                    // sent instead.
                    if (!TextUtils.isEmpty(utcString)) {
                        mReminderDate = utcString;
                    } else {
                        mReminderDate = mData;
                    }

                    topicReminderSetJob(topicId, mReminderDate);
                    dialog.dismiss();
                }
            }
        });


    }

    // 시간설정 무시(종료)
    private DialogInterface.OnCancelListener dateCancelListener = new DialogInterface.OnCancelListener()
    {
        @Override
        public void onCancel(DialogInterface dialog)
        {
            // Cancelling the date dialog clears the picked date, so a later time step has no date
            // prefix.
            mData="";
        }
    };

    private DialogInterface.OnDismissListener dateDismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface arg0)
        {
        }
    };

    private String topicId = "";

    private void connectThreadTopic(Topic topic) {
        GroupTopicListThreadFragment threadTopic = new GroupTopicListThreadFragment();
        threadTopic.setThreadId(topic.getId());
        threadTopic.setBoard(mBoard);
        threadTopic.setMemoMode(isMemoMode());
        addFragment(threadTopic, GroupTopicListThreadFragment.TAG);
    }

    int year;
    int month;
    int day;
    int hours;
    int minute;
    int second;

    boolean isModify = false;

    private void editTopic(Topic topic, MessageBoardAction b) {
        GroupTopicAddFragment newTopicFragment = new GroupTopicAddFragment();
        newTopicFragment.setTargetFragment(this, 0);
        newTopicFragment.setTopic(topic, b);
        newTopicFragment.setMemoMode(isMemoMode());
        newTopicFragment.setBoardId(mBoard.getId());
        newTopicFragment.setGroupType(isMemoMode() ? "" : mBoardInfo.getType());

        if (WellKnownFolderName.ALL == mBoard.getDefaultFolderName()) {
            newTopicFragment.setIsAll(true);
        } else {
            newTopicFragment.setIsAll(false);
        }

        // Board id 0 with publicViewUpdateYN "N" opens the editor in public mode. Otherwise a
        // group is built from the board id and the login name.
        if (mBoard.getId() == 0 && topic.getPublicViewUpdateYN().equals("N")) {
            newTopicFragment.setIsPublic(true);
        } else {
            PeopleGroup peopleGroup = new PeopleGroup();
            peopleGroup.setId(mBoard.getId() + "");
            peopleGroup.setLoginId(getUserName());
            newTopicFragment.setCurrentGroup(peopleGroup);
            newTopicFragment.setIsPublic(false);
        }
        addFragment(newTopicFragment, GroupTopicAddFragment.TAG);
        // Marks the list so it is refreshed after the edit.
        mRefreshYN = true;
    }

    private String getTitle(String boardTitle) {
        // Returns the text before the first "|". For example, "Team|x" gives "Team", and "|x"
        // gives "". The bar is escaped because split takes a regex.
        if (boardTitle.contains("|")) {
            return boardTitle.split("\\|")[0];
        } else {
            return boardTitle;
        }
    }
}

package com.syvivan.syvivan.component.groups.job;

import com.syvivan.syvivan.common.events.EventBuses;
import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.connector.HttpConnector;

import java.io.IOException;
import java.util.Map;

/**
 * Posts one pod action (leader change, invite, anonymous name). On a "success" reply it posts
 * okCode with okText (e.g. the system message text); otherwise failCode with the server's msg.
 */
public class GroupMemberActionJob implements Runnable {

    private final String mUrl;
    private final Map<String, String> mParams;
    private final int mOkCode;
    private final String mOkText;
    private final int mFailCode;

    public GroupMemberActionJob(String url, Map<String, String> params, int okCode, String okText, int failCode) {
        mUrl = url;
        mParams = params;
        mOkCode = okCode;
        mOkText = okText;
        mFailCode = failCode;
    }

    @Override
    public void run() {
        String msg = "txt_network_fail";
        try {
            BaseResponse response = JSONParser.parse(HttpConnector.post(mUrl, mParams), BaseResponse.class);
            if (response != null && "success".equals(response.getResult())) {
                EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(mOkCode, mOkText));
                return;
            }
            if (response != null && response.getMsg() != null) {
                msg = response.getMsg();
            }
        } catch (IOException e) {
            // posted as a failure below
        }
        EventBuses.BUS_COMPONENTS.post(new EventBuses.EventConfig(mFailCode, msg));
    }
}

package com.syvivan.syvivan.component.message.model;

import com.syvivan.syvivan.common.model.BaseResponse;

/** Reply to the incoming webhook request: the token that posts into the pod. */
public class IncomingWebhook extends BaseResponse {

    private String ic_token;

    public String getIc_token() {
        return ic_token;
    }

    public void setIc_token(String ic_token) {
        this.ic_token = ic_token;
    }
}

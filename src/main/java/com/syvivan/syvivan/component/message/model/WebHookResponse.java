package com.syvivan.syvivan.component.message.model;

import com.syvivan.syvivan.common.model.BaseResponse;

/** Reply to the outgoing webhook request: the token sent along with each outgoing call. */
public class WebHookResponse extends BaseResponse {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

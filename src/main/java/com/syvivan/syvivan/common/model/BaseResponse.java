package com.syvivan.syvivan.common.model;

/**
 * Common reply of the server: result is "success" or "fail", msg a language key or text, and
 * redirectId the id of whatever the request created or changed.
 */
public class BaseResponse {

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";

    private String result;
    private String msg;
    private String redirectId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public boolean isOK() {
        return RESULT_SUCCESS.equalsIgnoreCase(result);
    }
}

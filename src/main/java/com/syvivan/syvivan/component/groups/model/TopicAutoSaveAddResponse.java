package com.syvivan.syvivan.component.groups.model;

import com.syvivan.syvivan.common.model.BaseResponse;

/**
 * Reply to the editor's auto-save of a draft: the draft's topic id (redirectId) and whether it
 * was saved as a memo.
 */
public class TopicAutoSaveAddResponse extends BaseResponse {

    private boolean memoMode;

    public boolean isMemoMode() {
        return memoMode;
    }

    public void setMemoMode(boolean memoMode) {
        this.memoMode = memoMode;
    }
}

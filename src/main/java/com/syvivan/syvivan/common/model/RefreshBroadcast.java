package com.syvivan.syvivan.common.model;

/**
 * Passed to BaseFragment.refresh. A broadcast for a component refreshes the screens of that
 * component; INSTANCE_TOP_FRAGMENT (no component) asks only the top screen to refresh.
 */
public class RefreshBroadcast {

    public static final RefreshBroadcast INSTANCE_TOP_FRAGMENT = new RefreshBroadcast(null);

    public final ApplicationComponent component;

    public RefreshBroadcast(ApplicationComponent component) {
        this.component = component;
    }
}

package com.syvivan.syvivan.common.util;

import android.content.Context;
import android.provider.Settings;

import com.syvivan.syvivan.common.manager.PreferenceManager;

import java.util.UUID;

public class AndroidDevice {

    private static final String PREF_KEY_DEVICE_ID = "device_id";

    /**
     * The device's ANDROID_ID, or, where the system gives none, an id generated once and kept in
     * the preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        PreferenceManager preferences = PreferenceManager.getInstance(context);
        id = preferences.read(PREF_KEY_DEVICE_ID, "");
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.save(PREF_KEY_DEVICE_ID, id);
        }
        return id;
    }
}

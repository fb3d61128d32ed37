/*
 * Wraps one shared preferences file. Every save stores a string, and the int and boolean reads
 * parse the string read back. A singleton follows the application context. The public constructor
 * lets separate instances use the same file.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the default shared preferences file. Values are stored as strings;
 * read accepts a value of any stored type (for example one a test wrote with putBoolean).
 */
public class PreferenceManager {

    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_EMAIL = "account_email";
    public static final String KEY_NAME = "account_name";
    public static final String KEY_TOKEN = "account_token";
    public static final String KEY_DF_TOKEN = "account_df_token";
    public static final String KEY_SYNC_ORG = "account_sync_org";
    public static final String KEY_LAST_FOLDER_ID = "last_folder_id";
    public static final String KEY_LANGUAGE = "language";

    private static PreferenceManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public PreferenceManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PreferenceManager(app);
        }
        return sInstance;
    }

    public String read(String key, String def) {
        // getAll is used instead of getString so that a value stored as a boolean or int does not
        // throw. A stored boolean true reads as "true".
        Object value = mPreferences.getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    public int read(String key, int def) {
        try {
            // A stored " 42 " is trimmed and parsed to 42, and "abc" gives def. A missing key
            // turns def into text and parses it back to def.
            return Integer.parseInt(read(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean read(String key, boolean def) {
        // parseBoolean gives true only for "true" in any case. Any other text, "1" included, gives
        // false rather than def.
        return Boolean.parseBoolean(read(key, String.valueOf(def)).trim());
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public void save(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        mPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        save(key, String.valueOf(value));
    }

    public void save(String key, boolean value) {
        save(key, String.valueOf(value));
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}

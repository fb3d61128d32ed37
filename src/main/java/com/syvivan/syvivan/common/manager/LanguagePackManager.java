/*
 * Loads a language pack from the assets lazily on the first lookup and caches it as a map in one
 * shared instance. A second, alternative-language pack is loaded only when a key is missing from
 * the first. Lookups and language changes are synchronized, so both maps are built at most once
 * until they are cleared. setSelectedLanguage clears only the selected pack, so the next getString
 * reloads it.
 */
package com.syvivan.syvivan.common.manager;

import android.content.Context;
import android.util.Log;

import com.syvivan.syvivan.common.model.Language;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The texts of the app, from the language pack assets/lang/&lt;code&gt;.json of the selected
 * language. A key missing there is looked up in the English pack.
 */
public class LanguagePackManager {

    private static final String TAG = LanguagePackManager.class.getSimpleName();

    private static LanguagePackManager sInstance;

    private final Context mContext;
    private Map<String, String> mPack;
    private Map<String, String> mFallbackPack;

    private LanguagePackManager(Context context) {
        mContext = context;
    }

    /**
     * Keeps the application context rather than an activity. A different context replaces the
     * instance, which drops both cached packs.
     */
    public static synchronized LanguagePackManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new LanguagePackManager(app);
        }
        return sInstance;
    }

    /**
     * The language set in the preferences, else the device's, or null when the app has neither.
     */
    public Language getSelectedLanguage() {
        // An empty preference means no choice was saved. When fromCode yields null for the stored
        // code, the device locale's language code, for example "de", is tried.
        String code = PreferenceManager.getInstance(mContext).read(PreferenceManager.KEY_LANGUAGE, "");
        Language language = Language.fromCode(code);
        return language != null ? language : Language.fromCode(Locale.getDefault().getLanguage());
    }

    public synchronized void setSelectedLanguage(Language language) {
        PreferenceManager.getInstance(mContext).save(PreferenceManager.KEY_LANGUAGE, language.getLanguageCode());
        // The fallback pack stays cached because it does not depend on the selected language.
        mPack = null;
    }

    /**
     * The text for the key, or null when no pack has it.
     */
    public synchronized String getString(String key) {
        if (key == null) return null;
        if (mPack == null) {
            Language language = getSelectedLanguage();
            // Neither the preference nor the device language gave a Language, so the alternative
            // language is used as the main pack too.
            if (language == null) language = Language.getAlternativeLanguage();
            mPack = load(language.getLanguageCode());
        }
        String text = mPack.get(key);
        if (text == null) {
            // Loaded once on the first miss, then reused for every later missing key.
            if (mFallbackPack == null) {
                mFallbackPack = load(Language.getAlternativeLanguage().getLanguageCode());
            }
            text = mFallbackPack.get(key);
        }
        return text;
    }

    public String getString(String key, String def) {
        String text = getString(key);
        // def is used only when neither pack has the key. An empty text in a pack is returned as
        // it is.
        return text == null ? def : text;
    }

    private Map<String, String> load(String code) {
        Map<String, String> pack = new HashMap<String, String>();
        // A missing file or bad JSON leaves an empty map that is still cached. It is not retried
        // until the language changes or the instance is replaced.
        try (InputStream in = mContext.getAssets().open("lang/" + code + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns a non-string value into its text, for example the number 5 into
                // "5".
                pack.put(key, json.optString(key));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no language pack " + code + ": " + e);
        }
        return pack;
    }
}

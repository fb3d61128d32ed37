package com.syvivan.syvivan.common.model;

import java.util.Locale;

/**
 * A language of the app. The code names the language pack (assets/lang/&lt;code&gt;.json) and is
 * sent to the server as "language"; the tag is the BCP 47 form.
 */
public enum Language {
    English("en", "en-US"),
    Korean("ko", "ko-KR"),
    Japanese("ja", "ja-JP"),
    Chinese("zh", "zh-CN");

    private final String languageCode;
    private final String tag;

    Language(String languageCode, String tag) {
        this.languageCode = languageCode;
        this.tag = tag;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTag() {
        return tag;
    }

    public Locale getLocale() {
        return Locale.forLanguageTag(tag);
    }

    /**
     * The language used when none is selected or a text is missing from the selected pack.
     */
    public static Language getAlternativeLanguage() {
        return English;
    }

    /**
     * The language for a code such as "ko" or "ko-KR", or null when the app has no such language.
     */
    public static Language fromCode(String code) {
        if (code == null) return null;
        for (Language language : values()) {
            if (code.equalsIgnoreCase(language.languageCode) || code.equalsIgnoreCase(language.tag)
                    || code.toLowerCase(Locale.ROOT).startsWith(language.languageCode + "-")
                    || code.toLowerCase(Locale.ROOT).startsWith(language.languageCode + "_")) {
                return language;
            }
        }
        return null;
    }
}

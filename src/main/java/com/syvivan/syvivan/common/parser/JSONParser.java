/*
 * Converts JSON text to model objects and back through one shared Gson, whose single custom rule
 * turns Date fields into UTC text and back. parse turns every runtime failure into null, including
 * the JsonSyntaxException that a bad time raises while reading.
 */
package com.syvivan.syvivan.common.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson with the wire conventions: field names as in the models, times as UTC "yyyy-MM-dd HH:mm:ss".
 */
public final class JSONParser {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new UtcDateAdapter().nullSafe())
            .create();

    private JSONParser() {
    }

    /**
     * Returns null for null, empty or malformed JSON.
     */
    public static <T> T parse(String json, Class<T> c) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, c);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    private static class UtcDateAdapter extends TypeAdapter<Date> {

        /**
         * A new formatter per call, since SimpleDateFormat keeps mutable state and the static Gson
         * can be used from several threads at once.
         */
        private static SimpleDateFormat format() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            // Kept in UTC whatever the device's zone: 18:05 on a phone set to UTC+9 goes out as
            // 09:05.
            out.value(format().format(value));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            String text = in.nextString();
            // An empty string reads as no time rather than as an error.
            if (text.isEmpty()) {
                return null;
            }
            try {
                return format().parse(text);
            } catch (ParseException e) {
                throw new JsonSyntaxException("bad time: " + text, e);
            }
        }
    }
}

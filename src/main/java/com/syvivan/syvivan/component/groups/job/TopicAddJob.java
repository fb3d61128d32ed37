/*
 * Sends a new topic. run() first turns each attachment into its JSON fields, adds base64 bytes for
 * a local file not yet uploaded, and stores that array in the request parameters before the base
 * job's run takes over. The reply becomes one bus event: AddTopic when accepted, AddError when
 * refused or when the network fails.
 */
package com.syvivan.syvivan.component.groups.job;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvivan.syvivan.common.job.BaseJob;
import com.syvivan.syvivan.common.parser.JSONParser;
import com.syvivan.syvivan.component.groups.model.MessageBoardAction;
import com.syvivan.syvivan.component.mail.model.Attachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Posts a topic (or a system message, sysmsg=Y). Attachments go along as the JSON array
 * "attachments" (Attachment fields; a local file still to be sent also carries its bytes as
 * base64 "data"). Posts MessageBoardAction.AddTopic when the topic was saved, AddError otherwise.
 */
public class TopicAddJob extends BaseJob {

    private final Context mContext;
    private final List<Attachment> mAttachments;

    public TopicAddJob(Context context, String url, Map<String, String> params, List<Attachment> attachments) {
        super(url, params);
        // Holds only the application context, so a queued job keeps no activity alive; a null
        // context means no file bytes are read.
        mContext = context == null ? null : context.getApplicationContext();
        mAttachments = attachments;
    }

    @Override
    public void run() {
        // This must come before super.run() so that mParams already holds the array; a null or
        // empty list adds no attachments key.
        if (mAttachments != null && !mAttachments.isEmpty()) {
            // read here, on the job's thread, not where the job was built
            mParams.put("attachments", encodeAttachments().toString());
        }
        super.run();
    }

    @Override
    protected void onResponse(String response, JsonObject json) {
        post(isFail(json) ? MessageBoardAction.AddError : MessageBoardAction.AddTopic);
    }

    @Override
    protected void onFailure(IOException e) {
        post(MessageBoardAction.AddError);
    }

    private JsonArray encodeAttachments() {
        JsonArray array = new JsonArray();
        for (Attachment attachment : mAttachments) {
            JsonObject item = JsonParser.parseString(JSONParser.toJson(attachment)).getAsJsonObject();
            // Only an item with a local uri and no server url gets data. A failed read is logged
            // and the item is sent without data, so one bad file does not stop the post.
            if (attachment.getUri() != null && attachment.getUrl() == null && mContext != null) {
                try {
                    item.addProperty("data", Base64.encodeToString(read(attachment.getUri()), Base64.NO_WRAP));
                } catch (IOException | RuntimeException e) {
                    Log.e("TopicAddJob", "attachment not readable: " + attachment.getUri(), e);
                }
            }
            array.add(item);
        }
        return array;
    }

    private byte[] read(String location) throws IOException {
        Uri uri = Uri.parse(location);
        // A bare path such as /sdcard/a.jpg has no scheme, so it becomes a file uri before the
        // resolver opens it.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(location));
        }
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null; raising IOException lets encodeAttachments log it
            // like any other read failure.
            if (in == null) {
                throw new IOException("no stream for " + location);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

package com.syvivan.syvivan.component.mail.model;

/**
 * A file on a topic or comment. uri is the local content or file uri of a file still to be
 * sent (a share from another app); url the server path of a stored file.
 */
public class Attachment {

    private String uri;
    private String url;
    private String fileName;
    private long fileSize;
    private String mimeType;

    public Attachment() {
    }

    public Attachment(String uri, String fileName, String mimeType) {
        this.uri = uri;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }



    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


}

package com.syvivan.syvivan.component.filestorage.model;

import com.syvivan.syvivan.common.model.BaseResponse;
import com.syvivan.syvivan.component.notice.model.Creator;

import java.util.List;

/**
 * Files and links posted in a pod's topics and comments (or in the memos), newest first.
 */
public class CollectedFileLinkResponse extends BaseResponse {

    private List<Item> files;
    private List<Item> links;

    public List<Item> getFiles() {
        return files;
    }

    public List<Item> getLinks() {
        return links;
    }

    /** One file (name, url on the server) or link (url, name = its title if known). */
    public static class Item {
        private int topicId;
        private String name;
        private String url;
        private Creator creator;
        private String creationDate;

        public int getTopicId() {
            return topicId;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public Creator getCreator() {
            return creator;
        }

        public String getCreationDate() {
            return creationDate;
        }
    }
}

/*
 * Holds the answer as a JSON parser fills it: the field names match the server's keys, and most
 * members have getters only. Author's follow flag is the one value the app can change after
 * parsing. Absent keys leave nulls, or false for the flag, so readers must allow for a missing
 * account or feed list.
 */
package com.ralvador.core.player.entity;

import java.util.List;

/**
 * The answer of /v2/article/feed/column: the feed account of a video (account) and its other
 * videos (feeds), listed under the video's info.
 */
public class FeedVideoRelatedEntity {
    /**
     * Null when the answer carries no data object.
     */
    private EntityData data;

    public EntityData getData() {
        return data;
    }

    public static class EntityData {
        private Author account;
        /**
         * Null, not empty, when the key is absent.
         */
        private List<Video> feeds;

        public Author getAccount() {
            return account;
        }

        public List<Video> getFeeds() {
            return feeds;
        }
    }

    public static class Author {
        private String user_id;
        private String name;
        private String icon;
        private String intro;
        private String level;
        /**
         * False when the key is absent.
         */
        private boolean is_follow;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getLevel() {
            return level;
        }

        public boolean isFollow() {
            return is_follow;
        }

        /**
         * Changes only this local copy; nothing here sends the new state to the server.
         */
        public void setFollow(boolean follow) {
            is_follow = follow;
        }
    }

    public static class Video {
        private String id;
        private String title;
        private String thumb;
        /**
         * Kept as the server's text, not as a number.
         */
        private String comments_total;
        private String scheme;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getComments_total() {
            return comments_total;
        }

        public String getScheme() {
            return scheme;
        }
    }
}

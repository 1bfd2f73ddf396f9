/*
 * Describes one collected thread: author, hit count, source, subject, tid and a list of tags
 * reused from TopicEntity.DataEntity. The outer class has no fields and only scopes DataEntity.
 */
package com.talrotor.forum.entity.collection;

import com.talrotor.forum.entity.pai.TopicEntity;
import java.util.List;

public class CollectionEntity {

    public static class DataEntity {
        private String author;
        /**
         * hits is a String, not a number, so sorting or summing by it requires parsing it first.
         */
        private String hits;
        /**
         * source is an int with no named values here and reads 0 when unset.
         */
        private int source;
        private String subject;
        /**
         * Tags are TopicEntity.DataEntity objects, so a change to that class changes what this
         * list holds. The list is null until set.
         */
        private List<TopicEntity.DataEntity> tags;
        private String tid;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public List<TopicEntity.DataEntity> getTags() {
            return tags;
        }

        public void setTags(List<TopicEntity.DataEntity> tags) {
            this.tags = tags;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

    }

}

package com.talrotor.forum.entity.collection;

import java.util.List;

public class CollectionEntity {

    public static class DataEntity {
        private String author;
        private String hits;
        private String source;
        private String subject;
        private List<DataEntity> tags;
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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public List<DataEntity> getTags() {
            return tags;
        }

        public void setTags(List<DataEntity> tags) {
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

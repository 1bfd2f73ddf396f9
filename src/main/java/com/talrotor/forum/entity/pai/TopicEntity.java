/*
 * Holds an int ret and a list of topic rows, each with an int id, a name, a direct string and a
 * pair of int positions. PaiNewDetailEntity reuses DataEntity for its topics list, so changing
 * these fields changes both shapes.
 */
package com.talrotor.forum.entity.pai;

import java.util.List;

public class TopicEntity {
    private List<DataEntity> data;
    private int ret;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public static class DataEntity {
        private String direct;
        /**
         * startPosition and endPosition are plain ints that default to 0. Nothing here checks that
         * start is not after end or that either one is non-negative.
         */
        private int endPosition;
        private int id;
        private String name;
        private int startPosition;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

    }

}

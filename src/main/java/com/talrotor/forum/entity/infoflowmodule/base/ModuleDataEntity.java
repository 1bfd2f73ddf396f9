/*
 * Wraps one response: an int ret, a text message and a DataEntity payload. DataEntity groups
 * ModuleItemEntity lists under four names, foot, top, head and feed, plus an int cursor and an
 * ExtEntity of extra values. ExtEntity collects counters, a tab id and tab list, share, forum and
 * last-id objects, a type number and a weather int. Nothing here validates, copies or links these
 * values. Each list and nested object is passed by reference and is null until set, and the cursor
 * and counters default to zero.
 */
package com.talrotor.forum.entity.infoflowmodule.base;

import com.talrotor.forum.entity.forum.ForumPlateShareEntity;
import com.talrotor.forum.entity.forum.ForumTabEntity;
import com.talrotor.forum.entity.infoflowmodule.CollectIdExt;
import com.talrotor.forum.entity.infoflowmodule.HomeColumnForumExt;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowForumExtEntity;

import java.io.Serializable;
import java.util.List;


public class ModuleDataEntity {

    /**
     * ret is stored as given; this class gives no meaning to particular values and never relates
     * it to text or data.
     */
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity and ExtEntity implement Serializable with fixed serialVersionUIDs, while the
     * outer ModuleDataEntity does not. Under Java serialization each non-transient, non-null field
     * value reachable from a DataEntity must itself be serializable for writing to succeed.
     */
    public static class DataEntity implements Serializable {

        private static final long serialVersionUID = -9065932743664955658L;

        /**
         * cursor is only stored and returned here; no method in this class advances or resets it.
         */
        private int cursor;
        private ExtEntity ext;
        /**
         * The four lists share the element type ModuleItemEntity but are held separately, so the
         * same item may sit in more than one. A null list and an empty list are distinct, and both
         * pass through unchanged.
         */
        private List<ModuleItemEntity> foot;
        private List<ModuleItemEntity> top;
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;

        public List<ModuleItemEntity> getFoot() {
            return foot;
        }

        public void setFoot(List<ModuleItemEntity> foot) {
            this.foot = foot;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public void setTop(List<ModuleItemEntity> top) {
            this.top = top;
        }

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public int getCursor() {
            return cursor;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public static class ExtEntity implements Serializable {
            private static final long serialVersionUID = -4897505797969177575L;

            /**
             * reply_num, new_post and new_post_id are independent ints with no link between them
             * in this class; each defaults to zero.
             */
            private int reply_num;
            private int new_post;
            private int new_post_id;
            private ForumPlateShareEntity share;
            private String reward_txt;
            private List<ForumTabEntity> tab_info;
            private int tabid;
            /**
             * forumInfo and forum hold two different types, HomeColumnForumExt and
             * InfoFlowForumExtEntity, and are set independently, so either, both or neither may be
             * present.
             */
            private HomeColumnForumExt forumInfo;
            private int type;
            private InfoFlowForumExtEntity forum;
            /**
             * last_id holds a CollectIdExt carrying two int ids rather than a single number.
             */
            private CollectIdExt last_id;
            private int weather;

            public int getReply_num() {
                return reply_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public int getNew_post() {
                return new_post;
            }

            public void setNew_post(int new_post) {
                this.new_post = new_post;
            }

            public int getNew_post_id() {
                return new_post_id;
            }

            public void setNew_post_id(int new_post_id) {
                this.new_post_id = new_post_id;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public void setShare(ForumPlateShareEntity share) {
                this.share = share;
            }

            public int getTabid() {
                return tabid;
            }

            public void setTabid(int tabid) {
                this.tabid = tabid;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public void setForum(InfoFlowForumExtEntity forum) {
                this.forum = forum;
            }

            public int getWeather() {
                return weather;
            }

            public void setWeather(int weather) {
                this.weather = weather;
            }

            public List<ForumTabEntity> getTab_info() {
                return tab_info;
            }

            public void setTab_info(List<ForumTabEntity> tab_info) {
                this.tab_info = tab_info;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            public HomeColumnForumExt getForumInfo() {
                return forumInfo;
            }

            public void setForumInfo(HomeColumnForumExt forumInfo) {
                this.forumInfo = forumInfo;
            }

            public CollectIdExt getLast_id() {
                return last_id;
            }

            public void setLast_id(CollectIdExt last_id) {
                this.last_id = last_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

        }
    }

}

/*
 * Holds a ret/text/data reply whose data groups three parts: a chat group, a list of
 * InfoFlowPaiEntity items, and a topic with banner, owner and joined users. Every accessor reads
 * or writes one field with no conversion or default, so unset objects and strings come back null
 * and unset ints come back 0. Callers reach the parts through getData() and then getTopic(),
 * getChat_group() or getList(), each of which may return null and needs a check.
 */
package com.talrotor.forum.entity.pai;

import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

public class Pai_Tag_NewFragmentEntity {
    private DataEntity data;
    private int ret;
    private String text;

    public static class DataEntity {
        /**
         * Null when never set; check it before reading gid, eid or name.
         */
        private PaiGroupEntity chat_group;
        /**
         * Returned as stored, not copied, so changes a caller makes to the list show through in
         * this object.
         */
        private List<InfoFlowPaiEntity> list;
        private TopicEntity topic;

        public static class PaiGroupEntity {
            private String cover;
            private String desc;
            private String eid;
            /**
             * gid is an int while eid is a String; both are kept exactly as set.
             */
            private int gid;
            /**
             * int that reads 0 when never set; no meaning is attached to its values in this class.
             */
            private int is_max;
            private String name;

            public int getGid() {
                return this.gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getEid() {
                return this.eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return this.cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return this.desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getIs_max() {
                return this.is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }
        }

        public static class TopicEntity {
            private String banner;
            /**
             * banner_w and banner_h are ints beside the banner string and default to 0, so any
             * division by them needs a zero check.
             */
            private int banner_h;
            private int banner_w;
            private String direct;
            private String icon;
            private int id;
            private String introduce;
            /**
             * int, 0 when never set; setIs_followed stores any value without checking it.
             */
            private int is_followed;
            /**
             * Both join_img_numStr and join_user_count are Strings, not ints, so numeric use
             * requires parsing by the caller.
             */
            private String join_img_numStr;
            /**
             * Joined users as JoinUserEntity objects, each an int id with an avatar; returned as
             * stored, and null if never set.
             */
            private List<JoinUserEntity> join_user;
            private String join_user_count;
            private String name;
            /**
             * OwnerEntity keeps its id as a String while JoinUserEntity uses an int, so comparing
             * an owner with a joined user needs a conversion.
             */
            private OwnerEntity owner;
            private String share_introduce;
            private String share_url;
            /**
             * int paired with the String target_val; both are stored as given, with no value
             * interpreted here.
             */
            private int target_type;
            private String target_val;

            /**
             * Plain pair of an int id and an avatar string.
             */
            public static class JoinUserEntity {
                private String avatar;
                private int id;

                public void setId(int id) {
                    this.id = id;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getId() {
                    return this.id;
                }

                public String getAvatar() {
                    return this.avatar;
                }
            }

            /**
             * Plain pair of a String id and an icon string.
             */
            public static class OwnerEntity {
                private String icon;
                private String id;

                public void setId(String id) {
                    this.id = id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getId() {
                    return this.id;
                }

                public String getIcon() {
                    return this.icon;
                }
            }

            /**
             * The topic's own icon, separate from the owner's icon in OwnerEntity.
             */
            public String getIcon() {
                return this.icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getShare_introduce() {
                return this.share_introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public int getBanner_w() {
                return this.banner_w;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public int getBanner_h() {
                return this.banner_h;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setJoin_user_count(String join_user_count) {
                this.join_user_count = join_user_count;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            public int getId() {
                return this.id;
            }

            /**
             * Returns null when unset, unlike Pai_PublishSuccessEntity.DataEntity.getDirect, which
             * substitutes "".
             */
            public String getDirect() {
                return this.direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getBanner() {
                return this.banner;
            }

            public String getName() {
                return this.name;
            }

            public String getIntroduce() {
                return this.introduce;
            }

            public int getTarget_type() {
                return this.target_type;
            }

            public String getTarget_val() {
                return this.target_val;
            }

            public String getJoin_img_numStr() {
                return this.join_img_numStr;
            }

            public int getIs_followed() {
                return this.is_followed;
            }

            public String getShare_url() {
                return this.share_url;
            }

            public String getJoin_user_count() {
                return this.join_user_count;
            }

            public OwnerEntity getOwner() {
                return this.owner;
            }

            public List<JoinUserEntity> getJoin_user() {
                return this.join_user;
            }
        }

        /**
         * Each setter replaces the reference outright; nothing merges new data into old.
         */
        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public TopicEntity getTopic() {
            return this.topic;
        }

        public List<InfoFlowPaiEntity> getList() {
            return this.list;
        }

        public PaiGroupEntity getChat_group() {
            return this.chat_group;
        }

        public void setChat_group(PaiGroupEntity chat_group) {
            this.chat_group = chat_group;
        }
    }

    /**
     * The ret/text/data envelope accessors match those of the other reply classes in this package;
     * getData returns null until setData is called.
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return this.ret;
    }

    public String getText() {
        return this.text;
    }

    public DataEntity getData() {
        return this.data;
    }
}

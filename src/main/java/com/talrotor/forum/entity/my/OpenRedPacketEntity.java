/*
 * Pairs an int ret with a single RedPacketContentEntity, which may in turn hold an ItemEntity and
 * a ShareEntity. Flags and ids sit beside those nested objects as separate values: has_item is an
 * int and has_new_envelope a boolean, and neither is kept in step with whether item or share is
 * set. A reader therefore cannot infer from has_item that item is non-null and has to test the
 * objects themselves.
 */
package com.talrotor.forum.entity.my;


public class OpenRedPacketEntity {
    /**
     * A single object rather than a list, null until setData runs.
     */
    private RedPacketContentEntity data;
    private int ret;

    public RedPacketContentEntity getData() {
        return data;
    }

    public void setData(RedPacketContentEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so it is built without an outer OpenRedPacketEntity; its own ItemEntity and
     * ShareEntity are static too and need no RedPacketContentEntity instance.
     */
    public static class RedPacketContentEntity {
        private String desc;
        private int has_item;
        /**
         * The RedPacketContentEntity prefix names the same nested type the plain name would, so
         * removing it changes nothing.
         */
        private RedPacketContentEntity.ItemEntity item;
        private RedPacketContentEntity.ShareEntity share;
        /**
         * Defaults to false; under JavaBeans naming the boolean getter isHas_new_envelope maps to
         * the property has_new_envelope.
         */
        private boolean has_new_envelope;
        /**
         * packetId is camelCase while its neighbours use underscores, so its bean property is
         * packetId, not packet_id.
         */
        private int packetId;
        /**
         * Both ints default to 0 when unset.
         */
        private int user_envelope_id;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getHas_item() {
            return has_item;
        }

        public void setHas_item(int has_item) {
            this.has_item = has_item;
        }

        public RedPacketContentEntity.ItemEntity getItem() {
            return item;
        }

        public void setItem(RedPacketContentEntity.ItemEntity item) {
            this.item = item;
        }

        public RedPacketContentEntity.ShareEntity getShare() {
            return share;
        }

        public void setShare(RedPacketContentEntity.ShareEntity share) {
            this.share = share;
        }

        public boolean isHas_new_envelope() {
            return has_new_envelope;
        }

        public void setHas_new_envelope(boolean has_new_envelope) {
            this.has_new_envelope = has_new_envelope;
        }

        public int getPacketId() {
            return packetId;
        }

        public void setPacketId(int packetId) {
            this.packetId = packetId;
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        /**
         * Four independent Strings; none is required, so each may be null.
         */
        public static class ItemEntity {
            private String notice;
            private String real_name;
            private String sponsor;
            private String virtual_name;

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getSponsor() {
                return sponsor;
            }

            public void setSponsor(String sponsor) {
                this.sponsor = sponsor;
            }

            public String getVirtual_name() {
                return virtual_name;
            }

            public void setVirtual_name(String virtual_name) {
                this.virtual_name = virtual_name;
            }

        }

        /**
         * Five independent Strings, each null until set; nothing ties url, logo or title together.
         */
        public static class ShareEntity {
            private String content;
            private String direct;
            private String logo;
            private String title;
            private String url;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

    }

}

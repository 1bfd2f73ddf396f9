/*
 * Nests a record type for a single top advertisement inside two outer classes that have no fields
 * or methods of their own. TopAdEntity is a plain mutable bean: each getter returns whatever its
 * setter last stored, and no setter checks its argument.
 */
package com.talrotor.forum.entity.home;


public class HomeMainEntity {

    /**
     * HomeDataEntity only scopes TopAdEntity, so callers reach the type as
     * HomeMainEntity.HomeDataEntity.TopAdEntity.
     */
    public static class HomeDataEntity {

        /**
         * Every String field is null and every int is 0 until its setter runs. Unlike several
         * sibling entities in this package, TopAdEntity is not Serializable.
         */
        public static class TopAdEntity {
            private String direct_url;
            private String id;
            private String img;
            /**
             * is_ad and is_skip are ints, not booleans, so any value set is kept as is; nothing
             * here limits them to 0 and 1.
             */
            private int is_ad;
            private int is_skip;
            private String name;
            private String to_id;
            private int to_type;
            private String url;

            public String getDirect_url() {
                return direct_url;
            }

            public void setDirect_url(String direct_url) {
                this.direct_url = direct_url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTo_id() {
                return to_id;
            }

            public void setTo_id(String to_id) {
                this.to_id = to_id;
            }

            public int getTo_type() {
                return to_type;
            }

            public void setTo_type(int to_type) {
                this.to_type = to_type;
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

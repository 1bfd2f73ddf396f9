/*
 * Nests PoisEntity inside ResultEntity. The only data is a name and an addr String in each
 * PoisEntity, and the two enclosing classes add no fields.
 */
package com.talrotor.forum.entity.pai;


public class PaiLocationPoiEntity {

    public static class ResultEntity {

        /**
         * The class is static at both levels, so it can be created as new
         * PaiLocationPoiEntity.ResultEntity.PoisEntity() without instances of the enclosing
         * classes.
         */
        public static class PoisEntity {
            private String addr;
            private String name;

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }

    }

}

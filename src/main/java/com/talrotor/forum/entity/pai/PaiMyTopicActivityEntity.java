/*
 * MyCreatedTopicsEntity and MyFollowedTopicsEntity add nothing, so both carry exactly the fields
 * and accessors of PaiMyTopicActivity_AdapterEntity.
 */
package com.talrotor.forum.entity.pai;


public class PaiMyTopicActivityEntity {

    public static class DataEntity {

        public static class MyCreatedTopicsEntity extends PaiMyTopicActivity_AdapterEntity {

        }

        public static class MyFollowedTopicsEntity extends PaiMyTopicActivity_AdapterEntity {

        }

    }

}

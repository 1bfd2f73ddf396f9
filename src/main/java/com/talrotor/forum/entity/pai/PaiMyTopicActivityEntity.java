package com.talrotor.forum.entity.pai;


public class PaiMyTopicActivityEntity {

    public static class DataEntity {

        public static class MyCreatedTopicsEntity {

        }

        public static class MyFollowedTopicsEntity {

        }

    }

}

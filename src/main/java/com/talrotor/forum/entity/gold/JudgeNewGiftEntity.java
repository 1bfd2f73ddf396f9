/*
 * Neither the outer class nor its nested DataEntity declares any field, so instances carry no
 * data.
 */
package com.talrotor.forum.entity.gold;


public class JudgeNewGiftEntity {

    public static class DataEntity {

    }

}

package com.talrotor.forum.entity.forum;


public class ForumPlateFilterEntity {

}

package com.talrotor.forum.entity.pai;


public class PaiFriendChooseEntity {

}

/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.talrotor.forum.entity.infoflowmodule;


public class HomeColumnForumExt {

}

/*
 * Declares no fields or methods, so every instance is alike and only the type itself carries
 * meaning.
 */
package com.talrotor.forum.entity.cmd;


public class UpdateUserInfoEvent {

}

/*
 * Declares no members, so an instance carries no state beyond Object's own.
 */
package com.talrotor.forum.entity.my;


public class ResultUserCheckRelationEntity {

}

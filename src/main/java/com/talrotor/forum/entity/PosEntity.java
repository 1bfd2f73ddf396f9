/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.talrotor.forum.entity;

public class PosEntity {
}

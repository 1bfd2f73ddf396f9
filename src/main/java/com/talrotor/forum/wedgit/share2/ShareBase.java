/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.talrotor.forum.wedgit.share2;

public abstract class ShareBase {
}

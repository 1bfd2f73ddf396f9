/*
 * Callback for a tap on one photo in AlbumLayout, passing its position in the list.
 */
package com.talrotor.forum.wedgit.AlbumLayout;

/**
 * 相册里某张照片被点击，photoIndex 为它在这一组里的序号。
 */
public interface AlbumClickListener {
    void onClick(int photoIndex);
}

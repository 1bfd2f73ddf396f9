/*
 * Pairs a view that only displays a photo path with a refreshable presenter that discards or
 * confirms that photo.
 */
package com.talrotor.forum.activity.publish.edit.photo.contract;

import android.app.Activity;

import com.talrotor.forum.base.refresh.Refreshable;

public class PublishEditPhotoContract {
    public interface PhotoEditView{
        void showPhoto(String photoPath);
    }

    public interface PhotoEditPresenter extends Refreshable{
        void deletePhoto();

        void confirmPhoto(Activity activity);
    }
}

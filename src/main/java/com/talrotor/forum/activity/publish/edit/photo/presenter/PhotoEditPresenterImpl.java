/*
 * Owns the path of one photo being edited and drives its view. The constructor shows the photo at
 * once. deletePhoto removes the file, while confirmPhoto processes it, returns the path as the
 * given activity's result and finishes that activity.
 */
package com.talrotor.forum.activity.publish.edit.photo.presenter;

import android.app.Activity;
import android.content.Context;

import com.talrotor.forum.activity.publish.edit.photo.contract.PublishEditPhotoContract;
import com.talrotor.forum.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class PhotoEditPresenterImpl implements PublishEditPhotoContract.PhotoEditPresenter {

    private PublishEditPhotoContract.PhotoEditView view;
    private Context context;

    private String photoPath;

    public PhotoEditPresenterImpl(Context context, PublishEditPhotoContract.PhotoEditView view, String photoPath){
        this.context = context;
        this.view = view;
        this.photoPath = photoPath;

        // Runs during construction, so the view must already be able to display when the presenter
        // is built.
        view.showPhoto(photoPath);
    }

    @Override
    public void deletePhoto() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The existence check and delete run when subscribe is called; the emitter sends
                // no item or completion, and a failed delete is ignored.
                File photoFile = new File(photoPath);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    @Override
    public void confirmPhoto(Activity activity) {
        DensityUtil.processPhoto(context, photoPath);
        // The activity's own launch intent is reused as the result, with the path added under
        // photo_path.
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("photo_path", photoPath));
        activity.finish();
    }

    @Override
    public void refresh() {

    }
}

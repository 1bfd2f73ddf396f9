/*
 * Shows a swipeable full-screen gallery of image paths or URLs passed in the intent, and lets the
 * user save the shown image to a local folder. initData reads the list, start index and flags,
 * then setupViews wires the counter, save button and loading dialog before setupPager fills the
 * pager. Swiping updates currentPosition, which the original-image button uses to load one photo
 * into a separate ImageView that then replaces the pager. Saving finds the current item in
 * Fresco's disk cache or on local storage, copies it with an extension picked from its detected
 * format, and registers the copy with the media store.
 */
package com.talrotor.forum.activity.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.adapter.PhotoPagerAdapter;
import com.talrotor.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.AppConstants;
import com.talrotor.forum.easemob.task.ImageLoadTask;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看
 */
public class PhotoSeeAndSaveChatActivity extends BaseActivity {
    /**
     * Replaced by the intent's list in initData and may become null there, which is why initData
     * checks for null as well as empty.
     */
    private List<String> photoList = new ArrayList<>();
    private PhotoPagerAdapter photoAdapter;

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.btn_look)
    Button btn_look;


    /**
     * Extra keys that callers must use: PHOTO_LIST holds the List of paths or URLs, and POSITION
     * holds the zero-based start index.
     */
    public final static String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";

    /**
     * Zero-based index of the selected page, kept in sync by onPageSelected and read by
     * setImageView to pick which photo to load.
     */
    private int currentPosition = 0;


    /**
     * Only null versus non-null matters; any string passed under "isNeedShowLookBtn" makes the
     * original-image button visible.
     */
    private String lookBtnFlag;/*需要显示查看原图按钮*/

    private ProgressDialog loadingDialog;
    private PhotoViewAttacher photoViewAttacher;

    @Override
    protected void initView() {
        setBarStatus(false);
        com.samluys.statusbar.a.c(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        try {
            // Bundle.get returns null for a missing key, so a missing list leaves photoList null;
            // a value of the wrong type throws here and is only logged.
            photoList = (List<String>) getIntent().getExtras().get(PHOTO_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            lookBtnFlag = (String) getIntent().getExtras().get("isNeedShowLookBtn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentPosition = getIntent().getExtras().getInt(POSITION, 0);
        // Finishing before setupViews and setupPager stops both from indexing into a null or empty
        // list.
        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setupViews();
        setupPager();
    }


    /**
     * 初始化页码、保存按钮和原图加载框
     */
    private void setupViews() {
        if (getIntent().getBooleanExtra("hide_num", false)) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
        // The counter is one-based: with currentPosition 2 and five photos it reads "3/5".
        tv_num.setText((currentPosition + 1) + "/" + photoList.size());

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logFormattedWithTag("onClick", "点击保存图片");
                saveCurrentPhoto();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both the counter and currentPosition follow the pager, so a later original-image
                // load uses the page the user is looking at.
                tv_num.setText((position + 1) + "/" + photoList.size());
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Shared by the original-image load and onBackPressed, which both depend on it having been
        // created here.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在加载原图");

        if (lookBtnFlag != null) {
            btn_look.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the photo at currentPosition, which starts at the index from the intent and follows
     * the selected page. On success the pager is swapped out for a single ImageView.
     */
    public void setImageView() {
        // 加载原图
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        new ImageLoadTask(photoList.get(currentPosition), new ImageLoadTask.ImageLoadCallback() {
            @Override
            public void onLoadStart() {
                // Hiding the button once the load starts prevents it from being tapped again.
                btn_look.setVisibility(View.GONE);
                loadingDialog.show();
            }

            @Override
            public void onLoadProgress(int progress) {

            }

            @Override
            public void onLoadSuccess(Drawable drawable) {
                try {
                    // The pager is hidden even when drawable is null, so a failed load shows the
                    // empty ImageView along with the toast.
                    viewpager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        photoViewAttacher.update();
                    } else {
                        Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }).execute();
        photoViewAttacher = new PhotoViewAttacher(imageView);
        // A single tap on the enlarged image closes the whole activity, not just the enlarged
        // view.
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View arg0, float arg1, float arg2) {
                finish();
            }
        });
    }

    // 显示图片列表
    private void setupPager() {
        viewpager.setVisibility(View.VISIBLE);
        // The adapter gets a handler that finishes this activity when it receives a message with
        // what equal to 1203.
        photoAdapter = new PhotoPagerAdapter(this, photoList, new WeakActivityHandler(this));
        viewpager.setAdapter(photoAdapter);
        // This is called after setAdapter so the pages exist when the start index is applied.
        viewpager.setCurrentItem(currentPosition);

    }

    private void saveCurrentPhoto() {
        File appDir = new File(AppConstants.IMAGE_SAVE_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // Reads the pager's own current item rather than currentPosition, so the saved image is
        // the visible one.
        String url = photoList.get(viewpager.getCurrentItem());
        ImageRequest imageRequest;
        if (url.startsWith("/storage/") || url.startsWith("/data")) {
            imageRequest = ImageRequest.fromUri(Uri.parse("file://" + getPackageName() + "/" + url));
        } else {
            imageRequest = ImageRequest.fromUri(Uri.parse(url));
        }
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(imageRequest, null);
        // If the key is not in Fresco's main disk cache, only local paths are copied from disk; a
        // remote URL that is not cached saves nothing and shows no toast.
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            File cacheFile = resource.getFile();
            saveImageFile(cacheFile, appDir);
        } else {
            if (url.startsWith("/storage/") || url.startsWith("/data")) {
                File cacheFile = new File(url);
                if (cacheFile.exists()) {
                    saveImageFile(cacheFile, appDir);
                }
            }
        }
    }


    private void saveImageFile(File cacheFile, File appDir) {
        String fileName = "";
        File file = appDir;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        FileInputStream fileInputStream = null;
        boolean saveFailed = false;
        try {
            // This stream is used only to sniff the image format; copying opens a second stream at
            // 264 because this one has already been read.
            fileInputStream = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            String format = com.facebook.imageformat.ImageFormatChecker.getImageFormat(fileInputStream).getFileExtension();
            Log.d("ImageFormat", format + "");
            // Format maps to extension: "gif" gives .gif, "jpeg" gives .jpg, and "png" or any
            // other format gives .png, with the current time in milliseconds as the file name.
            if (format.equals("gif")) {
                LogUtils.logFormattedWithTag("cacheFile==>", cacheFile.toString() + "");
                file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".gif");
            } else if (format.equals("jpeg")) {
                file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".jpg");
            } else if (format.equals("png")) {
                file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".png");
            } else {
                file = new File(AppConstants.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".png");
            }
            fos = new FileOutputStream(file);
            fis = new FileInputStream(cacheFile);
            copyStream(fis, fos);
        } catch (IOException e) {
            e.printStackTrace();
            // When the failure message contains "Permission denied", a storage-permission hint is
            // appended to the failure toast.
            if (e.getMessage().contains("Permission denied")) {
                fileName = "请检查存储权限";
            }
            saveFailed = true;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Media store insertion and the scanner broadcast both run inside finally, so they
                // follow every save attempt whether or not the copy succeeded.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (saveFailed) {
                if (StringUtils.isEmpty(fileName)) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存失败," + fileName, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Each pass writes only the n bytes that were read, so the last partial chunk is copied
     * without padding. Neither stream is closed here; saveImageFile closes them.
     */
    private void copyStream(FileInputStream inputStream, FileOutputStream outputSteam) throws IOException {
        byte[] buffer = new byte[1024];
        int n = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            outputSteam.write(buffer, 0, n);
        }
    }

    @OnClick(R.id.btn_look)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_look:
                setImageView();
                break;
            default:
                break;
        }
    }

    /*点击返回键关闭查看原图*/
    public void onBackPressed() {
        // While the original image is loading, the first back press only dismisses the dialog; it
        // finishes the activity otherwise, without calling super.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            finish();
        }
    }


    /**
     * Holds the activity through a WeakReference and finishes it only if it is still reachable.
     * Messages with any other what value are ignored.
     */
    public class WeakActivityHandler extends Handler {
        private final WeakReference<PhotoSeeAndSaveChatActivity> activityRef;

        WeakActivityHandler(PhotoSeeAndSaveChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1203) {
                PhotoSeeAndSaveChatActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }

        }
    }

}

/*
 * Lists the current user's pending video posts from the local database and shows live progress
 * from the upload service for each one. On creation it sets up the adapter, fills it once from the
 * stored publish records, and then binds the upload service. Once connected, the screen registers
 * itself as the service's upload listener. Each callback then moves onto the main thread to mark,
 * update or remove the row whose record id matches. When an upload finishes and no rows remain,
 * the screen closes itself, and the service is unbound in onDestroy.
 */
package com.talrotor.forum.activity.Pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.adapter.UploadVideoAdapter;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talrotor.forum.entity.pai.Pai_PublishEntity;
import com.talrotor.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talrotor.forum.entity.video.VideoUploadStateEntity;
import com.talrotor.forum.service.UpLoadService;
import com.talrotor.forum.util.FileUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.MediaUtil;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.util.UserManager;
import com.greendao.Pai_PublishEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     上传视频页面
 * </p>
 */

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener, UpLoadService.UploadListener {

    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private UploadVideoAdapter adapter;
    /**
     * Built once in loadVideoList and handed to the adapter; later row removals go through the
     * adapter, and the emptiness check reads adapter.getVideoList().
     */
    private List<VideoUploadStateEntity> videoList;
    /**
     * Assigned only in onServiceConnected, so it stays null until the bind completes.
     */
    private UpLoadService.LocalBinder uploadBinder;

    /**
     * Once bound, this screen registers for the service's video progress callbacks. Binding keeps
     * the upload service alive while this screen is shown.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            uploadBinder = (UpLoadService.LocalBinder) iBinder;
            // Registering here means progress callbacks reach this screen only after the
            // connection is made, never before.
            uploadBinder.getService().setUploadListener(UploadVideoActivity.this);
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        ButterKnife.bind(this);

        // setupList must run before loadVideoList, because loadVideoList ends with
        // adapter.setVideoList and the adapter is created in setupList.
        setSlidrCanBack();
        setupList();
        loadVideoList();

        // Binding comes last, so callbacks that touch the adapter can only arrive after the
        // adapter and its rows exist.
        bindUploadService();
    }

    private void setupList() {
        adapter = new UploadVideoAdapter(UploadVideoActivity.this) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(UploadVideoActivity.this));
        recyclerView.setAdapter(adapter);
        btnFinish.setOnClickListener(this);
    }

    private void loadVideoList() {
        // Fetches only the current user's publish records, highest id first; that order becomes
        // the row order.
        List<Pai_PublishEntity> publishList = DatabaseManager.getInstance().getPaiPublishQueryBuilder().where(
                Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())
        ).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
        LogUtils.logObject("pai_publishList size====>" + publishList.size());
        // Created lazily; a second call would append to the existing rows instead of replacing
        // them.
        if (null ==  videoList) {
            videoList = new ArrayList<>();
        }

        if (null != publishList) {
            for (Pai_PublishEntity p :
                    publishList) {
                if (null != p.getVideo()) {
                    // A record becomes a row only if its state is 1 or 2 and its local video file
                    // still exists. For example, a state-1 record whose file was deleted is
                    // skipped.
                    if( (p.getState() == 1 ||p.getState() == 2) && MediaFileUtils.fileExists(p.getPublishVideoEntity().getUrl())) {
                        int duration = MediaUtil.getVideoDuration(p.getPublishVideoEntity().getUrl());
                        VideoUploadStateEntity videoEntity = new VideoUploadStateEntity();
                        videoEntity.setId(p.getId());
                        videoEntity.setPath(p.getPublishVideoEntity().getUrl());
                        // Both progress values start at zero; real values arrive later through the
                        // service callbacks.
                        videoEntity.setCompressProgress(0d);
                        videoEntity.setUploadProgress(0d);
                        videoEntity.setState(p.getState());
                        videoEntity.setDuration(TimeUtil.formatDuration(duration));
                        videoEntity.setFileSize(FileUtils.getFileSize(p.getPublishVideoEntity().getUrl(),2));
                        videoList.add(videoEntity);
                    }
                }
            }
        }
        // An empty list still leaves the screen open; only onVideoUploadFinish closes it when the
        // rows run out.
        adapter.setVideoList(videoList);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onDataReturn(ModuleDataEntity.DataEntity dataEntity) {

    }

    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity) {

    }

    @Override
    public void onPublishFailure() {

    }

    private void bindUploadService() {
        Intent bindIntent = new Intent(this, UpLoadService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running, and the binding lasts
        // until unbindService in onDestroy.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onVideoCompressStart(final long id) {
        // Each callback posts its work with runOnUiThread, so the adapter that drives the
        // RecyclerView is changed only on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logObject("id===>" + id + "  onVideoCompressStart");
                adapter.markCompressing(id);
            }
        });
    }

    @Override
    public void onVideoCompressProgress(final long id, final double pe) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logObject("id===>" + id + "compress progress====>" + pe);
                adapter.updateCompressProgress(id, pe);
            }
        });
    }

    @Override
    public void onVideoCompressFinish(final long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No adapter change happens here; the row's next change comes from
                // onVideoUploadStart.
                LogUtils.logObject("id===>" + id + "  onVideoCompressFinish");
            }
        });
    }

    @Override
    public void onVideoUploadStart(final long id, final double pe) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.markUploading(id, pe);
                LogUtils.logObject("id===>" + id + "  onVideoUploadStart");
            }
        });
    }

    @Override
    public void onVideoUploadProgress(final long id, final double pe) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateUploadProgress(id, pe);
                LogUtils.logObject("id===>" + id + "  onVideoUploadProgress===>" + pe);
            }
        });
    }

    @Override
    public void onVideoUploadFinish(final long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.logObject("id===>" + id + "  onVideoUploadFinish");
                adapter.removeVideo(id);
                // Rows are removed one by one as uploads finish. With two pending videos, the
                // first finish leaves one row and the second leaves none, which closes the screen.
                if (adapter.getVideoList().size() <=0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bindService call made in initData.
        unbindService(serviceConnection);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the finish button both just close this screen.
        finish();
    }
}

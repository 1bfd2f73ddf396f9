/*
 * Plays a video bundled in the app's raw resources on a SurfaceView as a guide page; once playback
 * completes, a tap on the surface opens MainTabActivity and finishes the host activity. init
 * creates the player and registers this fragment as the surface callback. surfaceCreated then
 * attaches the display, prepares the video synchronously and starts it only if the page is
 * visible. setUserVisibleHint restarts playback when the page is shown again and disables the
 * surface when it is hidden. onDestroy stops and releases the player.
 */
package com.talrotor.forum.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.R;
import com.talrotor.forum.base.BaseFragment;

public class GuideSurfaceViewFragment extends BaseFragment implements SurfaceHolder.Callback{

    @BindView(R.id.surfaceview)
    SurfaceView surfaceView;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_surfaceview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            if (mediaPlayer != null){
                if (mediaPlayer.isPlaying()){
                    // A player still playing is rewound so the video restarts on return; from the
                    // completed state, start() itself replays from the beginning.
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }
        } else {
            if (surfaceView != null)
                surfaceView.setEnabled(false);
        }

    }

    @Override
    protected void init() {

        ButterKnife.bind(getActivity());
        initPlayer();
        bindListeners();
    }

    private void initPlayer() {
        // The surface stays disabled until the completion listener enables it, so taps during
        // playback do nothing.
        surfaceView.setEnabled(false);
        mediaPlayer = new MediaPlayer();
        holder = surfaceView.getHolder();
        // Player setup waits for surfaceCreated, because setDisplay needs a surface that exists.
        holder.addCallback(this);
    }

    private void bindListeners() {
        // The video can only be clicked through once it has finished playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                surfaceView.setEnabled(true);
            }
        });

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MainTabActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(holder);
        try {
            // The URI is built from the package name and the raw resource id of the video.
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://"+ context.getPackageName() + "/" + R.raw.init_video));
            // prepare blocks until the video is ready; any failure here or in setDataSource is
            // only printed, so the video does not play.
            mediaPlayer.prepare();
            // When the page is not visible yet, start is left to setUserVisibleHint.
            if (getUserVisibleHint()){
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        // Release frees the player's native resources, so the player must not be used after this
        // point.
        mediaPlayer.release();
    }
}

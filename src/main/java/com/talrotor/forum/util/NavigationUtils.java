/*
 * Static helpers that build intents and start screens: a system video player, contact selection,
 * web pages, login, red-packet details, chat, the photo picker and the camera. Several entry
 * points first check UserManager's login state and send a logged-out user to LoginActivity
 * instead. Every path that opens CameraActivity goes through requestCameraPermissionAndOpen. On
 * Android 6.0 and later, that method checks the camera, audio and storage permissions through
 * AndPermission, then either calls startCameraActivity or shows showPermissionDialog. Extras
 * travel under string keys such as "from_type", so values added later by putExtras replace earlier
 * ones.
 */
package com.talrotor.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Toast;

import com.talrotor.forum.MainTabActivity;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Chat.ChatRecentlyActivity;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.SelectContactsActivity;
import com.talrotor.forum.activity.WebviewActivity;
import com.talrotor.forum.activity.photo.PhotoActivity;
import com.talrotor.forum.activity.publish.camera.CameraActivity;
import com.talrotor.forum.activity.publish.camera.CameraConfig.CAMERA_USE_MODE;
import com.talrotor.forum.activity.redpacket.RedPacketDetailsActivity;
import com.talrotor.forum.entity.webview.ShareEntity;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import static com.talrotor.forum.activity.publish.camera.CameraConfig.CAMERA_USE_MODE.DEFAULT;
import static com.talrotor.forum.activity.publish.camera.CameraConfig.CAMERA_USE_MODE.PAI;

public class NavigationUtils {
    public static void playVideo(Context context, String fullPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + fullPath);
        intent.setDataAndType(uri, "video/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void openSelectContacts(Context context, String fromString) {
        openSelectContactsWithCursor(context, fromString, 0);
    }

    public static void openSelectContactsWithCursor(Context context, String fromString, int cursorIndex) {
        Intent intent = new Intent(context, SelectContactsActivity.class);
        intent.putExtra("tag", fromString);
        intent.putExtra("cursor_index", cursorIndex);
        context.startActivity(intent);
        // The slide-in animation is applied to whichever activity MyApplication reports as
        // current, and is skipped when it reports none.
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            MyApplication.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    public static void openWebUrl(Context context, String url, Bundle bundle) {
        // An empty url is a no-op. FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity
        // context such as the application.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = createWebviewIntent(context, url, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null for an empty url, so callers must check before starting the intent. The bundle
     * is added after "url", so a "url" key inside it replaces the argument.
     */
    public static Intent createWebviewIntent(Context context, String url, Bundle bundle) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", "" + url);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void openWebView(Context context, String url, Bundle bundle) {
        // If createIntentForUrl returns null, startIntentWithBackStack opens MainTabActivity
        // instead.
        Intent intent = DensityUtil.createIntentForUrl(context, url, bundle);
        startIntentWithBackStack(context, intent);
    }

    public static void startIntentWithBackStack(Context context, Intent targetIntent) {
        if (targetIntent != null) {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // addNextIntentWithParentStack puts the target's declared parent activities beneath
            // it, so Back leads into the app rather than out of it.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(targetIntent);
            stackBuilder.startActivities();
            return;
        }

        // With no target intent, the main tab screen is opened as a fallback.
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openRedPacketDetails(Context context, int pid) {
        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    public static void openChat(Context context, ShareEntity shareEntity) {
        // Logged-out users go to login. Logged-in users see the configured tip as a toast when
        // chatType is 1; otherwise they reach ChatRecentlyActivity with the share entity under
        // "entity".
        if (UserManager.getInstance().isLogin()) {
            int chatType = SettingManager.getInstance().getChatType();
            if (chatType == 1) {
                String text = SettingManager.getInstance().getChatTip();
                Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, ChatRecentlyActivity.class);
                intent.putExtra("entity", shareEntity);
                context.startActivity(intent);
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public static void openPhotoPicker(final Activity activity) {
        openPhotoPickerWithExtras(activity, null);
    }

    public static void openPhotoPickerWithExtras(final Activity activity, Bundle bundle) {
        if (UserManager.getInstance().isLogin()) {
            // If checkPermission with code 2 returns false, the call ends with nothing started.
            if (!DensityUtil.checkPermission(activity, 2)) {
                return;
            }

            if (activity != null) {
                Intent intent = new Intent(activity, PhotoActivity.class);
                intent.putExtra("show_take_photo", true);
                intent.putExtra("SHOW_VIDEO", AccountTypeUtils.isShowVideo(PAI));
                // A null bundle is replaced with a new one; a passed bundle is modified in place,
                // and its "from_type" is set to PAI whatever the caller put there. Its other keys,
                // including any "show_take_photo" or "SHOW_VIDEO", override the extras set just
                // above.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("from_type", PAI);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Same login and permission gate as openPhotoPickerWithExtras, then the camera opens in PAI
     * mode with requestCode 0, so no result comes back.
     */
    public static void openCameraOrLogin(Activity activity, Bundle bundle) {
        if (UserManager.getInstance().isLogin()) {
            if (!DensityUtil.checkPermission(activity, 2)) {
                return;
            }
            if (activity != null) {
                openCameraWithExtras(activity, bundle, PAI);
            }
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Opens PhotoActivity for a result without any login or permission check. "from_type" and
     * "SHOW_VIDEO" are written into the bundle, replacing the caller's values for those keys.
     */
    public static void startPhotoActivity(Activity activity, CAMERA_USE_MODE from, Bundle bundle, int requestCode) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("from_type", from);
        bundle.putBoolean("SHOW_VIDEO", AccountTypeUtils.isShowVideo(from));
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPhotoActivityWithMode(Activity activity, CAMERA_USE_MODE from, Bundle bundle, int requestCode) {
        boolean showVideo = AccountTypeUtils.isShowVideo(from);
        requestCameraPermissionAndOpen(activity, from, showVideo, bundle, requestCode);
    }

    public static void startPhotoActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        // Uses DEFAULT mode; the video flag comes from AccountTypeUtils for that mode.
        boolean showVideo =  AccountTypeUtils.isShowVideo(DEFAULT);
        requestCameraPermissionAndOpen(activity, DEFAULT, showVideo, bundle, requestCode);
    }

    public static void startPhotoActivityForResultWithMode(Activity activity, CAMERA_USE_MODE from, int requestCode) {
        boolean showVideo = AccountTypeUtils.isShowVideo(from);
        requestCameraPermissionAndOpen(activity, from, showVideo, null, requestCode);
    }

    public static void openCamera(Activity activity, CAMERA_USE_MODE from) {
        // requestCode 0 makes startCameraActivity use startActivity, since only positive codes ask
        // for a result.
        startPhotoActivityWithMode(activity, from, null, 0);
    }

    public static void openCameraWithExtras(Activity activity, Bundle bundle, CAMERA_USE_MODE from) {
        startPhotoActivityWithMode(activity, from, bundle, 0);
    }

    private static void requestCameraPermissionAndOpen(final Activity activity, final CAMERA_USE_MODE from, final boolean showVideo, final Bundle bundle, final int requestCode) {
        // Before Android 6.0, permissions are granted at install time, so the camera opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] permissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // The request is skipped only when all three permissions are already held; otherwise
            // AndPermission asks for them at runtime.
            if (AndPermission.hasPermissions(activity, permissions)) {
                startCameraActivity(bundle, activity, from, showVideo, requestCode);
            } else {
                AndPermission.with(activity)
                        .runtime()
                        .permission(permissions)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // onGranted receives the granted subset. Fewer than three entries
                                // means something was refused, so the user gets a dialog instead
                                // of the camera.
                                if (data.size() == permissions.length) {
                                    startCameraActivity(bundle, activity, from, showVideo, requestCode);
                                } else {
                                    String message;
                                    // With video on, the message names what is missing: camera and
                                    // microphone, camera only, or microphone only. When both are
                                    // held and only storage is missing, it asks for related
                                    // permissions in general.
                                    if (showVideo) {
                                        boolean hasCameraPermission = AndPermission.hasPermissions(activity, Manifest.permission.CAMERA);
                                        boolean hasRecordPermission = AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO);
                                        if (!hasCameraPermission && !hasRecordPermission) {
                                            message = "当前状态无法拍摄，请先开启相机和录音权限";
                                        } else if (!hasCameraPermission) {
                                            message = "当前状态无法拍摄，请先开启相机权限";
                                        } else if (!hasRecordPermission) {
                                            message = "当前状态无法拍摄，请先开启录音权限";
                                        } else {
                                            message = "当前状态无法拍摄，请先开启相关权限";
                                        }
                                    } else {
                                        // Without video, only the camera permission is named; any
                                        // other gap gets the general message.
                                        boolean hasCameraPermission = AndPermission.hasPermissions(activity, Manifest.permission.CAMERA);
                                        if (!hasCameraPermission) {
                                            message = "当前状态无法拍摄，请先开启相机权限";
                                        } else {
                                            message = "当前状态无法拍摄，请先开启相关权限";
                                        }
                                    }
                                    showPermissionDialog(activity, message);
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // Same message choice as the partial-grant case above, used when
                                // the request is denied.
                                String message;
                                if (showVideo) {
                                    boolean hasCameraPermission = AndPermission.hasPermissions(activity, Manifest.permission.CAMERA);
                                    boolean hasRecordPermission = AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO);
                                    if (!hasCameraPermission && !hasRecordPermission) {
                                        message = "当前状态无法拍摄，请先开启相机和录音权限";
                                    } else if (!hasCameraPermission) {
                                        message = "当前状态无法拍摄，请先开启相机权限";
                                    } else if (!hasRecordPermission) {
                                        message = "当前状态无法拍摄，请先开启录音权限";
                                    } else {
                                        message = "当前状态无法拍摄，请先开启相关权限";
                                    }
                                } else {
                                    boolean hasCameraPermission = AndPermission.hasPermissions(activity, Manifest.permission.CAMERA);
                                    if (!hasCameraPermission) {
                                        message = "当前状态无法拍摄，请先开启相机权限";
                                    } else {
                                        message = "当前状态无法拍摄，请先开启相关权限";
                                    }
                                }
                                showPermissionDialog(activity, message);
                            }
                        })
                        .start();
            }
        } else {    //不是6.0的手机
            startCameraActivity(bundle, activity, from, showVideo, requestCode);
        }
    }

    private static void showPermissionDialog(final Activity activity, String message) {
        final TwoButtonDialog dialog = new TwoButtonDialog(activity);
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.showWithTwoButtons(message, "去设置", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button opens a device settings page through PermissionPageManager,
                // where the permissions can be enabled, and then closes the dialog.
                new PermissionPageManager(activity).openManufacturerSettings();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private static void startCameraActivity(Bundle bundle, Activity activity, CAMERA_USE_MODE from, boolean showVideo, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // A freshly built intent has no extras, so "from_type" is always set here. A "from_type"
        // in the bundle then replaces it, because putExtras runs afterwards.
        if (intent.getExtras() == null || !intent.getExtras().containsKey("from_type")) {
            intent.putExtra("from_type", from);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // "show_video" is written only as false; when video is allowed, the extra is left as the
        // bundle had it.
        if(!showVideo) {
            intent.putExtra("show_video", false);
        }
        // Only a positive requestCode asks for a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // overridePendingTransition has to follow the start call to apply to this launch.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    public static void openServiceTerms(Context context) {
        Bundle bundle = new Bundle();
        // Both legal pages open through openWebUrl with the same "webview_from_mianze_notice"
        // flag, their URLs read from string resources; an empty resource string opens nothing.
        bundle.putBoolean("webview_from_mianze_notice", true);
        openWebUrl(context, DensityUtil.getString(R.string.service_provision_content), bundle);
    }

    public static void openPrivacyPolicy(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("webview_from_mianze_notice", true);
        openWebUrl(context, DensityUtil.getString(R.string.privacy_policy), bundle);
    }
}

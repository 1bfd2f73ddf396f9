/*
 * Singleton that starts the Hyphenate chat client for the app and keeps its session state. init
 * builds EMOptions from stored EaseHXSDKModel settings and starts the SDK through ChatHelper. It
 * then installs the user, settings and notification callbacks and registers the connection,
 * incoming-call, group, contact, multi-device and message listeners. Incoming events become local
 * effects: invite rows and contacts in the DAOs, action_contact_changed and action_group_changed
 * broadcasts, bus events, notification intents and activity launches. Groups, contacts and
 * blacklist are fetched on background threads, guarded by paired syncing/synced flags and reported
 * to SyncListener lists. init must run before anything else, and logout ends with reset, which
 * clears flags, caches and the database handle.
 */
package com.talrotor.forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.dao.manager.DatabaseManager;
import com.talrotor.forum.easemob.ChatHelper;
import com.talrotor.forum.easemob.db.EaseDbManager;
import com.talrotor.forum.easemob.db.EaseUserDao;
import com.talrotor.forum.easemob.db.InviteMessageDao;
import com.talrotor.forum.easemob.notifier.EaseMessageNotifier;
import com.talrotor.forum.easemob.utils.EaseCallSettings;
import com.talrotor.forum.easemob.utils.EaseMessageUtils;
import com.talrotor.forum.activity.Chat.ChatActivity;
import com.talrotor.forum.activity.Chat.VideoCallActivity;
import com.talrotor.forum.activity.Chat.VoiceCallActivity;
import com.talrotor.forum.activity.Chat.adapter.ChatAdapter;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.StartActivity;
import com.talrotor.forum.event.chat.RedPacketStatusEvent;
import com.talrotor.forum.event.ModuleItemHolder;
import com.talrotor.forum.event.js.RefreshEvent;
import com.talrotor.forum.loader.UserApi;
import com.talrotor.forum.easemob.EaseHXSDKModel;
import com.talrotor.forum.easemob.domain.EaseUser;
import com.talrotor.forum.easemob.domain.InviteMessage;
import com.talrotor.forum.easemob.domain.RobotUser;
import com.talrotor.forum.easemob.receiver.CallReceiver;
import com.talrotor.forum.entity.BaseIntEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.cmd.UpdateUserInfoEvent;
import com.talrotor.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talrotor.forum.util.ActivityHistory;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.MediaFileUtils;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EaseHXSDKHelper {
	private final static String TAG = "EaseHXSDKHelper";

    private static EaseHXSDKHelper instance;

    // events listeners
    protected EMMessageListener messageListener = null;

    /**
     * Persistent settings and sync flags. It is assigned first in init because createEaseOptions
     * reads custom servers, app key and group behaviour from it through getModel.
     */
    private EaseHXSDKModel sdkModel = null;
    
    /**
     * HuanXin sync groups status listener
     */
	private List<SyncListener> groupListeners;
	/**
	 * HuanXin sync contacts status listener
	 */
	private List<SyncListener> contactListeners;
	/**
	 * HuanXin sync blacklist status listener
	 */
	private List<SyncListener> blacklistListeners;
    /**
     * Guards registerSdkListeners so the group, contact and multi-device listeners are added once
     * per session. reset clears it, so the next registerSdkListeners call adds new listener
     * objects.
     */
    private boolean isGroupAndContactListenerRegisted;

	/**
	 * Each synced flag says the last server fetch finished while still logged in. Each syncing
	 * flag marks a fetch in flight and makes the matching load method return at once.
	 * initCallManagers seeds the synced values from sdkModel and reset clears all of them.
	 */
	private boolean isGroupsSyncedWithServer = false;
	private boolean isContactsSyncedWithServer = false;
	private boolean isBlackListSyncedWithServer = false;
	private boolean isSyncingGroupsWithServer = false;
	private boolean isSyncingContactsWithServer = false;
	private boolean isSyncingBlackListWithServer = false;
	
    public boolean inForeground = false;
    /**
     * Contact cache keyed by user id. It is loaded lazily from sdkModel by getContactCache and
     * emptied in place or replaced by setContactCache; the listeners and loadContactsFromServer
     * edit it directly.
     */
    private Map<String, EaseUser> contactMap;
    private Map<String, RobotUser> robotMap;
    public ChatAdapter chatAdapter = null;
    /**
     * Set in init only when the SDK starts successfully. Intents, the call receiver, DAOs and
     * toasts all use it, so it stays null if startup fails.
     */
    private Context context;
    
    Queue<String> pendingMessageIds = new ConcurrentLinkedQueue<String>();

    /**
     * Cached pool behind runInBackground. It creates threads as needed and reuses idle ones, with
     * no upper bound on their number; multi-device group events are processed here.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();
    
    private EaseHXSDKHelper() {
    }

    /**
     * Lazily creates the single helper and is synchronized so two first callers cannot each build
     * one. The private constructor sets nothing, so the instance is inert until init has been
     * called on it.
     */
    public static synchronized EaseHXSDKHelper getInstance() {
        if(instance == null) {
            instance = new EaseHXSDKHelper();
        }
        return instance;
    }
    
    public void runInBackground(Runnable runnable) {
    	threadPool.execute(runnable);
    }

    private CallReceiver callReceiver;
    /**
     * Not changed in this class. getNotificationIntent reads them so that, while one is true,
     * tapping any message notification reopens the video or voice call screen instead of a chat.
     */
    public boolean inVoiceCall = false;
    public boolean inVideoCall = false;

    /**
     * 环信Helper
     */
    private ChatHelper easeHelper;

    /**
     * 联系人 dao
     */
    private EaseUserDao userDao;
    /**
     * 用来保存邀请消息的dao
     */
    private InviteMessageDao inviteDao;

    /**
     * broadcastManager
     */
    private LocalBroadcastManager broadcastManager;
    
    private String currentUserId;

    /**
     * Created on the first disconnect that needs a server check, then reused for later ones.
     */
    private UserApi<BaseIntEntity> entityLoader;

    // log collected while handling a disconnect
    private String errorLog;

    /**
     * global connection listener
     */
    EMConnectionListener connectionListener;
    
    /**
     * HuanXin initialization
     * @param context
     */
    public void init(Context context) {
        // The model must exist before createEaseOptions runs, because that method reads custom
        // server, app key and group options from it.
        sdkModel = new EaseHXSDKModel(context);
        
        EMOptions options = createEaseOptions();
        // Everything below runs only when ChatHelper reports a successful start. On failure the
        // context, helper, listeners, broadcast manager and DAOs all stay null.
        if (ChatHelper.getInstance().initWithOptions(context, options)) {

            // The context is stored before initEaseCallbacks and initCallManagers, because their
            // callbacks build intents with it and the call receiver is registered on it.
            this.context = context;
            EMClient.getInstance().setDebugMode(DensityUtil.getBooleanRes(R.string.debug));
            easeHelper = ChatHelper.getInstance();
            // easeHelper has to be assigned first, since initEaseCallbacks installs the user,
            // settings and notifier hooks on it.
            initEaseCallbacks();

            // init call options
            EaseCallSettings.init(context);
            // Pushes the call settings just loaded by EaseCallSettings.init onto the SDK's call
            // options.
            applyCallOptions();
            applyCallOptions();

            initCallManagers();

            broadcastManager = LocalBroadcastManager.getInstance(this.context);
            // These are the DAOs that the contact and multi-device listeners use to store contacts
            // and invite rows.
            initDbDao();
        }
    }

	/**
	 * Builds the options handed to the SDK at start. Invitations, read and delivery acks, and auto
	 * login are fixed choices, followed by optional server and app key overrides from sdkModel.
	 * Chatroom and group behaviour is then copied from the model.
	 */
	private EMOptions createEaseOptions() {
		// init EMOptions
		Log.d(TAG, "init HuanXin Options");
		EMOptions options = new EMOptions();
		// set if accept the invitation automatically
		// 是否自动接受好友邀请
		options.setAcceptInvitationAlways(false);
		// set if you need read ack
		// 是否需要已读回执
		options.setRequireAck(true);
		// set if you need delivery ack
		// 是否需要已送达回执
		options.setRequireDeliveryAck(false);
		//auto login
		options.setAutoLogin(true);
		
        //enable custom setting
        if (sdkModel.isCustomServerEnabled() && sdkModel.getRestServer() != null && sdkModel.getIMServer() != null) {
            // Custom servers are used only when the switch is on and both the REST and IM
            // addresses are set. If just one of them is set, neither is applied.
            options.setRestServer(sdkModel.getRestServer());
            options.setIMServer(sdkModel.getIMServer());
            // An IM server written as host:port is split. For "imhost:6000" the host becomes
            // "imhost" and the port 6000. Only the first two colon-separated parts are read, and a
            // non-numeric port makes Integer.valueOf throw out of init.
            if (sdkModel.getIMServer().contains(":")) {
                options.setIMServer(sdkModel.getIMServer().split(":")[0]);
                options.setImPort(Integer.valueOf(sdkModel.getIMServer().split(":")[1]));
            }
        }
        // The stored app key is applied only when its switch is on and the key is non-empty.
        // Otherwise setAppKey is not called at all.
        if (sdkModel.isCustomAppKeyEnabled() && sdkModel.getAppKey() != null && !sdkModel.getAppKey().isEmpty()) {
            options.setAppKey(sdkModel.getAppKey());
        }
		// getModel returns the same sdkModel, so these three group and chatroom flags come from
		// the stored settings.
		options.allowChatroomOwnerLeave(getModel().isAllowChatroomOwnerLeave());
		options.setDeleteMessagesAsExitGroup(getModel().isDeleteMessagesAsExitGroup());
		options.setAutoAcceptGroupInvitation(getModel().isAutoAcceptGroupInvitation());
		return options;
	}

    /**
     * Copies EaseCallSettings onto the SDK call options. For the numeric settings, -1 means not
     * set: that option is skipped and whatever the call options already hold is kept.
     */
    private void applyCallOptions() {
    	// min video kbps
    	int minBitRate = EaseCallSettings.getInstance().getMinVideoKbps();
    	if(minBitRate != -1){
    	    EMClient.getInstance().callManager().getCallOptions().setMinVideoKbps(minBitRate);
    	}
    	
    	// max video kbps
    	int maxBitRate = EaseCallSettings.getInstance().getMaxVideoKbps();
    	if(maxBitRate != -1){
    	    EMClient.getInstance().callManager().getCallOptions().setMaxVideoKbps(maxBitRate);
    	}
    	
    	// max frame rate
    	int maxFrameRate = EaseCallSettings.getInstance().getMaxVideoFrameRate();
    	if(maxFrameRate != -1){
    	    EMClient.getInstance().callManager().getCallOptions().setMaxVideoFrameRate(maxFrameRate);
    	}
    	
    	// audio sample rate
    	int audioSampleRate = EaseCallSettings.getInstance().getAudioSampleRate();
    	if(audioSampleRate != -1){
    	    EMClient.getInstance().callManager().getCallOptions().setAudioSampleRate(audioSampleRate);
    	}
    	
    	// resolution
    	String resolution = EaseCallSettings.getInstance().getVideoResolution();
    	// An empty stored resolution falls back to the default resolution from EaseCallSettings.
    	if(resolution.equals("")){
    		resolution = EaseCallSettings.getInstance().getDefaultVideoResolution();
    	}
    	// The resolution is text of the form width x height, so "640x480" splits into 640 and 480.
    	// Any other number of parts is ignored. A part that is not an integer throws inside the
    	// try, where the exception is only printed and the resolution is left as it was.
    	String[] wh = resolution.split("x");
    	if(wh.length == 2){
    		try{
    			EMClient.getInstance().callManager().getCallOptions().setVideoResolution(new Integer(wh[0]).intValue(), new Integer(wh[1]).intValue());
            }catch(Exception e){
            	e.printStackTrace();
            }
    	}
    	
    	// fixed video resolution
    	boolean enableFixSampleRate = EaseCallSettings.getInstance().isFixedVideoResolution();
    	// Unlike the -1-guarded numbers, fixed resolution and offline push are written on every
    	// call, from EaseCallSettings and sdkModel respectively.
    	EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(enableFixSampleRate);
    	//isSendPushIfOffline
    	EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(getModel().isSendPushIfOffline());
    	
    }
    /**
     * Installs the hooks that ChatHelper calls back into. User lookup goes through getUser, and
     * the sound and vibrate switches are read from sdkModel on every message, so setting changes
     * apply at once. The notifier callback builds each notification's text and the intent opened
     * on tap.
     */
    protected void initEaseCallbacks() {
        easeHelper.setUserProvider(new ChatHelper.EaseUserProvider() {
            @Override
            public EaseUser getUser(String username) {
                return EaseHXSDKHelper.this.getUser(username);
            }
        });

        easeHelper.setSettingsProvider(new ChatHelper.EaseSettingsProvider() {
            @Override
            public boolean isSoundEnabled(EMMessage emMessage) {
                return sdkModel.isSoundEnabled();
            }

            @Override
            public boolean isVibrateEnabled(EMMessage emMessage) {
                return sdkModel.isVibrateEnabled();
            }
        });

        easeHelper.getNotifier().setCallback(new EaseMessageNotifier.EaseNotifierCallback() {
            @Override
            public String getNotificationText(EMMessage emMessage) {
                // Builds "sender: text". In text messages every bracketed token of 2 or 3
                // characters, such as "[ab]", is replaced by one fixed bracketed label. The sender
                // is the "from" attribute for single chats and "groupname" for any other chat
                // type, each falling back to the sender id. For example, a group message with
                // groupname "Team" reading "ok" gives "Team: ok".
                String text = EaseMessageUtils.getMessageText(emMessage, context);
                if (emMessage.getType() == EMMessage.Type.TXT) {
                    text = text.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                return (emMessage.getChatType() == EMMessage.ChatType.Chat ?
                        emMessage.getStringAttribute("from", emMessage.getFrom() + "") :
                        emMessage.getStringAttribute("groupname", emMessage.getFrom() + "")) +
                        ": " + text;
            }

            @Override
            public Intent getNotificationIntent(EMMessage emMessage) {
            	// This default ChatActivity intent has no extras. It is returned unchanged for
            	// chat types other than single and group when no call is on and the sender is not
            	// one of the fixed system ids.
            	Intent intent = new Intent(context, ChatActivity.class);
            	String groupname = "";
				String headimagename = "";
				// Single chats take the display name and avatar from the from and fheadimg
				// attributes, while groups take groupname and groupimage. Missing attributes leave
				// empty strings.
				if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
					groupname = emMessage.getStringAttribute("from", "");
					headimagename = emMessage.getStringAttribute("fheadimg", "");
				} else {
					groupname = emMessage.getStringAttribute("groupname", "");
					headimagename = emMessage.getStringAttribute("groupimage", "");
				}
            	
            	// 视频通话界面
				if (inVideoCall) {
					// The video call check comes before the voice call check, and both come before
					// any sender check, so an ongoing call captures every notification tap.
					intent = new Intent(context, VideoCallActivity.class);
					intent.putExtra("uid", emMessage.getFrom());
					// An empty display name falls back to the raw sender id for the nickname
					// extra. The same fallback is repeated in every branch below.
					if (StringUtils.isEmpty(groupname)) {
						intent.putExtra("nickname", emMessage.getFrom());
					} else {
						intent.putExtra("nickname", groupname);
					}
					intent.putExtra("headimagename", "" + headimagename);
				}
				// 语音通话界面
				else if (inVoiceCall) {
					intent = new Intent(context, VoiceCallActivity.class);
					intent.putExtra("uid", emMessage.getFrom());
					if (StringUtils.isEmpty(groupname)) {
						intent.putExtra("nickname", emMessage.getFrom());
					} else {
						intent.putExtra("nickname", groupname);
					}
					intent.putExtra("headimagename", "" + headimagename);
				} else {
					EMMessage.ChatType chatType = emMessage.getChatType();
					// Messages from these fixed system sender ids open the main tab screen with
					// should_chat set, instead of a chat with that id.
					if (emMessage.getFrom().equals("notice") ||
                            emMessage.getFrom().equals("system") ||
                            emMessage.getFrom().equals("comment") ||
                            emMessage.getFrom().equals("like") ||
                            emMessage.getFrom().equals("qianfan_daily_topic") ||
							emMessage.getFrom().equals("qianfan_gold_pocket") ||
                            emMessage.getFrom().equals("qianfan_wallet_notice") ||
                            emMessage.getFrom().equals("qianfan_group_notice") ||
                            emMessage.getFrom().equals("qianfan_at") ||
							emMessage.getFrom().equals("qianfan_make_friend")
                            ) {

						intent = new Intent(context, MainTabActivity.class);
						intent.putExtra("should_chat", true);
					} else if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
						intent = new Intent(context, ChatActivity.class);
						intent.putExtra("uid", emMessage.getFrom());
						if (StringUtils.isEmpty(groupname)) {
							intent.putExtra("nickname", emMessage.getFrom());
						} else {
							intent.putExtra("nickname", groupname);
						}
						intent.putExtra("headimagename", "" + headimagename);
					} else if (chatType == EMMessage.ChatType.GroupChat) { // 群聊信息
						intent = new Intent(context, ChatActivity.class);
						// For group chats the conversation id is the message recipient rather than
						// the sender. Only this branch adds the chatType extra, set to 2. The
						// nickname still falls back to the sender id when groupname is empty.
						intent.putExtra("uid", emMessage.getTo());
						intent.putExtra("chatType", 2);
						if (StringUtils.isEmpty(groupname)) {
							intent.putExtra("nickname", emMessage.getFrom());
						} else {
							intent.putExtra("nickname", groupname);
						}
						intent.putExtra("headimagename", "" + headimagename);
					}
				}
                return intent;
            }

            @Override
            public String getNotificationTicker(EMMessage emMessage) {
                // No ticker text is supplied, and every notification uses the same small icon.
                return null;
            }

            @Override
            public int getNotificationIcon(EMMessage emMessage) {
                return R.mipmap.ic_notification;
            }
        });


	}
	
	/**
	 * Prepares session state and the SDK-level listeners. It creates fresh SyncListener lists,
	 * restores the synced flags, builds the connection listener, registers the incoming-call
	 * receiver and then adds the group, contact, multi-device and message listeners. The lists
	 * must exist before any load method finishes, because the notify methods iterate them.
	 */
	protected void initCallManagers() {
	    groupListeners = new ArrayList<SyncListener>();
	    contactListeners = new ArrayList<SyncListener>();
	    blacklistListeners = new ArrayList<SyncListener>();
	    // Restoring the flags from sdkModel lets onConnected skip server fetches that finished in
	    // an earlier run.
	    isGroupsSyncedWithServer = sdkModel.isGroupsSynced();
	    isContactsSyncedWithServer = sdkModel.isContactsSynced();
	    isBlackListSyncedWithServer = sdkModel.isBlacklistSynced();

	    // create the global connection listener
		connectionListener = new EMConnectionListener() {
			@Override
			public void onDisconnected(int error) {
				// Every disconnect first prunes old files in the failure-log folder and restarts
				// errorLog with the error code. Only codes 202, 207, 206 and 217 lead to
				// navigation or a server check; any other code just leaves the log text in memory.
				MediaFileUtils.deleteOldFiles(MediaFileUtils.getHxFailDir());
				errorLog = "errorCode:" + error ;
				com.hyphenate.util.d.a("global listener", "onDisconnect" + error);
				// For 202, if ActivityHistory holds activities and StartActivity is not on top,
				// MainTabActivity opens with account_removed. With an empty history or
				// StartActivity on top, StartActivity is launched with the same extra. NEW_TASK is
				// set because the stored context may not be an Activity.
				if (error == 202) {
					if(ActivityHistory.getInstance().size() != 0 && !ActivityHistory.getInstance().isTopStartActivity()) {
						Intent intent = new Intent(context, MainTabActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("account_removed", true);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, StartActivity.class);
						intent.putExtra("account_removed", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				} else if (error == 207) {
					// For 207, MainTabActivity opens with account_removed whatever the activity
					// stack holds.
					Intent intent = new Intent(context, MainTabActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("account_removed", true);
					context.startActivity(intent);
				}
				else if(error == 206 || error == 217){
					errorLog += "\n环信被踢，开始访问服务器";
					if (entityLoader == null) {
						entityLoader = new UserApi<>();
					}
					entityLoader.logout(new ResponseCallback<BaseIntEntity>() {
						@Override
						public void onSuccess(BaseIntEntity obj) {
							handleSyncResult(obj);
						}

						@Override
						public void onError(com.squareup.okhttp.Request response, Exception e, int errorCode) {
							super.onError(response, e, errorCode);
							// A network failure only saves the log with the error code. No screen
							// is opened and no relogin is tried.
							MediaFileUtils.saveHxFailString(errorLog + "\n\n请求服务器结果：onError--网络请求失败，errorCode=" + errorCode);
						}

						public void handleSyncResult(BaseIntEntity baseIntEntity) {
							super.onSuccess(baseIntEntity);
							// Worked cases: ret=0 with data=1 logs back into the SDK; ret=0 with
							// data=0 opens MainTabActivity with conflict; ret=3 with any data
							// opens it with conflict_unknown_reason.
							if (baseIntEntity.getRet() == 0) {
								if (baseIntEntity.getData() == 1) {
									errorLog += "\n\n请求服务器结果：onSuccess--ret=" + baseIntEntity.getRet() + ",data=" + baseIntEntity.getData();
									errorLog += "\n重新请求环信登录";
									reloginEase();
								} else {
									// 服务器告诉我已经失效了，直接跳转
									Log.e(TAG, "登录状态过期");
									Intent intent = new Intent(context, MainTabActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("conflict", true);
									context.startActivity(intent);
									MediaFileUtils.saveHxFailString(errorLog + "\n\n请求服务器结果：onSuccess--ret=" + baseIntEntity.getRet() + ",data=" + baseIntEntity.getData());
								}
							} else {
								// 服务器告诉我已经失效了，直接跳转
								Log.e(TAG, "登录状态过期");
								Intent intent = new Intent(context, MainTabActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("conflict_unknown_reason", true);
								context.startActivity(intent);
								MediaFileUtils.saveHxFailString(errorLog + "\n\n请求服务器结果：onSuccess--ret=" + baseIntEntity.getRet() + ",data=" + baseIntEntity.getData());
							}
						}

					});
				}
			}


            @Override
			public void onConnected() {
				com.hyphenate.util.d.a("global listener", "onConnected");
                // in case group and contact were already synced, we supposed to notify sdk we are ready to receive the events
				if(isGroupsSyncedWithServer && isContactsSyncedWithServer){
					com.hyphenate.util.d.a(TAG, "group and contact already synced with servre");
				}else{
					// When groups or contacts are unsynced, each missing list is fetched with no
					// callback. The blacklist is refetched only in that case, so an unsynced
					// blacklist on its own is not reloaded here.
					if(!isGroupsSyncedWithServer){
						loadGroupsFromServer(null);
					}
					
					if(!isContactsSyncedWithServer){
						loadContactsFromServer(null);
					}
					
					if (!isBlackListSyncedWithServer) {
						loadBlacklistFromServer(null);
					}
				}
			}
		};
		
		//来电广播过滤
		IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
		// The receiver is created once and reused. The filter matches the incoming-call broadcast
		// action that the SDK's call manager reports.
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}
		
		//注册通话广播接收者（来电广播只在本应用内发送；Android 13 起须注明不导出）
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(callReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(callReceiver, callFilter);
		}
		//注册连接监听
		EMClient.getInstance().addConnectionListener(connectionListener);
		
		// register group and contact event listener
		registerSdkListeners();
		
		//注册消息事件监听
		registerMessageListener();
	}

	/**
	 * Logs back into the SDK with the uid and easemob credential from UserManager, returning
	 * silently if either string is empty. On success it reloads groups, conversations and push
	 * settings, where any exception is only printed, then saves errorLog with a success note. On
	 * failure it saves errorLog with the SDK code and message.
	 */
	private void reloginEase() {
		String phone = UserManager.getInstance().getUid() + "";
		String psd = UserManager.getInstance().getEasemob() + "";
		if (TextUtils.isEmpty(phone)) return;
		if (TextUtils.isEmpty(psd)) return;
		EMClient.getInstance().login(phone, psd, new EMCallBack() {
			@Override
			public void onSuccess() {
				try {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					//获取推送配置
					EMClient.getInstance().pushManager().getPushConfigsFromServer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				MediaFileUtils.saveHxFailString(errorLog + "\n环信重新登录成功");
			}

			@Override
			public void onError(int code, String str) {
				MediaFileUtils.saveHxFailString(errorLog + "\n环信重新登录失败，code=" + code + ",str=" + str);
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}

	/**
	 * Both DAOs are built on the init context. saveInvite rebuilds inviteDao later if it is still
	 * null.
	 */
	private void initDbDao() {
		inviteDao = new InviteMessageDao(context);
		userDao = new EaseUserDao(context);
	}

    /**
     * Adds the three SDK listeners at most once until reset clears the flag. Each call after a
     * reset registers new listener objects.
     */
    public void registerSdkListeners() {
        if(!isGroupAndContactListenerRegisted){
            // register group event listener
            EMClient.getInstance().groupManager().addGroupChangeListener(new GroupChangeListener());
            
			// register contact event listener
            EMClient.getInstance().contactManager().setContactListener(new ContactListener());
            
            // register multi device listener
            EMClient.getInstance().addMultiDeviceListener(new MultiDeviceListener());
            
            this.isGroupAndContactListenerRegisted = true;
        }
    }

    /**
     * Mirrors contact and group actions made on the user's other devices into local state: the
     * contact cache, EaseUserDao, invite rows, conversations and change broadcasts.
     */
    public class MultiDeviceListener implements EMMultiDeviceListener {

		@Override
        public void onContactEvent(int event, String target, String ext) {
            // Event codes are matched as plain integers and their handling is what the cases show.
            // 2 and 5 remove the contact from cache, database, invites and conversations. 3 adds
            // it, and 3 to 6 record an invite status for the target. Any other code is ignored.
            switch(event){
                case 2:
                    getContactCache().remove(target);
                    userDao.deleteContact(target);
                    inviteDao.deleteMessage(target);
                    EMClient.getInstance().chatManager().deleteConversation(target, false);
                    broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    logInviteEvent("CONTACT_REMOVE");
                    break;
                case 3:
                    Map<String, EaseUser> contactsMap = getContactCache();
                    EaseUser user = new EaseUser(target);
                    // The contact is written to the database only if it is not cached yet, but the
                    // cache entry is replaced with a fresh EaseUser either way.
                    if (!contactsMap.containsKey(target)) {
                        userDao.saveContact(user);
                    }
                    contactsMap.put(target, user);
                    updateInviteStatus(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ACCEPT);
                    broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    logInviteEvent("CONTACT_ACCEPT");
                    break;
                case 4:
                    updateInviteStatus(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_DECLINE);
                    logInviteEvent("CONTACT_DECLINE");
                    break;
                case 5:
                    updateInviteStatus(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_BAN);
                    logInviteEvent("CONTACT_BAN");
                    getInstance().getContactCache().remove(target);
                    userDao.deleteContact(target);
                    inviteDao.deleteMessage(target);
                    EMClient.getInstance().chatManager().deleteConversation(target, false);
                    broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    break;
                case 6:
                    updateInviteStatus(target, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ALLOW);
                    logInviteEvent("CONTACT_ALLOW");
                    break;
                default:
                    break;
            }
        }
        
        /**
         * Finds the first stored invite from the given id by a linear scan of all rows. If one is
         * found, only its status column is rewritten, stored as the enum ordinal, so the order of
         * InviteMessageStatus constants must stay fixed for saved rows to keep their meaning.
         * Otherwise a new row with that status, the current time and the reason is saved through
         * saveInvite, which also sets the unread count.
         */
        private void updateInviteStatus(String from,String reason,InviteMessage.InviteMessageStatus val) {
            InviteMessage msg = null;
            List<InviteMessage> msgs = inviteDao.getAllMessages();
            int num = msgs.size();
            for (int i = 0; i < num; i++) {
                InviteMessage temp = msgs.get(i);
                if (temp.getFrom().equals(from)) {
                    msg = temp;
                    break;
                }
            }
            if (msg != null) {
                ContentValues values = new ContentValues();
                msg.setStatus(val);
                values.put("status", msg.getStatus().ordinal());
                inviteDao.updateMessage(msg.getId(), values);
            } else {
                msg = new InviteMessage();
                msg.setFrom(from);
                msg.setTime(System.currentTimeMillis());
                msg.setReason(reason);
                msg.setStatus(val);
                saveInvite(msg);
            }
        }
        
        @Override
        public void onGroupEvent(int event, String target, final List<String> inviteds) {
            // Runs off the SDK's thread through runInBackground. Every recognised code logs and
            // then adds a new invite row keyed by the group id, and some first delete the group's
            // earlier rows or broadcast action_group_changed. Codes 15, 16, 17, 19, 20, 21, 22 and
            // 25 to 29 read inviteds.get(0), so they need a non-empty list.
            runInBackground(new Runnable(){
                @Override
                public void run() {
                    switch(event){
                        case 10:
                            logInviteEvent("GROUP_CREATE");
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_CREATE);
                            break;
                        case 11:
                            logInviteEvent("GROUP_DESTROY");
                            // The group's earlier invite rows are removed before the new row is
                            // added, so the new row is the one that remains for that group.
                            inviteDao.deleteGroupMessages(target);
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_DESTROY);
                            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            break;
                        case 12:
                            logInviteEvent("GROUP_JOIN");
                            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_JOIN);
                            break;
                        case 13:
                            logInviteEvent("GROUP_LEAVE");
                            inviteDao.deleteGroupMessages(target);
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_LEAVE);
                            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            break;
                        case 14:
                            logInviteEvent("GROUP_APPLY");
                            inviteDao.deleteGroupMessages(target);
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY);
                            break;
                        case 15:
                            logInviteEvent("GROUP_ACCEPT");
                            inviteDao.updateGroupInvite(target, inviteds.get(0));
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_ACCEPT);
                            break;
                        case 16:
                            logInviteEvent("GROUP_APPLY_DECLINE");
                            inviteDao.updateGroupInvite(target, inviteds.get(0));
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_DECLINE);
                            break;
                        case 17:
                            logInviteEvent("GROUP_INVITE");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE);
                            break;
                        case 18:
                            logInviteEvent("GROUP_INVITE_ACCEPT");
                            context.getString(R.string.Invite_you_to_join_a_group_chat);
                            inviteDao.deleteMessage(target);
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_ACCEPT);
                            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            break;
                        case 19:
                            logInviteEvent("GROUP_INVITE_DECLINE");
                            inviteDao.deleteMessage(target);
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE);
                            break;
                        case 20:
                            logInviteEvent("GROUP_KICK");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE);
                            break;
                        case 21:
                            logInviteEvent("GROUP_BAN");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BAN);
                            break;
                        case 22:
                            logInviteEvent("GROUP_ALLOW");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ALLOW);
                            break;
                        case 23:
                            logInviteEvent("GROUP_BLOCK");
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BLOCK);
                            break;
                        case 24:
                            logInviteEvent("GROUP_UNBLOCK");
                            addInviteMessage(target, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_UNBLOCK);
                            break;
                        case 25:
                            logInviteEvent("GROUP_ASSIGN_OWNER");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ASSIGN_OWNER);
                            break;
                        case 26:
                            logInviteEvent("GROUP_ADD_ADMIN");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_ADMIN);
                            break;
                        case 27:
                            logInviteEvent("GROUP_REMOVE_ADMIN");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_ADMIN);
                            break;
                        case 28:
                            logInviteEvent("GROUP_ADD_MUTE");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_MUTE);
                            break;
                        case 29:
                            logInviteEvent("GROUP_REMOVE_MUTE");
                            addInviteMessage(target, "", inviteds.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_MUTE);
                            break;
                        default:
                            break;
                    }
                } 
            });
        }
        
        /**
         * Saves a group invite row where from and groupId are both the group id and the time is
         * now. Every caller in this class passes an empty group name and reason, so the debug line
         * logs an empty name.
         */
        private void addInviteMessage(String groupId,  String groupName, String inviter, String reason, InviteMessage.InviteMessageStatus status){
            InviteMessage msg = new InviteMessage();
            msg.setFrom(groupId);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            msg.setGroupInviter(inviter);
            Log.d(TAG, "receive invitation to join the group：" + groupName);
            msg.setStatus(status);
            saveInvite(msg);
        }
    }
    
    /**
     * All listener events in this class end up in this one debug line under TAG, with the same
     * fixed prefix whatever the event is.
     */
    void logInviteEvent(String event){
        Log.d(TAG, "receive invitation to join the group：" + event);
    }
    
    /**
     * Rebuilds inviteDao from the stored context if init has not created it. After each save the
     * unread count is set to 1.
     */
    private void saveInvite(final InviteMessage msg){
        if (inviteDao == null)
            inviteDao = new InviteMessageDao(context);
        inviteDao.saveMessage(msg);
        inviteDao.setUnreadCount(1);
    }

    /**
     * Resolves a user for ChatHelper by checking contacts first, then robots when that cache
     * exists. If neither has the id, it builds a new EaseUser holding just the id and passes it to
     * EaseMessageUtils.cacheUser. It does not return null, and the new user is not added to the
     * contact map.
     */
    private EaseUser getUser(String username){
        EaseUser user = getContactCache().get(username);
        if (user == null && getRobotCache() != null) {
            user = getRobotCache().get(username);
        }
        
        if(user == null){
            user = new EaseUser(username);
            EaseMessageUtils.cacheUser(user);
        }
        return user;
    }
    
    /**
     * 设置消息事件
     */
    protected void registerMessageListener() {
        // Installs the chat message listener. Ordinary messages go to the notifier and command
        // messages are dispatched by action; the read, delivered and recalled callbacks do
        // nothing, and changes are only logged.
        messageListener = new EMMessageListener() {
            private BroadcastReceiver broadCastReceiver = null;
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    com.hyphenate.util.d.a(TAG, "onMessageReceived id : " + message.getMsgId());
                    
                    // Every received message is passed to the notifier. A message whose user name
                    // equals qianfan_wallet_notice also posts a RefreshEvent on the app bus.
                    getNotifier().onNewMessage(message);
                    
                    String name = message.getUserName();
                    if (name != null && name.equals("qianfan_wallet_notice")) {
                        MyApplication.getBus().post(new RefreshEvent());
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    com.hyphenate.util.d.a(TAG, "receive command message");
                    //get message body
                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                    // The body is cast to the command type and its action picks the branch: card,
                    // sys_msg, module, userinfo or logout. Any other action is ignored.
                    String action = cmdMsgBody.action();//获取自定义action
                    if (action.equals("card")) {
                        // These defaults are used when an attribute is absent or reading stops
                        // early: empty strings, zero counts, isSystem false and cardType 0.
                        String from = "";
                        String fheadimg = "";
                        int followed = 0;
                        int mefollowed = 0;
                        boolean isSystem = false;
                        String listMsg = "";
                        String cardIcon = "";
                        int cardType = 0;
                        String cardUrl = "";
                        String cardTitle = "";
                        String cardDesc = "";
                        String cardRight = "";
                        String limitedVersion = "";
                        String limitedStr = "";
                        String cardBottom = "";

                        // fields read before a failure are kept, the rest stay at their defaults
                        try {
                            from = message.getStringAttribute("from", "");
                            fheadimg = message.getStringAttribute("fheadimg", "");
                            limitedVersion = message.getStringAttribute("limitedVersion", "");
                            limitedStr = message.getStringAttribute("limitedStr", "");
                            followed = message.getIntAttribute("followed", 0);
                            mefollowed = message.getIntAttribute("mefollowed", 0);
                            isSystem = message.getBooleanAttribute("em_ignore_notification", false);
                            listMsg = message.getStringAttribute("list_msg", "");//获取扩展属性
                            // The nested card object is optional. Missing keys, or a missing card,
                            // leave empty strings and type 0.
                            if (message.ext() != null && message.ext().containsKey("card")) {
                                JSONObject card = message.getJSONObjectAttribute("card");
                                if (card.has("icon")) {
                                    cardIcon = card.getString("icon");
                                } else {
                                    cardIcon = "";
                                }
                                if (card.has("title")) {
                                    cardTitle = card.getString("title");
                                } else {
                                    cardTitle = "";
                                }
                                if (card.has("desc")) {
                                    cardDesc = card.getString("desc");
                                } else {
                                    cardDesc = "";
                                }
                                if (card.has("right")) {
                                    cardRight = card.getString("right");
                                } else {
                                    cardRight = "";
                                }
                                if (card.has("bottom")) {
                                    cardBottom = card.getString("bottom");
                                } else {
                                    cardBottom = "";
                                }
                                if (card.has("url")) {
                                    cardUrl = card.getString("url");
                                } else {
                                    cardUrl = "";
                                }
                                if (card.has("type")) {
                                    cardType = card.getInt("type");
                                } else {
                                    cardType = 0;
                                }
                            } else {
                                cardType = 0;
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // saveCardMessage runs even when reading threw, using whatever was read up
                        // to that point.
                        EaseMessageUtils.saveCardMessage(listMsg, message.getChatType(), message.getFrom(), from, fheadimg, followed, mefollowed, isSystem, cardIcon, cardTitle, cardDesc, cardRight, limitedVersion, limitedStr, cardBottom, cardUrl, cardType);
                    } else if (action.equals("sys_msg")) {
                        // These locals have no defaults, so the save happens inside the try. A
                        // read failure therefore skips both the save and the red packet event.
                        String eid;
                        String groupname;
                        String groupimg;
                        String from;
                        String fheadimg;
                        int followed = 0;
                        int mefollowed = 0;
                        boolean isSystem = false;
                        EMMessage.ChatType chatType;

                        try {
                            from = message.getStringAttribute("from", "");
                            fheadimg = message.getStringAttribute("fheadimg", "");
                            // A non-empty eid attribute marks a group: the conversation is keyed
                            // by eid, named from groupname and groupimage, and forced to
                            // GroupChat. Otherwise it is keyed by the sender id, uses the from and
                            // fheadimg attributes as name and picture, and keeps the message's own
                            // chat type.
                            if (message.ext().containsKey("eid") && !TextUtils.isEmpty(message.getStringAttribute("eid", ""))) {
                                eid = message.getStringAttribute("eid", "");
                                groupname = message.getStringAttribute("groupname", "");
                                groupimg = message.getStringAttribute("groupimage", "");
                                chatType = EMMessage.ChatType.GroupChat;
                            } else {
                                eid = message.getFrom();
                                groupname = from;
                                groupimg = fheadimg;
                                chatType = message.getChatType();
                            }
                            followed = message.getIntAttribute("followed", 0);
                            mefollowed = message.getIntAttribute("mefollowed", 0);
                            isSystem = message.getBooleanAttribute("em_ignore_notification", false);
                            String listMsg = message.getStringAttribute("list_msg", "");//获取扩展属性
                            JSONObject msgObject = null;
                            // The sys_msg object and the redirct array are optional and are passed
                            // as null when absent. The RedPacketStatusEvent below uses the same
                            // eid chosen above.
                            if (message.ext() != null && message.ext().containsKey("sys_msg")) {
                                msgObject = message.getJSONObjectAttribute("sys_msg");
                            }
                            JSONArray redirctArray = null;
                            if (message.ext() != null && message.ext().containsKey("redirct")) {
                                redirctArray = message.getJSONArrayAttribute("redirct");
                            }
                            EaseMessageUtils.saveSystemMessage(listMsg, chatType, eid, groupname, groupimg, followed, mefollowed, isSystem, msgObject, redirctArray);

                            MyApplication.getBus().post(new RedPacketStatusEvent(eid, true));

                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals("module")) {
                        // The data field is a JSON string inside the module object. fastjson
                        // parses it into ModuleItemEntity, which is posted wrapped in
                        // ModuleItemHolder. A missing module, a missing data key or a null parse
                        // result posts nothing.
                        if (message.ext() != null && message.ext().containsKey("module")) {
                            try {
                                JSONObject module = message.getJSONObjectAttribute("module");
                                if (module != null && module.has("data")) {
                                    ModuleItemEntity entity = JSON.parseObject(module.getString("data"), ModuleItemEntity.class);
                                    if (entity != null) {
                                        MyApplication.getBus().post(new ModuleItemHolder(entity));
                                    }
                                }
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (action.equals("userinfo")) {
                        // Any non-empty ext overwrites all seven profile fields, so an attribute
                        // missing from the message resets that field to an empty string or gender
                        // 0. Nothing changes when no stored profile exists.
                        if (message.ext() != null && message.ext().size() > 0) {
                            String username = message.getStringAttribute("username", "");
                            String faceurl = message.getStringAttribute("faceurl", "");
                            String phone = message.getStringAttribute("phone", "");
                            String sign = message.getStringAttribute("sign", "");
                            int gender = message.getIntAttribute("gender", 0);
                            String birthday = message.getStringAttribute("birthday", "");
                            String email = message.getStringAttribute("email", "");

                            UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                            if (userDataEntity != null) {
                                userDataEntity.setUsername(username);
                                userDataEntity.setFaceurl(faceurl);
                                userDataEntity.setPhone(phone);
                                userDataEntity.setSign(sign);
                                userDataEntity.setGender(gender);
                                userDataEntity.setBirthday(birthday);
                                userDataEntity.setEmail(email);
                                DatabaseManager.getInstance().saveUserData(userDataEntity);
                                // UpdateUserInfoEvent is posted on the current activity's UI
                                // thread. With no current activity the profile is still saved but
                                // no event is posted.
                                if(MyApplication.getInstance().getCurrentActivity() != null) {
                                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            MyApplication.getBus().post(new UpdateUserInfoEvent());
                                        }
                                    });
                                }
                            }
                        }
                    } else if (action.equals("logout")) {
                        // An optional text attribute is shown as a toast on the UI thread when an
                        // activity is present. The forced logout below runs whether or not text
                        // was present.
                        if (message.ext() != null && message.ext().size() > 0) {
                            final String text = message.getStringAttribute("text", "");
                            if (!TextUtils.isEmpty(text)) {
                                if (MyApplication.getInstance().getCurrentActivity() != null) {
                                    MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }

                        // With a current activity, forceLogout runs on that activity's UI thread.
                        // Otherwise it runs directly on the listener's thread.
                        if (MyApplication.getInstance().getCurrentActivity() != null) {
                            MyApplication.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    forceLogout();
                                }
                            });
                        } else {
                            forceLogout();
                        }
                    }
                }
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
            }
            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                com.hyphenate.util.d.a(TAG, "change:");
                com.hyphenate.util.d.a(TAG, "change:" + change);
            }
        };

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Logs the account out through AccountManager. On success the login screen opens only if
     * ActivityHistory still holds activities; on failure a toast is shown, and onStart does
     * nothing.
     */
    private void forceLogout() {
        AccountManager.logout(context, new AccountManager.LogoutCallback() {
            @Override
            public void onSuccess() {
                if (ActivityHistory.getInstance().size() > 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }
    
    /**
     * Reports the SDK's remembered login. The load methods use it to drop results that arrive
     * after logout, and the cache getters use it to decide whether to load from sdkModel.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
    
    /**
     * 退出登录
     * 
     * @param unbindDeviceToken 是否解绑设备token
     * @param callback 退出登录回调
     */
    public void logout(boolean unbindDeviceToken,final EMCallBack callback) {
        // Ends any running call first, then logs out of the SDK. reset runs on both success and
        // error, so sync flags, caches and the database handle are cleared even when the SDK
        // reports a failure. Progress is only forwarded to the caller.
        endCallQuietly();// hangup call
        Log.d(TAG, "logout: " + unbindDeviceToken);
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Needs init to have set easeHelper; the notifier itself is owned by ChatHelper.
     */
    public EaseMessageNotifier getNotifier(){
        return easeHelper.getNotifier();
    }
    
    public EaseHXSDKModel getModel(){
        return sdkModel;
    }
    
    /**
     * set contact map cache
     * @param contactMap
     */
    public void setContactCache(Map<String, EaseUser> contactMap){
        // A null argument empties the current map in place rather than dropping it, so anyone
        // holding that map sees it empty. A non-null map replaces the reference.
        if (contactMap == null) {
            if(this.contactMap != null) {
                this.contactMap.clear();
            }
        } else {
            this.contactMap = contactMap;
        }
    }
    
    /**
     * get contact list
     * @return
     */
    public Map<String, EaseUser> getContactCache() {
        // Loads from sdkModel the first time this is called while logged in. If the map is still
        // null, a fresh empty Hashtable is returned without being stored, so changes made to it
        // are lost.
        if(isLoggedIn() && contactMap == null){
            contactMap = sdkModel.getContactCache();
        }

        if(contactMap == null){
            return new Hashtable<String, EaseUser>();
        }

        return contactMap;
    }

    /**
     * current logged in user name
     * @return
     */
    public String getCurrentUserId() {
        // Caches the first non-null id read from sdkModel. reset does not clear this field.
        if (currentUserId == null) {
            currentUserId = sdkModel.getCurrentUserId();
        }
        
        return currentUserId;
    }
    
    /**
     * Setting null drops the reference, so the next getRobotCache call while logged in reloads
     * from sdkModel.
     */
    public void setRobotCache(Map<String, RobotUser> robotMap){
        this.robotMap = robotMap;
    }
    
    /**
     * May return null when not logged in and nothing was set; getUser checks for that before using
     * it.
     */
    public Map<String, RobotUser> getRobotCache() {
        if(isLoggedIn() && robotMap == null){
            robotMap = sdkModel.getRobotCache();
        }
        
        return robotMap;
    }
    
    /**
     * hang up current call
     */
    void endCallQuietly() {
        // Any exception from endCall is printed and swallowed, so logout continues to the SDK
        // logout either way.
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
    
    /**
     * get group list from server
     */
    public synchronized void loadGroupsFromServer(final EMCallBack callback) {
    	// Fetches joined groups on a new thread, and the synchronized flag check makes a second
    	// call during a running fetch return at once without calling its callback. If the user
    	// logged out meanwhile, the flags are cleared and listeners are told false, with no
    	// callback. On success the model and flags are set, listeners are told true and then
    	// callback.onSuccess runs. A HyphenateException sets everything false and passes the SDK
    	// code to callback.onError.
    	if(isSyncingGroupsWithServer){
    		return;
    	}
    	
        isSyncingGroupsWithServer = true;
        
        new Thread() {
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

                    // in case that logout already before server returns, we should return immediately
                    if(!isLoggedIn()){
                        isGroupsSyncedWithServer = false;
                        isSyncingGroupsWithServer = false;
                        notifyGroupsSynced(false);
                        return;
                    }

                    sdkModel.setGroupsSynced(true);
                    
                    isGroupsSyncedWithServer = true;
                    isSyncingGroupsWithServer = false;

                    notifyGroupsSynced(true);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (HyphenateException e) {
                    sdkModel.setGroupsSynced(false);

                    isGroupsSyncedWithServer = false;
                    isSyncingGroupsWithServer = false;
                    notifyGroupsSynced(false);

                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            };
        }.start();
    }

    /**
     * Listeners are called on the fetching thread, not the UI thread. The list must already have
     * been created by initCallManagers.
     */
    public void notifyGroupsSynced(boolean success){
        for(SyncListener listener : groupListeners){
            listener.onSyncChanged(success);
        }
    }
    
    /**
     * load contacts from server<br/>
     *
     */
    public void loadContactsFromServer(final EMValueCallBack<List<String>> callback) {
    	// Uses the same guard and logout check as loadGroupsFromServer. After the fetch, the ids
    	// of the user's own accounts on other platforms are appended and each id becomes a bare
    	// EaseUser. The cache is then cleared and refilled in place, and the list is saved through
    	// a new EaseUserDao before flags and listeners are updated.
    	if(isSyncingContactsWithServer){
    	    return;
    	}
    	
        isSyncingContactsWithServer = true;
        
        new Thread() {
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    //add the self ids on other platform
                    List<String> selfUsers = EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();
                    // in case that logout already before server returns, we should return immediately
                    if(!isLoggedIn()){
                        isContactsSyncedWithServer = false;
                        isSyncingContactsWithServer = false;
                        notifyContactsSynced(false);
                        return;
                    }else{
                        // Example: 3 server contacts plus 1 self id give 4 map entries. Duplicate
                        // ids collapse into one map entry, but callback.onSuccess receives the
                        // full list, duplicates included.
                        if (selfUsers.size() > 0)
                            usernames.addAll(selfUsers);
                        Map<String, EaseUser> userlist = new HashMap<String, EaseUser>();
                        for (String username : usernames) {
                            EaseUser user = new EaseUser(username);
                            EaseMessageUtils.cacheUser(user);
                            userlist.put(username, user);
                        }
                        // save the contact list to cache
                        getContactCache().clear();
                        getContactCache().putAll(userlist);
                        // save the contact list to database
                        EaseUserDao dao = new EaseUserDao(context);
                        List<EaseUser> users = new ArrayList<EaseUser>(userlist.values());
                        dao.saveContactList(users);

                        sdkModel.setContactsSynced(true);
                        com.hyphenate.util.d.a(TAG, "set contact syn status to true");

                        isContactsSyncedWithServer = true;
                        isSyncingContactsWithServer = false;

                        notifyContactsSynced(true);

                        if (callback != null) {
                        	callback.onSuccess(usernames);
                        }
                    }
                    
                } catch (HyphenateException e) {
                    sdkModel.setContactsSynced(false);
                    isContactsSyncedWithServer = false;
                    isSyncingContactsWithServer = false;
                    notifyContactsSynced(false);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            };
        }.start();
    }

    /**
     * Called on the contact fetch thread with the outcome of that fetch.
     */
    public void notifyContactsSynced(boolean success){
        for(SyncListener listener : contactListeners){
            listener.onSyncChanged(success);
        }
    }


    /**
     * Fetches the blacklist on a new thread with the same guard and logout check. The ids are
     * handed to the callback only and are not stored here. The error path clears the flags and the
     * model, then calls only the callback.
     */
    public void loadBlacklistFromServer(final EMValueCallBack<List<String>> callback) {
    	if(isSyncingBlackListWithServer){
    	    return;
    	}
    	
    	isSyncingBlackListWithServer = true;
        
        new Thread() {
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getBlackListFromServer();
                    // in case that logout already before server returns, we should return immediately
                    if(!isLoggedIn()){
                    	isBlackListSyncedWithServer = false;
                        isSyncingBlackListWithServer = false;
                        notifyBlacklistSynced(false);
                        return;
                    }else{
                        sdkModel.setBlacklistSynced(true);
                        
                        isBlackListSyncedWithServer = true;
                        isSyncingBlackListWithServer = false;
                        
                        notifyBlacklistSynced(true);
                        
                        if (callback != null) {
                        	callback.onSuccess(usernames);
                        }
                    }
                    
                } catch (HyphenateException e) {
                    sdkModel.setBlacklistSynced(false);

                    isBlackListSyncedWithServer = false;
                    isSyncingBlackListWithServer = false;
                    e.printStackTrace();

                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            };
        }.start();
    }

    /**
     * Called on the blacklist fetch thread after a completed fetch or a logout during it.
     */
    public void notifyBlacklistSynced(boolean success){
        for(SyncListener listener : blacklistListeners){
            listener.onSyncChanged(success);
        }
    }
    
    /**
     * Receives true after a completed fetch, and false after a failure or after a logout during
     * the fetch. It is called on the worker thread.
     */
    public interface SyncListener {
        void onSyncChanged(boolean success);
    }

    /**
     * Handles group events by logging them. The exception is an auto-accepted invitation, which
     * fetches that group's details from the server on the calling thread and prints and logs any
     * error.
     */
    class GroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
            logInviteEvent("onInvitationReceived: " + groupName);
        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            logInviteEvent("onInvitationAccepted: " + groupId);
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee,String reason) {
            logInviteEvent("onInvitationDeclined: " + groupId);
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            logInviteEvent("onUserRemoved: " + groupName);
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            logInviteEvent("onGroupDestroyed: " + groupName);
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            logInviteEvent("onRequestToJoinReceived: " + groupName);
        }
        
        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            // join group success
            logInviteEvent("onRequestToJoinAccepted: " + groupName);
        }
        
        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            // join group failed
            logInviteEvent("onAutoAcceptInvitationFromGroup" + groupName);
        }
        
        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            logInviteEvent("onAutoAcceptInvitationFromGroup" + groupId);
            try {
                EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            } catch (HyphenateException e) {
                e.printStackTrace();
                LogUtils.logFormattedWithTag(TAG, "" + e.getMessage());
            }
        }
        
        @Override
        public void onMuteListAdded(String groupId, final List<String> mutes, final long muteExpire) {
            // Each muted id is followed by a comma, so the ids a and b are logged as "a,b,".
            StringBuilder s = new StringBuilder();
            for(String mute : mutes){
                s.append(mute).append(",");
            }
            logInviteEvent("onMuterListAdded: " + s.toString());
        }
        
        @Override
        public void onMuteListRemoved(String groupId, final List<String> mutes) {
            StringBuilder s = new StringBuilder();
            for(String mute : mutes){
                s.append(mute).append(",");
            }
            logInviteEvent("onMuterListRemoved: " + s.toString());
        }
        
        @Override
        public void onAdminAdded(String groupId, String administrator) {
            logInviteEvent("onAdminAdded: " + administrator);
        }
        
        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            logInviteEvent("onAdminRemoved: " + administrator);
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            logInviteEvent("onOwnerChanged new:" + newOwner + " old:" + oldOwner);
        }

        

        @Override
        public void onMemberJoined(String groupId, String member) {
            logInviteEvent("onMemberJoined: " + member);
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            logInviteEvent("onMemberExited: " + member);
        }
        
        @Override
        public void onAnnouncementChanged(String groupId,String announcement) {
            logInviteEvent("onAnnouncementChanged, groupId" + groupId);
        }
        
        @Override
        public void onSharedFileAdded(String groupId,
                EMMucSharedFile sharedFile) {
            logInviteEvent("onSharedFileAdded, groupId" + groupId);
            
        }

        @Override
        public void onSharedFileDeleted(String groupId,
                String fileId) {
            logInviteEvent("onSharedFileDeleted, groupId" + groupId);
        }

    }

    public class ContactListener implements EMContactListener{

        @Override
        public void onContactAdded(String username) {
            // Writes the contact to the database only if it is not cached yet, always stores a
            // fresh EaseUser in the cache, then broadcasts action_contact_changed.
            Map<String, EaseUser> localUsers = getContactCache();
            Map<String, EaseUser> toAddUsers = new HashMap<String, EaseUser>();
            EaseUser user = new EaseUser(username);
            if (!localUsers.containsKey(username)) {
                userDao.saveContact(user);
            }
            toAddUsers.put(username, user);
            localUsers.putAll(toAddUsers);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
            logInviteEvent("onContactAdded:" + username);
        }

        @Override
        public void onContactDeleted(String username) {
            getInstance().getContactCache().remove(username);
            userDao.deleteContact(username);
            inviteDao.deleteMessage(username);
            EMClient.getInstance().chatManager().deleteConversation(username, false);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
            logInviteEvent("onContactDeleted:" + username);
        }

        @Override
        public void onContactInvited(String username, String reason) {
            // For each earlier contact invite from the same user (a row with no group id),
            // inviteDao.deleteMessage is called for that user before the new BEINVITEED row is
            // saved. Then action_contact_changed is broadcast.
            List<InviteMessage> msgs = inviteDao.getAllMessages();
            for (InviteMessage m : msgs) {
                if (m.getGroupId() == null && m.getFrom().equals(username)) {
                    inviteDao.deleteMessage(username);
                }
            }
            // save invitation as message
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            logInviteEvent(username + "apply to be your friend,reason: " + reason);
            // set invitation status
            msg.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
            saveInvite(msg);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            // Any existing invite row from that user, contact or group alike, stops the method. In
            // that case no BEAGREED row is saved and no broadcast is sent.
            List<InviteMessage> msgs = inviteDao.getAllMessages();
            for (InviteMessage m : msgs) {
                if (m.getFrom().equals(username)) {
                    return;
                }
            }
            // save invitation as message
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            logInviteEvent(username + " accept your to be friend");
            msg.setStatus(InviteMessage.InviteMessageStatus.BEAGREED);
            saveInvite(msg);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            logInviteEvent(username + " refused to be your friend");
        }
    }

    /**
     * Returns the helper to a logged-out state. It clears the in-flight and synced flags in memory
     * and in sdkModel, allows listeners to be registered again, empties the contact cache in
     * place, drops the robot cache and closes the database manager. Being synchronized, it cannot
     * run in the middle of loadGroupsFromServer's flag check.
     */
    synchronized void reset(){
    	isSyncingGroupsWithServer = false;
    	isSyncingContactsWithServer = false;
    	isSyncingBlackListWithServer = false;
    	
        sdkModel.setGroupsSynced(false);
        sdkModel.setContactsSynced(false);
        sdkModel.setBlacklistSynced(false);
        
        isGroupsSyncedWithServer = false;
        isContactsSyncedWithServer = false;
        isBlackListSyncedWithServer = false;

        isGroupAndContactListenerRegisted = false;
        
        setContactCache(null);
        setRobotCache(null);

        EaseDbManager.getInstance().close();
    }

    /**
     * pushActivity and popActivity forward activity tracking to ChatHelper, so both need init to
     * have set easeHelper.
     */
    public void pushActivity(Activity activity){
        easeHelper.pushActivity(activity);
    }

    public void popActivity(Activity activity){
        easeHelper.popActivity(activity);
    }
}

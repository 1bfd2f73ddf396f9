/*
 * Holds the relative paths of the forum server's HTTP interfaces as public static Strings, named
 * after their first path segment (user, side, meet, forum, group, wallet and so on). No value
 * includes a host or a version. UrlBuilder.buildUrl prefixes BaseUrls.currentHost and
 * BaseUrls.apiVersion, so one path works for whichever host the app has switched to. The
 * upper-case fields near the end are aliases assigned from the paths above during class
 * initialization, followed by a few literal paths. Every field is non-final, so any code can
 * reassign a path at run time.
 */
package com.talrotor.forum.common.api;

public class ApiUrls {

    /**
     * Each value has no leading slash because apiVersion already ends with one. For example,
     * buildUrl(userMySides) yields currentHost + "v3_4/user/my-sides"; a leading slash here would
     * produce a double slash in the built URL.
     */
    public static String userMySides = "user/my-sides";
    public static String userList = "user/list";
    public static String userEdit = "user/edit";
    public static String userProfileJudge = "user/profile-judge";
    public static String userChangeMobile = "user/change-mobile";
    public static String userSelectCover = "user/select-cover";
    public static String userChangeShowName = "user/change-show-name";
    public static String userThirdLogin = "user/third-login";
    public static String userBadmanList = "user/badman-list";
    public static String userGoldLevel = "user/gold-level";
    public static String userJudgeNewGift = "user/judge-new-gift";
    public static String userSetRewardText = "user/set-reward-text";
    public static String userRemoteAvatar = "user/remote-avatar";
    public static String userJiaoyouInfo = "user/jiaoyou-info";
    /**
     * UPDATE_USER_INFO below is assigned from this field, so editing this literal also changes
     * that alias. meetEditV2 repeats the path as its own literal and would not follow.
     */
    public static String meetEdit = "meet/edit";
    public static String messageCheckRelation = "message/check-relation";

    public static String userTagList = "user/tag-list";
    public static String userSetTag = "user/set-tag";
    public static String meetPrivacyStatus = "meet/privacy-status";
    public static String messageChatPermissionsSet = "message/chat-permissions-set";
    public static String meetPrivacyGet = "meet/privacy-get";
    public static String userPrivacyList = "user/privacy-list";
    public static String userHomePagePrivacySet = "user/home-page-privacy-set";
    public static String userIsJoinMeet = "user/is-join-meet";
    /**
     * This is the same literal as meetEdit, not a reference to it, so the two can diverge if
     * either one is edited or reassigned.
     */
    public static String meetEditV2 = "meet/edit";
    public static String homeBaseSetting = "home/base-setting";
    /**
     * BUCKET below aliases this path, not the separate tool/upload-token path declared further
     * down.
     */
    public static String toolGetUploadToken = "tool/get-upload-token";//获取上传token
    public static String sideSearchTopic = "side/search-topic";//搜索话题
    public static String sideNewTopics = "side/new-topics";//新的话题
    public static String sideRecommendAd = "side/recommend-ad";
    public static String sideFollowSideList = "side/follow-side-list";//帖子follow的接口
    public static String sideTopicsRank = "side/topics-rank";
    public static String sideHotUserList = "side/hot-user-list";
    public static String sideNewList = "side/new-list";
    public static String sideGetSidesByPosition = "side/get-sides-by-position";
    public static String sideHotList = "side/hot-list";
    public static String sideTopicNewList = "side/topic-new-list";
    public static String sideTopicHotList = "side/topic-hot-list";
    public static String sideView = "side/view";
    public static String sideMyTopics = "side/my-topics";
    public static String sideReply = "side/reply";
    public static String sideDeleteReply = "side/delete-reply";
    public static String sideCreate = "side/create";
    public static String sideLike = "side/like";
    public static String sideCollect = "side/collect";
    public static String sideTopicUserList = "side/topic-user-list";
    public static String sideLikeUserList = "side/like-user-list";
    public static String sidePostTopicList = "side/post-topic-list";
    public static String sidePostSearchTopic = "side/post-search-topic";
    public static String sideDelete = "side/delete";
    public static String sideFollowTopic = "side/follow-topic";
    /**
     * sideReplyV2, sideDeleteReplyV2, homeIndexV2, forumCollectForumV2, meetEditV2 and
     * rewardRewardListV2 each repeat an earlier path character for character. The suffix does not
     * change the built URL, because only BaseUrls.apiVersion sets the version segment.
     */
    public static String sideReplyV2 = "side/reply";
    public static String sideDeleteReplyV2 = "side/delete-reply";
    public static String homeActivities = "home/activities";
    public static String homeGetRecommend = "home/get-recommend";
    public static String homeIndex = "home/index";//首页接口
    public static String homeIndexV2 = "home/index";
    public static String siteDiscover = "site/discover";
    public static String logDiscover = "log/discover";
    public static String meetStrangerLikerList = "meet/stranger-liker-list";
    public static String meetMyLikerList = "meet/my-liker-list";
    public static String sideNearUserList = "side/near-user-list";
    public static String userNearList = "user/near-list";
    public static String userGetUserInfo = "user/get-user-info";
    public static String messageChatPermissions = "message/chat-permissions";
    public static String userFollowers = "user/followers";
    public static String userBadman = "user/badman";
    public static String siteWelcomeToQianfan = "site/welcome-to-qianfan";
    public static String messageMessageList = "message/message-list";
    public static String messageMessageListDel = "message/message-list-del";
    public static String messageListGold = "message/list-gold";
    public static String messageListGoldDel = "message/list-gold-del";
    public static String messageJiaoyouMessageList = "message/jiaoyou-message-list";
    public static String messageJiaoyouMessageListDel = "message/jiaoyou-message-list-del";
    public static String messageAlertSetList = "message/alert-set-list";
    public static String messageAlertSetChange = "message/alert-set-change";
    public static String userDelLbsInfo = "user/del-lbs-info";
    public static String sideTopic = "side/topic";
    public static String tagHotList = "tag/hot-list";
    public static String adminSide = "admin/side";
    public static String siteShareSum = "site/share-sum";
    public static String siteSideReport = "site/side-report";
    public static String siteForumReport = "site/forum-report";
    public static String siteMsgReport = "site/msg-report";
    public static String siteReport = "site/report";
    public static String siteDomainFilter = "site/domain-filter";
    public static String siteIsNewInstall = "site/is-new-install";
    public static String siteFillChannel = "site/fill-channel";
    public static String siteUpdate = "site/update";
    public static String siteUpdateRemote = "site/update-remote";
    /**
     * Every path in this class carries no query string except wapViewThreadTid, so any request
     * parameters have to be supplied outside these values.
     */
    public static String logAdvert = "log/advert";
    public static String logBar = "log/bar";
    public static String logEntrance = "log/entrance";
    /**
     * These two paths differ only in their first segment, and neither is aliased anywhere below.
     */
    public static String alipayUnifiedOrder = "alipay/unified-order";
    public static String wxpayUnifiedOrder = "wxpay/unified-order";
    public static String userSendForLogin = "user/send-for-login";
    public static String userVerifycodeLogin = "user/verifycode-login";
    public static String userDefaultAvatar = "user/default-avatar";
    public static String walletAccount = "wallet/account";
    public static String walletBillList = "wallet/bill-list";
    public static String rewardMyList = "reward/my-list";
    public static String walletBillInfo = "wallet/bill-info";
    /**
     * address/list is aliased twice below, as FETCH_ADDRESS_LIST and FETCH_PENDING. address/delete
     * is aliased as FETCH_BY_AID and REMOVE_ITEM. All four take their strings from the fields
     * defined here.
     */
    public static String addressList = "address/list";
    public static String addressDelete = "address/delete";
    public static String addressAdd = "address/add";
    public static String addressModify = "address/modify";
    public static String meetList = "meet/list";
    public static String meetRecommendAd = "meet/recommend-ad";
    public static String messageHiList = "message/hi-list";
    public static String messageSayHi = "message/say-hi";
    public static String meetNotice = "meet/notice";
    public static String meetView = "meet/view";
    public static String meetViewAgain = "meet/view-again";
    public static String meetChoice = "meet/choice";
    /**
     * This is the only path ending in an open query parameter, so the thread id goes after the
     * built URL. For example, buildUrl(wapViewThreadTid) + "42" gives currentHost +
     * "v3_4/wap/view-thread?tid=42".
     */
    public static String wapViewThreadTid = "wap/view-thread?tid=";
    public static String forumJuhe = "forum/juhe";//论坛聚合
    public static String forumGetHotThreads = "forum/get-hot-threads";
    public static String forumGetThreads = "forum/get-threads";//帖子列表
    public static String forumGetRandomForums = "forum/get-random-forums";//找版块
    public static String forumCollectForum = "forum/collect-forum";
    public static String forumForums = "forum/forums";
    public static String forumCollectForumV2 = "forum/collect-forum";
    public static String forumGetSubforums = "forum/get-subforums";

    //搜索版块
    public static String forumSearchForum = "forum/search-forum";
    //版块信息
    public static String forumForumInfo = "forum/forum-info";
    //发表帖子
    public static String forumPostNewThread = "forum/post-new-thread";
    //收藏帖子
    public static String forumCollectThread = "forum/collect-thread";
    //点赞和踩帖子
    public static String forumPingThread = "forum/ping-thread";
    //回帖
    public static String forumReplyThread = "forum/reply-thread";

    /**
     * reward/reward-list is repeated below as rewardRewardListV2, and TARGET_LIST is assigned from
     * that copy rather than from this field.
     */
    public static String rewardReward = "reward/reward";
    public static String rewardRewardList = "reward/reward-list";
    public static String rewardUserInfo = "reward/user-info";

    public static String adminSideReply = "admin/side-reply";
    public static String rewardRewardListV2 = "reward/reward-list";
    public static String toolWeather = "tool/weather";

    public static String homeForumtab = "home/forumtab";
    public static String homeHotthreadtab = "home/hotthreadtab";
    public static String homeGetTabs = "home/get-tabs";//首页的选项卡
    public static String homeTabData = "home/tab-data";

    public static String subjectIndex = "subject/index";
    public static String forumRecommendResult = "forum/recommend-result";
    public static String forumDeleteMyThread = "forum/delete-my-thread";
    public static String userNationalMobile = "user/national-mobile";//国际区号
    public static String userFindPwd = "user/find-pwd";
    public static String userContacts = "user/contacts";
    public static String userMemo = "user/memo";//备注的修改
    /**
     * The group/ paths here and the second group block starting at groupQuit share the same
     * prefix. Their split by position in the class has no effect on the values.
     */
    public static String groupInfo = "group/info";
    public static String groupCreate = "group/create";
    public static String groupCanCreate = "group/can-create";
    public static String groupModify = "group/modify";
    public static String groupModifyNotice = "group/modify-notice";
    public static String groupGroupUserList = "group/group-user-list";
    public static String groupSearchUser = "group/search-user";
    public static String groupFollowUserList = "group/follow-user-list";
    public static String groupMyGroup = "group/my-group";
    public static String groupMyAllGroup = "group/my-all-group";
    public static String groupList = "group/list";
    public static String groupCreateInfo = "group/create-info";
    public static String groupClose = "group/close";
    public static String addressSetDefault = "address/set-default";
    public static String addressGetProvinces = "address/get-provinces";
    public static String addressGetCities = "address/get-cities";
    public static String addressGetAreas = "address/get-areas";
    /**
     * Nine of the ten paths in this block, all but forumGetForum, have upper-case aliases below,
     * such as SUBMIT_WITHDRAW, PAY_ORDER and CONFIRM_ORDER. The aliases are read once when ApiUrls
     * initializes, so reassigning one of these fields later leaves its alias holding the old path.
     */
    public static String walletCashApply = "wallet/cash-apply";
    public static String walletGiftList = "wallet/gift-list";
    public static String walletCashIndex = "wallet/cash-index";
    public static String forumGetForum = "forum/get-forum";
    public static String orderGetOrderForPay = "order/get-order-for-pay";
    public static String orderPayResult = "order/pay-result";
    public static String walletBuyGold = "wallet/buy-gold";
    public static String walletRecharge = "wallet/recharge";
    public static String orderPayOrder = "order/pay-order";
    public static String walletThirdParty = "wallet/third-party";

    /**
     * user/verify-my-phone-code is aliased twice below, as VERIFY_SMS_CODE and CHECK_AUTH_CODE.
     */
    public static String userSendMyVerifyCode = "user/send-my-verify-code";
    public static String userVerifyMyPhoneCode = "user/verify-my-phone-code";
    public static String userBindThirdPlatform = "user/bind-third-platform";
    public static String userChangePwd = "user/change-pwd";
    public static String userResetPwd = "user/reset-pwd";
    public static String walletFindPaymentKey = "wallet/find-payment-key";
    public static String orderCloseOrder = "order/close-order";
    public static String orderCreateOrder = "order/create-order";
    public static String orderCreateForJs = "order/create-for-js";
    public static String toolCityWeatherDetail = "tool/city-weather-detail";
    public static String toolCityWeatherMore = "tool/city-weather-more";
    public static String toolCityMore = "tool/city-more";
    public static String adminThread = "admin/thread";
    /**
     * Of the five package/ paths that follow, packageOpen is the only one with no upper-case alias
     * below.
     */
    public static String giftConvert = "gift/convert";
    public static String giftConvertList = "gift/convert-list";
    public static String meetMyMeet = "meet/my-meet";
    public static String meetDropLike = "meet/drop-like";
    public static String giftDialog = "gift/dialog";
    public static String giftSend = "gift/send";
    public static String packageDetail = "package/detail";
    public static String packageSend = "package/send";
    public static String packageRecv = "package/recv";
    public static String packageOpen = "package/open";
    public static String packageRecord = "package/record";

    public static String userRegisterEasemob = "user/register-easemob";

    //发送邮箱验证码
    public static String userSendEmailCode = "user/send-email-code";
    //修改邮箱
    public static String userChangeEmail = "user/change-email";
    //发送已登录用户的邮箱验证码
    public static String userSendMyEmailCode = "user/send-my-email-code";
    //验证用户邮箱验证码
    public static String userVerifyMyEmailCode = "user/verify-my-email-code";
    //获取首页列表
    public static String forumGetForumIndex = "forum/get-forum-index";

    public static String messageChatPrivacyCheck = "message/chat-privacy-check";

    public static String userFindPwdByEmail = "user/find-pwd-by-email";
    public static String walletFindPaymentKeyByEmail = "wallet/find-payment-key-by-email";

    //===========================================  用户中心接口  ===========================================
    //个人中心-聚合
    public static String userCenter = "user/center";

    public static String authList = "auth/list";
    public static String authTagSwitch = "auth/tag-switch";
    /**
     * This path differs from tool/get-upload-token above only in its last segment.
     * toolDownloadToken on the next line has no alias.
     */
    public static String toolUploadToken = "tool/upload-token";//获取token
    public static String toolDownloadToken = "tool/download-token";
    public static String sideVideoList = "side/video-list";

    public static String groupQuit = "group/quit";
    public static String groupCreateAgain = "group/create-again";
    public static String groupInviteUser = "group/invite-user";
    public static String groupDelUser = "group/del-user";
    public static String groupChangeSearch = "group/change-search";
    public static String groupAtUserList = "group/at-user-list";
    public static String groupIsForbid = "group/is-forbid";
    public static String groupSearch = "group/search";
    public static String groupGroupNotice = "group/group-notice";
    public static String groupApplyInfo = "group/apply-info";
    public static String groupCanAdd = "group/can-add";
    public static String groupApplyAdd = "group/apply-add";
    public static String groupApplyVerify = "group/apply-verify";
    public static String groupInfoForApply = "group/info-for-apply";

    /**
     * The three evnelope/ paths are aliased below as HISTORY_PAGE, OPEN_ENVELOPE and
     * SHARE_ENVELOPE, in that order. buildUrl passes each segment through unchanged.
     */
    public static String evnelopeUser = "evnelope/user-evnelope";
    public static String evnelopeConfirmReceive = "evnelope/confirm-receive";
    public static String evnelopeConsume = "evnelope/consume";

    public static String sideIndex = "side/index";
    public static String homeBoxAd = "home/box-ad";
    /**
     * UPLOAD_STATISTICS below is assigned from this path.
     */
    public static String logCardItem = "log/card-item";

    /* Get the profile settings of the specified user. */
    public static String userProfile = "user/profile";
    /* Get the received gift list of the specified user. */
    public static String userMygiftReceive = "user/mygift-receive";
    /* Get the sent gift list of the specified user. */
    public static String userMygiftSend = "user/mygift-send";
    /* Get the active user list. */
    public static String userHotList = "user/hot-list";

    /* Returns the gift list of a side. */
    public static String sideGiftList = "side/gift-list";

    /* My gift list to convert. */
    public static String giftConvertIndex = "gift/convert-index";
    /**
     * Of the four admin/ paths, this is the only one with no upper-case alias below. adminThread,
     * adminSide and adminSideReply back BBS_MANAGE_URL, PAI_MANAGE_URL and MANAGE_COMMENT.
     */
    public static String adminThreadReply = "admin/thread-reply";

    /* List the side replies. */
    public static String sideReplyList = "side/reply-list";
    /* The advanced view thread API interface. */
    public static String wapViewThreadAdvance = "wap/view-thread-advance";



    /* 用户接口 */
    public static String userLogin = "user/login";
    public static String userAllowOpenImageVerifycode = "user/allow-open-image-verifycode";
    /**
     * Seven upper-case names below, CAPTCHA_IMAGE through URL_PIC_CODE, all take this value.
     * Changing the image-code path here therefore updates all seven at initialization.
     */
    public static String userAuthcode = "user/authcode";
    public static String userCheckVerifyCode = "user/check-verify-code";
    public static String userSendVerifyCode = "user/send-verify-code";
    public static String userCheckUsername = "user/check-username";
    public static String userRegister = "user/register";
    public static String userMyCollections = "user/my-collections";
    public static String userDeleteCollection = "user/delete-collection";
    public static String userIsLogin = "user/is-login";

    /* 第三方绑定网站账号登录 */
    public static String userBindPlatformAccount = "user/bind-platform-account";
    /* 查看APP启动广告 */
    public static String siteStartAd = "site/start-ad";

    /* 个人主页接口 */
    /* 获取用户图画 */
    public static String userGallery = "user/gallery";
    /* 获取我关注的用户列表 */
    public static String userFollow = "user/follow";
    /* 获取我的好友列表 */
    public static String userFriends = "user/friends";
    /* 获取我的帖子列表 */
    public static String userMyThreads = "user/my-threads";
    /* 获取回复了我的帖子列表 */
    public static String userUserReplyThreads = "user/user-reply-threads";
    /* 获取我的消息列表 */
    public static String userMessageList = "user/message-list";
    /* 删除通知消息 */
    public static String userDeleteMessage = "user/delete-message";
    /* 我的动态回复列表 */
    public static String userMySideReplies = "user/my-side-replies";

    // 大写名：调用方使用的名称，指向上面同一个接口地址
    public static String CAPTCHA_IMAGE = userAuthcode;
    /**
     * Static fields initialize from top to bottom, so each alias is declared after the field it
     * copies. An alias moved above its source and reading it as ApiUrls.name would be initialized
     * to null.
     */
    public static String IMAGE_CODE = userAuthcode;
    public static String VERIFY_CODE_IMAGE = userAuthcode;
    public static String IMAGE_VERIFY_CODE = userAuthcode;
    public static String PIC_CODE = userAuthcode;
    public static String PIC_VERIFY_CODE = userAuthcode;
    public static String URL_PIC_CODE = userAuthcode;
    /**
     * THREAD_URL and THREAD_SHARE_PATH inherit the trailing "tid=" of wapViewThreadTid, so they
     * also need a thread id appended after the URL is built.
     */
    public static String THREAD_URL = wapViewThreadTid;
    public static String THREAD_SHARE_PATH = wapViewThreadTid;
    public static String BBS_MANAGE_URL = adminThread;
    public static String PAI_MANAGE_URL = adminSide;
    public static String MANAGE_COMMENT = adminSideReply;
    public static String REAL_SCREEN_HEIGHT_URL = siteStartAd;
    public static String LOGIN = userLogin;
    // 找回密码（SetNewPasswordActivity）：给验证过的手机号或邮箱设新密码
    public static String LOGIN_WITH_PASSWORD = userResetPwd;
    /**
     * LOGIN_BY_EMAIL, LOGIN_WITH_PASSWORD and RESET_PASSWORD all resolve to user/reset-pwd.
     */
    public static String LOGIN_BY_EMAIL = userResetPwd;
    public static String LOGIN_WITH_CODE = userVerifycodeLogin;
    public static String LOAD_SETTINGS = homeBaseSetting;
    public static String REGISTER_BY_PHONE = userRegister;
    public static String SEND_PHONE_CODE = userSendVerifyCode;
    public static String SEND_EMAIL_CODE = userSendEmailCode;
    public static String CHECK_USERNAME = userCheckUsername;
    public static String CHANGE_PHONE = userChangeMobile;
    public static String VERIFY_EMAIL = userChangeEmail;
    public static String BIND_THIRD_PARTY_ACCOUNT = userBindPlatformAccount;
    public static String BIND_THIRD_PARTY = userBindThirdPlatform;
    public static String REGISTER_THIRD_PARTY = userThirdLogin;
    public static String VERIFY_PHONE = userCheckVerifyCode;
    public static String CURRENT_USER = userNationalMobile;
    public static String ADD_ADDRESS = addressAdd;
    public static String UPDATE_ADDRESS = addressModify;
    public static String DELETE_ADDRESS = addressSetDefault;
    public static String FETCH_ADDRESS_LIST = addressList;
    public static String FETCH_BY_AID = addressDelete;
    public static String SUBMIT_WITHDRAW = walletCashApply;
    public static String FETCH_RECORDS = walletGiftList;
    public static String FETCH_WITHDRAW_OPTIONS = walletCashIndex;
    public static String FETCH_PAYMENT_OPTIONS = walletThirdParty;
    public static String FETCH_ORDER_STATUS = orderPayResult;
    public static String EXCHANGE_GOLD = walletBuyGold;
    public static String RECHARGE_AMOUNT = walletRecharge;
    public static String PAY_ORDER = orderPayOrder;
    public static String REMOVE_ORDER = orderCloseOrder;
    public static String CHANGE_PASSWORD = userChangePwd;
    public static String RESET_PASSWORD = userResetPwd;
    public static String VERIFY_SMS_CODE = userVerifyMyPhoneCode;
    public static String CONFIRM_ORDER = orderGetOrderForPay;
    public static String CREATE_ORDER = orderCreateOrder;
    public static String UPLOAD_JSON = orderCreateForJs;
    public static String FETCH_PACKAGE_LIST = packageRecord;
    public static String SUBMIT_REWARD = packageSend;
    public static String FETCH_PACKAGE_DETAIL = packageDetail;
    public static String RECEIVE_PACKAGE = packageRecv;
    public static String REWARD = rewardReward;
    public static String USER = rewardUserInfo;
    public static String REPORT_SHARE = siteShareSum;
    public static String REPORT_POST = siteForumReport;
    public static String REPORT_COMMENT = siteSideReport;
    public static String REPORT_USER = siteMsgReport;
    public static String REPORT_WITH_BELONG_TYPE = siteReport;
    public static String CHANNEL_INFO = siteFillChannel;
    public static String CHECK_VERSION = siteUpdate;
    public static String SEARCH_TOPICS = sideSearchTopic;
    public static String SEARCH_FORUMS = forumSearchForum;
    public static String SEARCH_USERS = groupSearchUser;
    public static String FOLLOW_USER = userFollow;
    public static String SET_SHOW_NAME = userChangeShowName;
    public static String USER_DETAIL = userProfile;
    public static String USER_BY_ID = userGetUserInfo;
    public static String UPDATE_PROFILE_FIELD = userEdit;
    public static String UPDATE_USER_INFO = meetEdit;
    public static String UPLOAD_AVATAR = userRemoteAvatar;
    public static String OPEN_ENVELOPE = evnelopeConfirmReceive;
    public static String SHARE_ENVELOPE = evnelopeConsume;
    public static String TAGS_BY_ID = userSetTag;
    public static String RELATION_LIST = userFriends;
    public static String HOT_LIST = userHotList;
    public static String PUBLISH_POST = sideCreate;
    public static String SUBMIT_REPLY = sideReply;
    public static String SIDE = sideCollect;
    public static String SIDE_BY_ID = sideDelete;
    public static String BUCKET = toolGetUploadToken;
    public static String HOT_PAGE = sideHotList;
    public static String TOPIC_BY_ID = sideFollowTopic;
    public static String REPLIES = sideReplyList;
    /**
     * REPLIES and SIDE_REPLIES both resolve to side/reply-list.
     */
    public static String SIDE_REPLIES = sideReplyList;
    public static String BY_LOCATION = userNearList;
    public static String RECOMMEND = meetList;
    public static String CARE_PAGE = sideFollowSideList;
    public static String NEARBY = sideNearUserList;
    public static String SORT_SIDE = sideLike;
    public static String USER_PAGE = sideHotUserList;
    public static String NOTIFY = meetNotice;
    public static String TOPIC_PAGE = sideTopicNewList;
    public static String TOPIC_FOR_ANDROID = sideTopicHotList;
    public static String SIDE_PAGE = sideLikeUserList;
    public static String SEARCH_BY_KEYWORD = sidePostSearchTopic;
    public static String KEYWORD_SEARCH = sideSearchTopic;
    public static String FETCH_MESSAGES = messageMessageList;
    public static String FEED_TAB = userMyThreads;
    public static String USER_POSTS = userMySides;
    public static String REPLY_PAGE = userMySideReplies;
    public static String SET_TYPE_VALUE = messageAlertSetChange;
    public static String CONFIG_LIST = messageAlertSetList;
    public static String RECOMMEND_LIST = userDefaultAvatar;
    public static String PAGE = sideNewTopics;
    public static String PAGE_BY_ID = sideNewList;
    public static String PAGE_BY_TYPE = sideHotUserList;
    public static String TYPED_PAGE = sideHotList;
    public static String SAVE_TOPIC = sideTopic;
    public static String BY_ID = sideDeleteReply;
    public static String USER_POSITION = meetChoice;
    public static String FETCH_PENDING = addressList;
    public static String REMOVE_ITEM = addressDelete;
    public static String FETCH_FEED = rewardMyList;
    public static String FETCH_DETAIL = walletBillInfo;
    public static String BIND_PHONE = userFindPwd;
    public static String UNBIND_ACCOUNT = userFindPwdByEmail;
    public static String CHECK_AUTH_CODE = userVerifyMyPhoneCode;
    public static String VERIFY_PAY_CODE = userVerifyMyEmailCode;
    public static String INFO_BY_ID = userSelectCover;
    public static String ITEM_DETAIL = userDeleteMessage;
    public static String LIST_BY_OFFSET = userMessageList;
    public static String LIST_BY_TYPE = userFollowers;
    public static String LIST_PAGE = userBadmanList;
    public static String TYPE_STATUS = authList;
    public static String HISTORY_PAGE = evnelopeUser;
    public static String SETTINGS = userCenter;
    public static String USER_FLAGS = userJiaoyouInfo;
    public static String USER_POSTS_CURSOR = userMySides;
    public static String UPLOAD_STATISTICS = logCardItem;
    public static String FIND_USER = userGoldLevel;
    public static String CATEGORY_LIST = userRegisterEasemob;
    public static String FETCH_HOME = walletAccount;
    /**
     * USER_PAGE, PAGE_BY_TYPE and this field all resolve to side/hot-user-list.
     */
    public static String FETCH_PAGE_BY_TYPE = sideHotUserList;
    public static String GROUP_MEMBERS = authTagSwitch;
    public static String PAGE_LIST = sideTopicsRank;
    public static String POST_LIST = wapViewThreadAdvance;
    /**
     * REPORT_RESULT and FETCH_ORDER_STATUS share order/pay-result.
     */
    public static String REPORT_RESULT = orderPayResult;
    public static String SEND_MESSAGE_TO_USERS = messageChatPrivacyCheck;
    public static String SET_OPTION_ONE = userHomePagePrivacySet;
    public static String SET_OPTION_TWO = messageChatPermissionsSet;
    public static String TARGET_LIST = rewardRewardListV2;
    public static String TYPED_LIST = homeIndexV2;
    /**
     * NOTIFY_PAGE and FETCH_MESSAGES share message/message-list.
     */
    public static String NOTIFY_PAGE = messageMessageList;
    public static String DEFAULT_DATA = userDefaultAvatar;
    // 以下接口在上面没有对应的地址，按同类接口的命名补上
    public static String ANCHOR_PAGE = "side/anchor-list";
    public static String APP_CONFIG = "site/app-config";
    public static String DEFAULT_LIST = "user/default-list";
    public static String FEATURED_PAGE = "side/featured-list";
    public static String FEEDBACK = "site/feedback";
    public static String FETCH_DEFAULT = "home/default";
    public static String LOGOUT = "user/logout";
    public static String MESSAGES_AFTER = "message/message-history";
    public static String MY_DATA = "user/my-data";
    public static String OVERVIEW = "home/overview";
    public static String SET_IGNORE_ITEM = "user/set-ignore";
    public static String TYPE_COUNT = "message/type-count";
    public static String TYPE_PAGE = "message/type-list";
    /**
     * This is its own path, distinct from user/check-verify-code, which backs VERIFY_PHONE, and
     * from user/authcode, which backs the image-code aliases.
     */
    public static String VERIFY_CAPTCHA = "user/check-image-verifycode";
}

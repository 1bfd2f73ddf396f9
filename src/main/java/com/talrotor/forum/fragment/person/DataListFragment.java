/*
 * Shows the dating profile section of a user's home page. It fetches the viewed user's flags,
 * photos, declaration, voice clip, tags and likers, then shows or hides each block from those
 * values. loadFriendsData passes the response through updatePermissionState, which derives
 * maskStatus and tipsStatus from the join, review, privacy and friend fields. Those two fields
 * then decide which sections appear and what openPhoto does on a tap. Bus events drive the rest: a
 * PopularityEvent of type 2 patches the liker grid in place under a daily budget, and an
 * OffsetHolder starts a full reload.
 */
package com.talrotor.forum.fragment.person;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.activity.My.EditPersonInfoActivity;
import com.talrotor.forum.activity.My.MyLikeActiivty;
import com.talrotor.forum.activity.My.MyLikeStrangerActiivty;
import com.talrotor.forum.activity.My.PersonHomeActivity;
import com.talrotor.forum.activity.photo.MakeFriendPhotoActivity;
import com.talrotor.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.base.LazyListFragment;
import com.talrotor.forum.event.IndexHolder;
import com.talrotor.forum.event.OffsetHolder;
import com.talrotor.forum.event.totalpage.PopularityEvent;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.UserDataEntity;
import com.talrotor.forum.entity.my.AudioInfoEntity;
import com.talrotor.forum.entity.my.MakeFriendsData;
import com.talrotor.forum.entity.my.MakeFriendsData.Liker;
import com.talrotor.forum.entity.my.MakeFriendsEntity;
import com.talrotor.forum.entity.my.PhotoInfoEntity;
import com.talrotor.forum.entity.my.ResultUserInformationEntity.UserInformationEntity;
import com.talrotor.forum.entity.my.TagsData;
import com.talrotor.forum.entity.pai.PaiFriendChooseEntity;
import com.talrotor.forum.fragment.adapter.PhotoAdapter;
import com.talrotor.forum.fragment.adapter.LikerAdapter;
import com.talrotor.forum.loader.ForumApi;
import com.talrotor.forum.loader.ForumRequest;
import com.talrotor.forum.util.LogUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.UserManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.wedgit.InfoDialog;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.talrotor.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * Implements CanScrollVerticallyDelegate so an enclosing scrollable container can ask whether this
 * page's ScrollView still has room to scroll before it takes over the gesture.
 */
public class DataListFragment extends LazyListFragment implements CanScrollVerticallyDelegate {
    @BindView(R.id.rl_jiaoyou)
    RelativeLayout rl_jiaoyou;
    @BindView(R.id.tv_declaration)
    TextView tv_declaration;
    @BindView(R.id.ll_jiaoyou_info)
    LinearLayout ll_jiaoyou_info;
    @BindView(R.id.ll_jiaoyou_photo)
    LinearLayout ll_jiaoyou_photo;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;
    @BindView(R.id.rv_jiaoyou_photo)
    RecyclerView rv_jiaoyou_photo;
    @BindView(R.id.gv_liker)
    GridView gv_liker;
    @BindView(R.id.rl_constellation)
    RelativeLayout rl_constellation;
    @BindView(R.id.iv_empty)
    ImageView iv_empty;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.rl_like_content)
    RelativeLayout rl_like_content;
    @BindView(R.id.rl_liker)
    RelativeLayout rl_liker;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.tv_photo_num)
    TextView tv_photo_num;
    @BindView(R.id.vs_info)
    ViewStub vs_info;
    @BindView(R.id.tv_like_text)
    TextView tv_like_text;
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.lbl_label)
    LabelLayout lbl_label;
    @BindView(R.id.div_jiaoyou_info)
    View div_jiaoyou_info;
    @BindView(R.id.div_jiaoyou2)
    View div_jiaoyou2;
    @BindView(R.id.div_jiaoyou)
    View div_jiaoyou;
    @BindView(R.id.div_jiaoyou_age)
    View div_jiaoyou_age;
    @BindView(R.id.div_yuyin)
    View div_yuyin;
    @BindView(R.id.rl_yuyin)
    RelativeLayout rl_yuyin;
    @BindView(R.id.v_like_line)
    View v_like_line;
    @BindView(R.id.v_like_line_bold)
    View v_like_line_bold;
    @BindView(R.id.rl_photo)
    RelativeLayout rl_photo;

    @BindView(R.id.svRoot)
    ScrollView svRoot;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    /**
     * Request object for the profile flags call; it is recreated on every initAdapters run.
     */
    private ForumRequest<MakeFriendsEntity> friendsRequest;
    private MakeFriendsData makeFriendsData;

    private List<Liker> likerList;

    private PhotoAdapter photoAdapter;
    private ArrayList<PhotoInfoEntity> photoList;

    /**
     * Per-field visibility switches from the response; a value of 0 hides the matching extra-info
     * row in showExtraInfo.
     */
    private MakeFriendsData.UserInfoStatus userInfoStatus;
    private LikerAdapter likerAdapter;
    private UserInformationEntity userInformationEntity;
    /**
     * Derived by updatePermissionState. Here 3 means everything is viewable: all attachments are
     * opened and the extra-info stub is inflated. Other values are stamped into each photo entity
     * for the adapters.
     */
    private int maskStatus;
    /**
     * Starts at -1, which falls to the default branch in openPhoto, so nothing opens until a
     * response has been processed. Value 5 hides the declaration, photo, voice and tag blocks;
     * values 0 to 4 pick the viewer or a dialog.
     */
    private int tipsStatus = -1;
    private int myUid;
    private ForumApi<PaiFriendChooseEntity> newFeatureApi;
    private int joinStatus;
    private int joinStatusMe;
    private int friendStatus;
    private int privacyStatus;
    /**
     * -1 means unknown. openPhoto only checks the review state when this differs from -1, and the
     * logged-out path resets it to -1.
     */
    private int reviewStatusMe = -1;
    private int position;
    /**
     * Viewer-ready copies of the returned photos, built up by loadFriendsData. It holds only real
     * photos, never the placeholders added to photoList, and is cleared only by the OffsetHolder
     * handler.
     */
    private ArrayList<AttachesEntity> attachList;

    /**
     * One player per playback. It is created in playAudio, released on completion or in
     * onPause/onDestroy, and set to null afterwards so later checks treat it as gone.
     */
    private MediaPlayer player;
    private AnimationDrawable anim;

    /**
     * Parallel to labelColors. Tag i takes entry i % 4 from both arrays, so the fifth tag reuses
     * the first pair.
     */
    private static final int[] labelBackgrounds = {
            R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff,
            R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};
    private static final int[] labelColors = {R.color.color_ffa9a9, R.color.color_15bfff, R.color.color_50d165,
            R.color.color_ff961b};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // prepareView runs before the base class's onActivityCreated, so whatever that base step
        // triggers already finds the view prepared.
        prepareView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; the onEvent methods below only receive posts while
        // registered.
        MyApplication.getBus().register(this);

        Bundle argsData;
        // The arguments must carry "position" and "bundle_userinfo"; userInformationEntity is
        // dereferenced for its uid by the request, the click handlers and the permission logic.
        argsData = getArguments();
        position = argsData.getInt("position");
        userInformationEntity = (UserInformationEntity) argsData.getSerializable("bundle_userinfo");
        // Cached once. Comparing it with the viewed user's uid decides "own profile" wording, the
        // activity opened from the liker header, and the permission branch.
        myUid = UserManager.getInstance().getUid();

        LogUtils.logFormattedWithTag("DataListFragmentOnCreate",
                "mPosition===>" + position + "\n" + "userInformationEntity===>" + userInformationEntity);
    }

    @Override
    public void init() {
        // The loading view is shown before the request starts, and dismissed by loadFriendsData's
        // success callback or switched to a failed state with a retry listener.
        if (loadingView != null)
            loadingView.showLoading(false);

        initAdapters();
    }

    private InfoDialog normalDialog;
    private TwoButtonDialog confirmDialog;

    /**
     * Builds the request helpers, dialogs and both adapters over empty backing lists before
     * loadFriendsData runs, because the success callback fills photoList and likerList in place
     * and then notifies these adapters. newFeatureApi is kept across calls, while everything else
     * is recreated.
     */
    private void initAdapters() {
        friendsRequest = new ForumRequest<>();
        if (newFeatureApi == null) {
            newFeatureApi = new ForumApi<>();
        }
        attachList = new ArrayList<>();
        normalDialog = new InfoDialog(activity);
        confirmDialog = new TwoButtonDialog(activity);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal so the photos form a single scrolling strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_jiaoyou_photo.setLayoutManager(layoutManager);
        photoList = new ArrayList<>();
        photoAdapter = new PhotoAdapter(activity, photoList);
        rv_jiaoyou_photo.setAdapter(photoAdapter);

        likerList = new ArrayList<>();
        likerAdapter = new LikerAdapter(activity, likerList);
        gv_liker.setAdapter(likerAdapter);

        loadFriendsData();

        setListeners();
    }

    /**
     * Used when the response carries no liker list at all, as opposed to an empty one, which
     * instead shows the empty-state image and text.
     */
    private void hideLikeSection() {
        rl_liker.setVisibility(View.GONE);
        v_like_line.setVisibility(View.GONE);
        rl_like_content.setVisibility(View.GONE);
        v_like_line_bold.setVisibility(View.GONE);
    }

    /**
     * Runs on the thread that created the fragment. Message 1 refreshes the liker grid and reports
     * the like count carried in "COUNT" through loadPaiFriends; onEvent posts these messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                Bundle data = msg.getData();
                likerAdapter.notifyDataSetChanged();
                final int count = data.getInt("COUNT");
                loadPaiFriends(count);
            }
        }
    };

    /**
     * Sends the viewed user's uid and the like count through newFeatureApi. The callback only
     * defers to the base ResponseCallback, so nothing on screen changes from the result.
     */
    private void loadPaiFriends(int thumbCount) {
        newFeatureApi.fetchUserPosition(userInformationEntity.getUid(),
                1, thumbCount,
                0, new ResponseCallback<PaiFriendChooseEntity>() {
                    @Override
                    public void onSuccess(PaiFriendChooseEntity baseModel) {
                        super.onSuccess(baseModel);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Fetches the viewed user's profile flags and rebuilds every block from them. It only acts on
     * ret == 0 with non-null data. On error, the failed view gets a click listener that shows
     * loading and calls this method again, so the user can retry indefinitely.
     */
    private void loadFriendsData() {
        friendsRequest.getUserFlags(userInformationEntity.getUid(), new ResponseCallback<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity response) {
                super.onSuccess(response);

                loadingView.dismissLoadingView();

                if (response.getRet() == 0) {
                    makeFriendsData = response.getData();
                    if (makeFriendsData != null) {
                        userInfoStatus = makeFriendsData.getList_visible();
                        joinStatus = makeFriendsData.getJoin_status();
                        joinStatusMe = makeFriendsData.getJoin_status_me();
                        friendStatus = makeFriendsData.getIs_friend();
                        privacyStatus = makeFriendsData.getPrivacy_status();
                        reviewStatusMe = makeFriendsData.getReview_status_me();

                        // Publishes the viewer's own review status on the bus for other listeners
                        // before the permission state is derived here.
                        MyApplication.getBus().post(new IndexHolder(reviewStatusMe));

                        // Must run before the photo loop below, since each photo gets the freshly
                        // computed maskStatus, and tipsStatus decides whether the content blocks
                        // are built at all.
                        updatePermissionState();

                        // The info block is hidden when is_friend is 2 or join_status is 0 or 2,
                        // matching the conditions under which updatePermissionState sets
                        // tipsStatus to 5.
                        if (friendStatus == 2 || joinStatus == 2 || joinStatus == 0) {
                            ll_jiaoyou_info.setVisibility(View.GONE);
                            div_jiaoyou_info.setVisibility(View.GONE);
                        } else {
                            ll_jiaoyou_info.setVisibility(View.VISIBLE);
                            div_jiaoyou_info.setVisibility(View.VISIBLE);
                        }

                        final List<Liker> likers = makeFriendsData.getLiker_list();

                        // The header says "people who like me" on one's own profile and "people
                        // who like TA" on someone else's.
                        if (userInformationEntity.getUid() == myUid) {
                            tv_like_text.setText("喜欢我的人");
                        } else {
                            tv_like_text.setText("喜欢TA的人");
                        }

                        // Three cases: null hides the whole like section; empty shows the empty
                        // image with a prompt (different for one's own page) and clears the count;
                        // otherwise the grid is refilled in place so the adapter keeps the same
                        // list.
                        if (likers == null) {
                            hideLikeSection();
                        } else if (likers.size() == 0) {
                            iv_empty.setVisibility(View.VISIBLE);
                            tv_text.setVisibility(View.VISIBLE);
                            if (userInformationEntity.getUid() == myUid) {
                                tv_text.setText("空空如也");
                            } else {
                                tv_text.setText("成为第一个喜欢TA的人吧~");
                            }
                            gv_liker.setVisibility(View.GONE);
                            tv_like_num.setText("");
                        } else {
                            tv_like_num.setText("共" + makeFriendsData.getLiker_count() + "人");
                            iv_empty.setVisibility(View.GONE);
                            tv_text.setVisibility(View.GONE);
                            gv_liker.setVisibility(View.VISIBLE);
                            likerList.clear();
                            likerList.addAll(likers);
                            likerAdapter.notifyDataSetChanged();
                        }

                        // photoList is cleared on every load, so a reload does not duplicate
                        // entries; attachList is not cleared here.
                        photoList.clear();

                        // With tipsStatus 5, the photo, declaration, voice and tag blocks and
                        // their dividers are all hidden, and photoList stays empty.
                        if (tipsStatus == 5) {
                            ll_jiaoyou_photo.setVisibility(View.GONE);
                            tv_declaration.setVisibility(View.GONE);
                            rl_jiaoyou.setVisibility(View.GONE);
                            div_jiaoyou.setVisibility(View.GONE);
                            div_jiaoyou2.setVisibility(View.GONE);
                            ll_yuyintiao.setVisibility(View.GONE);
                            rl_yuyin.setVisibility(View.GONE);
                            div_yuyin.setVisibility(View.GONE);
                            ll_tags.setVisibility(View.GONE);
                        } else {
                            final List<PhotoInfoEntity> photos = makeFriendsData.getPhotos();
                            if (photos == null || photos.size() == 0) {
                                ll_jiaoyou_photo.setVisibility(View.GONE);
                            } else {
                                ll_jiaoyou_photo.setVisibility(View.VISIBLE);
                                tv_photo_num.setText("共" + makeFriendsData.getPhotos_num() + "张");

                                // Each real photo is tagged with maskStatus and copied into an
                                // AttachesEntity (urls, size, video url) for the full-screen
                                // viewer.
                                for (int i = 0; i < photos.size(); i++) {
                                    AttachesEntity entity = new AttachesEntity();
                                    PhotoInfoEntity photo = photos.get(i);
                                    photo.setMaskStatus(maskStatus);
                                    entity.setUrl(photo.getUrl());
                                    entity.setBig_url(photo.getBig_url());
                                    entity.setWidth(photo.getWidth());
                                    entity.setHeight(photo.getHeight());
                                    entity.setVideo_url(photo.getVideo_url());
                                    attachList.add(entity);
                                }

                                photoList.addAll(photos);

                                try {
                                    // When the server reports more photos than it sent, empty
                                    // PhotoInfoEntity placeholders carrying maskStatus fill the
                                    // gap. For example, photos_num 6 with 2 photos returned adds 4
                                    // placeholders, giving photoList 6 entries while attachList
                                    // gains only 2.
                                    if (makeFriendsData.getPhotos_num() > photos.size()) {
                                        int count = makeFriendsData.getPhotos_num() - photos.size();
                                        for (int i = 0; i < count; i++) {
                                            PhotoInfoEntity entity = new PhotoInfoEntity();
                                            entity.setMaskStatus(maskStatus);
                                            photoList.add(entity);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                photoAdapter.notifyDataSetChanged();
                            }

                            if (StringUtils.isEmpty(makeFriendsData.getDeclaration())) {
                                tv_declaration.setVisibility(View.GONE);
                                rl_jiaoyou.setVisibility(View.GONE);
                                div_jiaoyou.setVisibility(View.GONE);
                                div_jiaoyou2.setVisibility(View.GONE);
                            } else {
                                tv_declaration.setVisibility(View.VISIBLE);
                                rl_jiaoyou.setVisibility(View.VISIBLE);
                                div_jiaoyou.setVisibility(View.VISIBLE);
                                div_jiaoyou2.setVisibility(View.VISIBLE);
                                tv_declaration.setText(makeFriendsData.getDeclaration());
                            }

                            final AudioInfoEntity audio = makeFriendsData.getAudio();
                            // An empty audio url hides the voice bar and its divider. Otherwise
                            // the duration is shown with a '' suffix and drives the bar width.
                            if (StringUtils.isEmpty(audio.getUrl())) {
                                ll_yuyintiao.setVisibility(View.GONE);
                                rl_yuyin.setVisibility(View.GONE);
                                div_yuyin.setVisibility(View.GONE);
                            } else {
                                ll_yuyintiao.setVisibility(View.VISIBLE);
                                rl_yuyin.setVisibility(View.VISIBLE);
                                div_yuyin.setVisibility(View.VISIBLE);
                                tv_yuyin_time.setText(audio.getAttach_time() + "''");

                                setAudioBarWidth(audio.getAttach_time());
                            }

                            // A null or empty tag list hides the tag row. Otherwise each tag gets
                            // a colour pair cycling through the four entries before the list goes
                            // to the label layout.
                            if (makeFriendsData.getTags() == null || makeFriendsData.getTags().size() <= 0) {
                                ll_tags.setVisibility(View.GONE);
                            } else {
                                ll_tags.setVisibility(View.VISIBLE);

                                for (int i = 0; i < makeFriendsData.getTags().size(); i++) {
                                    TagsData entity = makeFriendsData.getTags().get(i);
                                    entity.setTextColor(labelColors[i % 4]);
                                    entity.setBackground(labelBackgrounds[i % 4]);
                                }

                                lbl_label.setLabels(makeFriendsData.getTags(), false);
                            }
                        }

                        // Basic facts come from the nested user info. An age text of exactly "0岁"
                        // hides the age row and its divider instead of showing a zero age.
                        MakeFriendsData.UserInfo info = makeFriendsData.getList();

                        if (info != null) {
                            tv_gender.setText(makeFriendsData.getList().getGender());
                            if ("0岁".equals(makeFriendsData.getList().getAge())) {
                                ll_age.setVisibility(View.GONE);
                                div_jiaoyou_age.setVisibility(View.GONE);
                            } else {
                                ll_age.setVisibility(View.VISIBLE);
                                div_jiaoyou_age.setVisibility(View.VISIBLE);
                                tv_age.setText(makeFriendsData.getList().getAge());
                            }
                            tv_constellation.setText(makeFriendsData.getList().getConstellation());

                            // The "more" link is hidden under the same states that hide the
                            // profile content.
                            if (tipsStatus == 5
                                    || joinStatus == 2 || joinStatus == 0) {
                                tv_more.setVisibility(View.GONE);
                            }

                            // The constellation row follows its visibility switch only when the
                            // switch object exists; with no userInfoStatus the row keeps its
                            // current visibility.
                            if (userInfoStatus != null) {
                                if (userInfoStatus.getConstellation() == 1) {
                                    rl_constellation.setVisibility(View.VISIBLE);
                                } else {
                                    rl_constellation.setVisibility(View.GONE);
                                }
                            }

                            // Only a fully visible profile inflates the extra-info rows;
                            // showExtraInfo also hides the "more" link, since everything is
                            // already on screen.
                            if (maskStatus == 3) {
                                showExtraInfo(info);
                            }
                        }

                        // A non-empty distance is announced as a type 3 PopularityEvent. This
                        // fragment's own handler only acts on type 2, so the post is meant for
                        // other subscribers.
                        String distance = makeFriendsData.getDistance();
                        if (!StringUtils.isEmpty(distance)) {
                            PopularityEvent event = new PopularityEvent();
                            event.setType(3);
                            event.setDistance(distance);
                            MyApplication.getBus().post(event);
                        }
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                loadingView.showFailed(id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading(false);
                        loadFriendsData();
                    }
                });
            }
        });
    }

    /**
     * Inflates the ViewStub of extra facts and fills each row, hiding a row when its value is
     * empty or, if userInfoStatus exists, when that field's switch is 0. Height has no switch and
     * depends only on being non-empty.
     */
    private void showExtraInfo(MakeFriendsData.UserInfo info) {
        tv_more.setVisibility(View.GONE);

        try {
            // ViewStub.inflate succeeds only once; a second call throws, and the surrounding catch
            // then ends the method without touching any row.
            View view = vs_info.inflate();

            RelativeLayout rl_stature = (RelativeLayout) view.findViewById(R.id.rl_stature);
            TextView tv_stature = (TextView) view.findViewById(R.id.tv_stature);
            if (StringUtils.isEmpty(info.getHeight())) {
                rl_stature.setVisibility(View.GONE);
            } else {
                rl_stature.setVisibility(View.VISIBLE);
                tv_stature.setText(info.getHeight() + "");
            }

            RelativeLayout rl_weight = (RelativeLayout) view.findViewById(R.id.rl_weight);
            TextView tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            if (StringUtils.isEmpty(info.getWeight()) || (userInfoStatus != null && userInfoStatus.getWeight() == 0)) {
                rl_weight.setVisibility(View.GONE);
            } else {
                rl_weight.setVisibility(View.VISIBLE);
                tv_weight.setText(info.getWeight() + "");
            }

            RelativeLayout rl_education = (RelativeLayout) view.findViewById(R.id.rl_education);
            TextView tv_education = (TextView) view.findViewById(R.id.tv_education);
            if (StringUtils.isEmpty(info.getEducation()) || (userInfoStatus != null && userInfoStatus.getEducation() == 0)) {
                rl_education.setVisibility(View.GONE);
            } else {
                rl_education.setVisibility(View.VISIBLE);
                tv_education.setText(info.getEducation() + "");
            }

            RelativeLayout rl_profession = (RelativeLayout) view.findViewById(R.id.rl_profession);
            TextView tv_profession = (TextView) view.findViewById(R.id.tv_profession);
            if (StringUtils.isEmpty(info.getJob()) || (userInfoStatus != null && userInfoStatus.getJob() == 0)) {
                rl_profession.setVisibility(View.GONE);
            } else {
                rl_profession.setVisibility(View.VISIBLE);
                tv_profession.setText(info.getJob() + "");
            }

            RelativeLayout rl_income = (RelativeLayout) view.findViewById(R.id.rl_income);
            TextView tv_income = (TextView) view.findViewById(R.id.tv_income);
            if (StringUtils.isEmpty(info.getIncome()) || (userInfoStatus != null && userInfoStatus.getIncome() == 0)) {
                rl_income.setVisibility(View.GONE);
            } else {
                rl_income.setVisibility(View.VISIBLE);
                tv_income.setText(info.getIncome() + "");
            }

            RelativeLayout rl_addr = (RelativeLayout) view.findViewById(R.id.rl_addr);
            TextView tv_addr = (TextView) view.findViewById(R.id.tv_addr);
            if (StringUtils.isEmpty(info.getHouse()) || (userInfoStatus != null && userInfoStatus.getHouse() == 0)) {
                rl_addr.setVisibility(View.GONE);
            } else {
                rl_addr.setVisibility(View.VISIBLE);
                tv_addr.setText(info.getHouse() + "");
            }

            RelativeLayout rl_car = (RelativeLayout) view.findViewById(R.id.rl_car);
            TextView tv_car = (TextView) view.findViewById(R.id.tv_car);
            if (StringUtils.isEmpty(info.getCar()) || (userInfoStatus != null && userInfoStatus.getCar() == 0)) {
                rl_car.setVisibility(View.GONE);
            } else {
                rl_car.setVisibility(View.VISIBLE);
                tv_car.setText(info.getCar() + "");
            }

            RelativeLayout rl_feeling = (RelativeLayout) view.findViewById(R.id.rl_feeling);
            TextView tv_feeling = (TextView) view.findViewById(R.id.tv_feeling);
            if (StringUtils.isEmpty(info.getMarital_status()) || (userInfoStatus != null && userInfoStatus.getMarital_status() == 0)) {
                rl_feeling.setVisibility(View.GONE);
            } else {
                rl_feeling.setVisibility(View.VISIBLE);
                tv_feeling.setText(info.getMarital_status() + "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Photo taps go through openPhoto with the tapped index, so the same permission checks apply
     * as for the "more" link. Liker taps open that liker's home page.
     */
    private void setListeners() {
        photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                openPhoto(position);
            }
        });

        gv_liker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid index maps directly onto likerList because the adapter was built over
                // that same list.
                Liker entity = likerList.get(position);

                Intent intent = new Intent(activity, PersonHomeActivity.class);
                intent.putExtra("uid", String.valueOf(entity.getUser_id()));
                intent.putExtra("enter_type", "enter_jiayou");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Click handler bound to the photo header, the liker header, the "more" link and the voice
     * bar.
     */
    @OnClick({R.id.rl_photo, R.id.rl_liker, R.id.tv_more, R.id.ll_yuyintiao})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                try {
                    // -1 is never 0, so this always takes the permission-checked branch of
                    // openPhoto rather than the single-photo shortcut.
                    openPhoto(-1);
                } catch (Exception e) {
                }
                break;
            case R.id.rl_photo:
                Intent intent = new Intent(activity, MakeFriendPhotoActivity.class);
                // The gallery receives photoList including any placeholders, together with the
                // current mask, tips and review states, so it can apply the same rules.
                intent.putExtra("PHOTO_DETAIL", photoList);
                intent.putExtra("MASK_STATUS", maskStatus);
                intent.putExtra("TIPS_STATUS", tipsStatus);
                intent.putExtra("review_status_me", reviewStatusMe);
                startActivity(intent);
                break;
            case R.id.rl_liker:
                // One's own profile opens the "who likes me" list; another profile opens the
                // stranger list for that uid.
                if (myUid == userInformationEntity.getUid()) {
                    startActivity(new Intent(activity, MyLikeActiivty.class));
                } else {
                    Intent likeIntent = new Intent(activity, MyLikeStrangerActiivty.class);
                    likeIntent.putExtra("uid", userInformationEntity.getUid());
                    startActivity(likeIntent);
                }
                break;
            case R.id.ll_yuyintiao:
                // A tap while audio is already playing only logs. Otherwise a new playback starts.
                if (player != null && player.isPlaying()) {
                    LogUtils.logFormatted("正在播放");
                } else {
                    playAudio();
                }
                break;
        }
    }

    /**
     * Swaps the button background to the animation drawable and starts it, then prepares the clip
     * asynchronously and starts it in onPrepared. On completion the player is released and nulled
     * and the static icon is restored. The null checks cover the player having been released by
     * onPause or onDestroy first.
     */
    private void playAudio() {
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        anim = (AnimationDrawable) btn_play_anim.getBackground();
        anim.start();

        player = new MediaPlayer();
        try {
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The url is read from makeFriendsData again rather than cached, so it reflects the
            // latest loaded response.
            player.setDataSource(activity, Uri.parse(makeFriendsData.getAudio().getUrl()));
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (player != null) {
                    player.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (player != null) {
                    player.release();
                }
                player = null;

                if (anim != null) {
                    anim.stop();
                }

                if (btn_play_anim != null) {
                    btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
                }
            }
        });
    }

    /**
     * Recomputes permissions first so a tap uses current state. Index 0 always opens the viewer
     * without any dialog: only the first attachment unless maskStatus is 3, in which case all of
     * them. Any other index (including -1) first checks the viewer's own review state when masked,
     * then lets tipsStatus choose the viewer or a dialog.
     */
    private void openPhoto(int position) {
        updatePermissionState();

        if (position == 0) {
            ArrayList<AttachesEntity> photosToShow = new ArrayList<>();
            if (maskStatus != 3) {
                photosToShow.add(attachList.get(0));
            } else {
                photosToShow.addAll(attachList);
            }
            Intent intent = new Intent(activity, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", photosToShow);
            intent.putExtra("position", position);
            activity.startActivity(intent);
        } else {
            // Only when maskStatus is 1 and the review state is known: review status 2 offers to
            // edit the profile (type 2), and 0 shows a "pending review" notice. Both return before
            // the tipsStatus switch; any other value falls through to it.
            if (maskStatus == 1) {
                if (reviewStatusMe != -1) {
                    if (reviewStatusMe == 2) {//用户审核被拒啦
                        confirmDialog.showWithTwoButtons("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
                        confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });

                        confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                Intent intent = new Intent(activity, EditPersonInfoActivity.class);
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            }
                        });

                        return;
                    } else if (reviewStatusMe == 0) {
                        normalDialog.setTexts("资料审核中，请耐心等待", "确定");
                        normalDialog.show();
                        normalDialog.setText2ClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                normalDialog.dismiss();
                            }
                        });
                        return;
                    } else if (reviewStatusMe == 1) {
                    } else {
                    }
                }
            }

            // 0 opens the viewer at the tapped index over all attachments; 1 and 2 show privacy
            // notices; 3 offers to complete one's profile; 4 offers login; 5 and any other value
            // do nothing.
            switch (tipsStatus) {
                case 0:
                    Intent intent = new Intent(activity, PhotoSeeAndSaveActivity.class);
                    intent.putExtra("photo_list", attachList);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                    break;
                case 1:
                    normalDialog.setTexts("对不起，该用户设置了隐私", "知道了");
                    normalDialog.show();
                    normalDialog.setText2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            normalDialog.dismiss();
                        }
                    });
                    break;
                case 2:
                    normalDialog.setTexts("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
                    normalDialog.show();
                    normalDialog.setText2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            normalDialog.dismiss();
                        }
                    });
                    break;
                case 3:
                    confirmDialog.showWithTwoButtons("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
                    confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(activity, EditPersonInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    confirmDialog.showWithTwoButtons("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
                    confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    //根据加入、审核、隐私和好友状态计算 maskStatus 和 tipsStatus
    private void updatePermissionState() {
        // Logged in, the checks run in order and the first match wins. First, the target having
        // join_status 2 while the viewer's isn't 2 gives tipsStatus 5. Next, a viewer join state
        // of 0 or 2 gives mask 2 / tips 3. Next, when viewing another user whose own review is 0
        // or 2, only mask becomes 1. After that the chain applies. For example, join_status_me 1,
        // join_status 1, privacy 2 gives mask 1 / tips 1 (privacy dialog). An early return leaves
        // the other field unchanged, and no match in the chain changes nothing.
        if (UserManager.getInstance().isLogin()) {
            if (joinStatus == 2
                    && joinStatusMe != 2) {
                tipsStatus = 5;
                return;
            } else if (joinStatusMe == 0 || joinStatusMe == 2) {
                maskStatus = 2;
                tipsStatus = 3;
                return;
            } else if (myUid != userInformationEntity.getUid()) {
                if (reviewStatusMe == 0 || reviewStatusMe == 2) {
                    maskStatus = 1;
                    return;
                }
            }

            if (myUid == userInformationEntity.getUid()) {
                maskStatus = 3;
                tipsStatus = 0;
            } else if (joinStatus == 0 || joinStatus == 2
                    || friendStatus == 2) {
                maskStatus = 1;
                tipsStatus = 5;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2) && joinStatus == 1
                    && privacyStatus == 2)) {
                maskStatus = 1;
                tipsStatus = 1;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2) && joinStatus == 1
                    && privacyStatus == 1 && friendStatus == 0)) {
                maskStatus = 1;
                tipsStatus = 2;
            } else if ((((joinStatusMe == 1 || joinStatusMe == 2) && joinStatus == 1
                    && privacyStatus == 0))) {
                maskStatus = 3;
                tipsStatus = 0;
            } else if (((joinStatusMe == 1 || joinStatusMe == 2) && joinStatus == 1
                    && privacyStatus == 1 && friendStatus == 1)) {
                maskStatus = 3;
                tipsStatus = 0;
            } else if (joinStatusMe == 0 || joinStatusMe == 2) {
                maskStatus = 2;
                tipsStatus = 3;
            }
        } else {
            // Logged out: the target's join status 2 only sets tipsStatus 5. Otherwise mask 1 /
            // tips 4 makes taps offer login, and resetting reviewStatusMe to -1 skips the review
            // check in openPhoto.
            if (joinStatus == 2) {
                tipsStatus = 5;
            } else {
                maskStatus = 1;
                tipsStatus = 4;
                reviewStatusMe = -1;
            }
        }
    }

    /**
     * Running sum of like increments since the last reset; compared against the event's total to
     * detect when the daily allowance is used up.
     */
    private int likeDeltaSum;
    /**
     * Allowance left after the last accepted event. It is set to -1 once credited, so the leftover
     * is applied at most once.
     */
    private int pendingLikeCount;
    /**
     * Set once the allowance is exceeded. While set, the event total is treated as 0, so every
     * later event falls into the over-limit branch and only shows the toast.
     */
    private boolean likeThrottled;

    @Override
    public boolean canScrollVertically(int direction) {
        return svRoot.canScrollVertically(direction);
    }

    /**
     * Applies a like from the current user to the liker grid without reloading. An empty list gets
     * the user as the sole entry. Otherwise the user's existing entry is updated and moved to the
     * front, or a new front entry is inserted. Handler messages then refresh the grid and report
     * the count.
     */
    public void onEvent(PopularityEvent event) {
        if (event.getType() == 2) {
            // For example, with total 10 and increments of 3, the first three events sum to 9 and
            // remain within budget (10 - 9 = 1). The fourth makes the sum 12, so it takes the
            // over-limit branch below.
            int total = (likeThrottled ? 0 : event.getTotal());
            int increment = event.getCount();
            likeDeltaSum += increment;

            if (likerList.size() == 0) {
                iv_empty.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                gv_liker.setVisibility(View.VISIBLE);
                tv_like_num.setText("共1人");

                UserDataEntity userEntity = UserManager.getInstance().getUserData();
                Liker entity = new Liker();
                entity.setUser_id(userEntity.getUid());
                entity.setUser_name(userEntity.getUsername());
                entity.setAvatar(userEntity.getFaceurl());
                entity.setLiked_times(String.valueOf(event.getCount()));
                likerList.add(entity);
            } else {
                int existIndex = -1;
                boolean found = false;
                int flag = makeFriendsData.getOnce_like();
                for (int i = 0; i < likerList.size(); i++) {
                    Liker entity = likerList.get(i);
                    if (myUid == entity.getUser_id()) {
                        existIndex = i;
                        found = true;
                        String times = entity.getLiked_times();

                        if (StringUtils.isEmpty(times)) {
                            entity.setLiked_times(String.valueOf(event.getCount()));
                        } else if (!times.contains("w")) {
                            // The stored count is a plain integer until it passes 10000. It is
                            // then stored as tens of thousands rounded up to one decimal: 12345
                            // gives 1.2345, which rounds up to 1.3 and is stored as "1.3w". A
                            // value already in "w" form is never incremented.
                            int tempts = Integer.valueOf(times);
                            if (total - likeDeltaSum >= 0) {
                                tempts = tempts + increment;
                                if (tempts > 10000) {
                                    double value = tempts / Double.valueOf("10000");
                                    try {
                                        BigDecimal bigDecimal = new BigDecimal(value);
                                        bigDecimal = bigDecimal.setScale(1, RoundingMode.UP);
                                        entity.setLiked_times(bigDecimal.doubleValue() + "w");
                                    } catch (Exception e) {
                                        entity.setLiked_times("1.0w");
                                    }
                                } else {
                                    entity.setLiked_times(String.valueOf(tempts));
                                }
                            }
                        }

                        break;
                    }
                }

                // The current user's entry is moved to the front so the newest like shows first in
                // the grid.
                if (existIndex != -1) {
                    Liker entity = likerList.get(existIndex);
                    likerList.remove(entity);
                    likerList.add(0, entity);
                }

                if (!found) {
                    // once_like decides the header count: 0 adds one to liker_count, since the
                    // user is a new liker; any other value keeps liker_count and seeds the new
                    // entry's times with increment plus once_like.
                    if (flag == 0) {//没有点过赞
                        if (total - likeDeltaSum >= 0) {
                            UserDataEntity userEntity = UserManager.getInstance().getUserData();
                            Liker entity = new Liker();
                            entity.setUser_id(userEntity.getUid());
                            entity.setUser_name(userEntity.getUsername());
                            entity.setAvatar(userEntity.getFaceurl());
                            entity.setLiked_times(String.valueOf(event.getCount()));
                            likerList.add(0, entity);
                        }

                        try {
                            tv_like_num.setText("共" + (Integer.valueOf(makeFriendsData.getLiker_count()) + 1) + "人");
                        } catch (Exception e) {
                        }
                    } else {//已经点过赞
                        if (total - likeDeltaSum >= 0) {
                            UserDataEntity userEntity = UserManager.getInstance().getUserData();
                            Liker entity = new Liker();
                            entity.setUser_id(userEntity.getUid());
                            entity.setUser_name(userEntity.getUsername());
                            entity.setAvatar(userEntity.getFaceurl());
                            entity.setLiked_times(String.valueOf(increment + flag));
                            likerList.add(0, entity);
                        }

                        tv_like_num.setText("共" + Integer.valueOf(makeFriendsData.getLiker_count()) + "人");
                    }

                    // Only checks for exactly five: inserting into a list of four drops the last
                    // entry, so the grid stays at four.
                    if (likerList.size() == 5) {
                        likerList.remove(4);
                    }
                }
            }

            // Within budget, the leftover is remembered and the grid is refreshed with this
            // event's count. Over budget, the leftover (1 in the example above) is added to the
            // front entry if that entry holds a plain integer and is reported once. Then the sum
            // resets, the throttle is set and the daily-limit toast is shown.
            if (total - likeDeltaSum >= 0) {
                pendingLikeCount = total - likeDeltaSum;
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("COUNT", event.getCount());
                message.setData(bundle);
                handler.sendMessage(message);
                likeThrottled = false;
            } else {
                if (pendingLikeCount > 0) {
                    if (!StringUtils.isEmpty(likerList.get(0).getLiked_times()) && !likerList.get(0).getLiked_times().contains("w")) {
                        // Only a plain integer is credited; a value already shortened to the "w"
                        // form is left as it is, as in the loop above.
                        int times = Integer.valueOf(likerList.get(0).getLiked_times());
                        likerList.get(0).setLiked_times(String.valueOf(times + pendingLikeCount));
                    }
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("COUNT", pendingLikeCount);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    pendingLikeCount = -1;
                }
                likeThrottled = true;
                likeDeltaSum = 0;
                Toast.makeText(activity, "今天已经喜欢TA太多次啦，记得明天再来哦", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A reload request from elsewhere. attachList is cleared first because loadFriendsData appends
     * to it, which would otherwise duplicate every photo in the viewer.
     */
    public void onEvent(OffsetHolder holder) {
        if (attachList != null) {
            attachList.clear();
        }
        loadFriendsData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Playback is torn down when the fragment is destroyed, after which the bus registration
        // from onCreate is dropped.
        if (anim != null) {
            anim.stop();
            anim = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        MyApplication.getBus().unregister(this);
    }

    /**
     * Sets the voice bar width from the clip length in seconds: 78dp plus 2dp per second after the
     * first, capped for 60 seconds and up at 78dp plus 60 × 2dp. For example, 10 seconds gives 78
     * + 9 × 2 = 96dp, 59 gives 194dp and 60 or more gives 198dp.
     */
    private void setAudioBarWidth(int second) {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        if (second < 60) {
            linearParams.width = DensityUtil.dp2px(activity, 78.0f) + (second - 1) * DensityUtil.dp2px(activity, 2.0f);
        } else {
            linearParams.width = DensityUtil.dp2px(activity, 78.0f) + 60 * DensityUtil.dp2px(activity, 2.0f);
        }
        ll_yuyintiao.setLayoutParams(linearParams);
    }

    /**
     * Stops the animation and releases the player whenever the page leaves the foreground, so
     * audio never keeps playing behind another screen. The next tap on the voice bar starts a
     * fresh playback.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (anim != null) {
            anim.stop();
            anim = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}

package com.talrotor.forum.activity.infoflow.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.Pai_NearDynamicActivity;
import com.talrotor.forum.base.adapter.BaseViewHolder;
import com.talrotor.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.talrotor.forum.fragment.pai.actions.LikeClickListener;
import com.talrotor.forum.fragment.pai.actions.LongClickDialogListener;
import com.talrotor.forum.fragment.pai.actions.OpenPersonHomeListener;
import com.talrotor.forum.fragment.pai.actions.ReplyClickListener;
import com.talrotor.forum.fragment.pai.actions.ShareClickListener;
import com.talrotor.forum.util.AdStatistics;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.UserLevelLayout;
import com.talrotor.forum.wedgit.dialog.MoreActionDialog;
import com.talrotor.forum.wedgit.badge.StrokeBadge;
import com.wangjing.expandablelayout.ExpandableTextview;

/**
 * 信息流中的Pai动态
 */

public class PaiDynamicHolder extends BaseViewHolder {

    public PaiDynamicHolder(View itemView) {
        super(itemView);
    }

    private StrokeBadge listener;

    public void bind(final Context context,
                     final InfoFlowPaiEntity pai, int position, FragmentManager fragmentManager, RecyclerView.Adapter adapter,
                     MoreActionDialog.PaiActionListener paiActionListener, SparseBooleanArray mCollapsedStatus) {
        setImageUrl(context, R.id.sdv_avatar, pai.getAvatar());
        //头像监听
        setOnClickListener(R.id.sdv_avatar, new OpenPersonHomeListener(context, pai.getUser_id()));
        setText(R.id.tv_name, (CharSequence) pai.getNickname());
        setText(R.id.tv_time, (CharSequence) pai.getCreated_at());
        ((UserLevelLayout) getView(R.id.level_view)).setUserTags(pai.getUser_tags());

        //更多按钮监听
        setOnClickListener(R.id.ll_below, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActionDialog dialog = new MoreActionDialog(context, pai, paiActionListener);
                dialog.show();
            }
        });
        setLikeState(context, R.id.img_zan, pai.getIs_liked());
        setLikes(context, pai.getLike_num(), pai.getId(), pai.getLikes());
        //评论总数、列表
        setReplies(context, pai.getReply_num(), pai, fragmentManager, adapter);

        //文字内容
        setExpandableContent(context, mCollapsedStatus, position, R.id.expand_text_view, R.id.expandable_text, pai.getContent(), pai.getTags(), pai.getUser_id(), pai.getModule_from());

        //文字内容，设置点击监听
        setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是广告
                if (pai.getIs_ad() == 1) {
                    DensityUtil.jumpByType(context, pai.getTo_type(), pai.getTo_id() + "", "", pai.getTo_url(), 0, "");
                    AdStatistics.recordAdClick(context, 0, "", String.valueOf(pai.getId()));
                } else {
                    if (DensityUtil.isFastClick()) {
                        return;
                    }
                    DensityUtil.jumpByDirect(context, pai.getDirect(), false);
                }
            }
        });

        pai.setTextViewContent(((ExpandableTextview) getView(R.id.expand_text_view)).getText().toString());
        //文字内容，设置长按监听
        setOnLongClickListener(R.id.expandable_text, new LongClickDialogListener(context, ((TextView) getView(R.id.expandable_text)).getText().toString()));
        //设置分享监听
        setOnClickListener(R.id.tv_share, new ShareClickListener(context, pai));
        //点赞监听
        setOnClickListener(R.id.ll_zan_operation, new LikeClickListener(context, pai, adapter, this));
        //评论监听
        setOnClickListener(R.id.tv_pinglun, new ReplyClickListener(pai, context, fragmentManager, adapter));

        //LBS相关
        setOnClickListener(R.id.address_Layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                intent.putExtra("side_id", pai.getId());
                intent.putExtra("address", pai.getAddress() + "");
                context.startActivity(intent);
            }
        });

        if (TextUtils.isEmpty(pai.getAddress())) {
            setGone(R.id.address_Layout);
        } else {
            setVisible(R.id.address_Layout, true);
            setText(R.id.tv_address, (CharSequence) pai.getAddress());
        }

        //根据是否是广告分别设置分享和更多按钮的显示或者隐藏
        if (pai.getIs_ad() == 1) {
            setGone(R.id.share_layout);
            setGone(R.id.ll_below);

            if (pai.getShow_ad() > 0) {
                if (listener == null) {
                    listener = new StrokeBadge(context, "", "");
                } else {
                    listener.setColorText("", "");
                }
                setImageDrawable(R.id.imv_tuiguang, listener);
                setVisible(R.id.imv_tuiguang, true);
            } else {
                setGone(R.id.imv_tuiguang);
            }
        } else {
            setVisible(R.id.share_layout, true);
            setVisible(R.id.ll_below, true);
            setGone(R.id.imv_tuiguang);
        }

        //根据是否是VIP设置vip标志显示或隐藏
        if (pai.getVip() == 0) {
            setGone(R.id.imv_vip);
        } else {
            setVisible(R.id.imv_vip, true);
        }

        //设置红包相关显示内容
        if (pai.getRedpkg() == 0) {
            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(DensityUtil.dp2px(context, 4));
            setGone(R.id.imv_red_packet);
        } else {
            setVisible(R.id.imv_red_packet, true);

            ((TextView) getView(R.id.tv_share)).setCompoundDrawablePadding(DensityUtil.dp2px(context, 12));
            if (pai.getRedpkg() == 1) {
                setImageResource(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet);
            } else if (pai.getRedpkg() == 2) {
                setImageResource(R.id.imv_red_packet, R.mipmap.icon_pai_red_packet_empty);
            }
        }

        //视频或者图片
        if (pai.getVideo() != null && !StringUtils.isEmpty(pai.getVideo().getUrl())) {
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.VISIBLE);
            setVideo(context, pai.getDirect(), pai.getVideo().getUrl(),
                    pai.getAttaches().get(0).getUrl(),
                    pai.getVideo().getWidth(),
                    pai.getVideo().getHeight());
        } else if (pai.getAttaches().size() > 0) {
            getView(R.id.imageLayout).setVisibility(View.VISIBLE);
            getView(R.id.rl_video).setVisibility(View.GONE);
            setImages(position, R.id.imageLayout, pai);
        } else {
            getView(R.id.imageLayout).setVisibility(View.GONE);
            getView(R.id.rl_video).setVisibility(View.GONE);
        }

        //置顶标志的设置
        if (pai.getIs_top() == 1 && pai.getIs_ad() != 1) {
            setVisible(R.id.tv_align_top, true);
        } else {
            setGone(R.id.tv_align_top);
        }

        //整个Item的监听点击监听
        getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是广告
                if (pai.getIs_ad() == 1) {
                    DensityUtil.jumpByType(context, pai.getTo_type(), pai.getTo_id() + "", "", pai.getTo_url(), 0, "");
                    AdStatistics.recordAdClick(context, 0, "", String.valueOf(pai.getId()));
                } else {
                    if (DensityUtil.isFastClick()) {
                        return;
                    }
                    DensityUtil.jumpByDirect(context, pai.getDirect(), false);
                }
            }
        });
    }

    /**
     * 隐藏分割线
     */
    public void hideDivider() {
        getView(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 显示分割线
     */
    public void showDivider() {
        getView(R.id.divider).setVisibility(View.VISIBLE);
    }

}

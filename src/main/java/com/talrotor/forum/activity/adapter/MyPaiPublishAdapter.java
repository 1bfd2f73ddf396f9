/*
 * Backs a RecyclerView timeline of MyPublishPaiEntity items followed by a footer row that stays
 * hidden until a load state is set. Each item shows day and month labels derived from its dateline
 * in seconds, either a photo grid or a text-only block, and a divider whose height depends on
 * whether the previous item falls on the same day; position 0 is drawn differently, showing the
 * today label and opening the photo picker from its grid. The adapter registers itself on the
 * application bus in its constructor, removes the item whose id matches an incoming PositionEvent,
 * and release undoes the registration. addPais and clearPais change the data, setFooterState
 * drives the footer, and a tap on the footer's again view is sent as message 1 to the owner's
 * Handler.
 */
package com.talrotor.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.entity.my.MyPublishPaiEntity;
import com.talrotor.forum.event.PositionEvent;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.NavigationUtils;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.util.TimeUtil;
import com.talrotor.forum.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

public class MyPaiPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Used only to open the photo picker from the first item's grid.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<MyPublishPaiEntity> pais;
    private Handler handler;
    /**
     * -1 hides the footer row entirely; 1, 2 and 3 show the spinner, the no-more text or the again
     * view.
     */
    private int footerState = -1;

    public MyPaiPublishAdapter(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        // From here the bus holds a reference to this adapter until release is called.
        MyApplication.getBus().register(this);
        this.pais = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with no items, position 0 is the footer.
        if (position + 1 == getItemCount()) return 1;
        else return 0;
    }

    @Override
    public int getItemCount() {
        return pais.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_my_pai_publish_detail, parent, false);
            return new PaiHolder(itemView);
        } else if (viewType == 1) {
            // Inflated without a parent, so full-width, wrap-content params are set explicitly on
            // the next line.
            View itemView = inflater.inflate(R.layout.item_footer, null, false);
            itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaiHolder) {
            PaiHolder paiHolder = (PaiHolder) holder;
            final MyPublishPaiEntity pai = pais.get(position);

            // Draws the day number in fake bold through the text paint.
            paiHolder.dayView.getPaint().setFakeBoldText(true);
            // Appending "000" to the dateline's text turns seconds into milliseconds, e.g.
            // 1500000000 becomes 1500000000000; the month line below gets the same value by
            // multiplying by 1000.
            Long longTime = Long.valueOf(pai.getDateline() + "000");
            paiHolder.dayView.setText(TimeUtil.formatDay(longTime) + "");

            longTime = Long.valueOf(pai.getDateline()) * 1000;
            paiHolder.monthView.setText(TimeUtil.formatMonth(longTime) + "");

            // Items with images show the grid and hide the text-only block; items without images
            // show their linked content in the text-only block instead.
            if (pai.getImages().size() > 0) {
                paiHolder.rightLayout.setVisibility(View.VISIBLE);
                paiHolder.textOnlyLayout.setVisibility(View.GONE);
                paiHolder.photoGrid.setDatas(pai.getImages());

                int imgSize = pai.getImages().size();
            } else {
                paiHolder.rightLayout.setVisibility(View.GONE);
                paiHolder.textOnlyLayout.setVisibility(View.VISIBLE);
                paiHolder.textContentView.setText(ForumTextLinker.linkifyReply(context, paiHolder.textContentView, pai.getContent(), pai.getContent(), false, pai.getTags(), 0, 0, false));
                paiHolder.textContentView.setFocusable(false);
                paiHolder.textOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a direct target the tap opens PaiDetailActivity by id; otherwise
                        // the direct value goes to DensityUtil.openDirect.
                        if (StringUtils.isEmpty(pai.getDirect())) {
                            Intent intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", pai.getId() + "");
                            context.startActivity(intent);
                        } else {
                            DensityUtil.openDirect(context, pai.getDirect(), false);
                        }
                    }
                });
            }
            // contentView gets the same linked text in both branches.
            paiHolder.contentView.setText(ForumTextLinker.linkifyReply(context, paiHolder.contentView, pai.getContent(), pai.getContent(), false, pai.getTags(), 0, 0, false));

            // Rows after the first show either the video marker or the photo count, not both; the
            // video marker needs a video with a non-empty url and a positive width.
            if (position != 0) {
                if (pai.getVideo() != null && !StringUtils.isEmpty(pai.getVideo().getUrl()) && pai.getVideo().getWidth() > 0) {
                    paiHolder.videoView.setVisibility(View.VISIBLE);
                    paiHolder.photoNumView.setVisibility(View.GONE);
                } else {
                    paiHolder.videoView.setVisibility(View.GONE);
                    paiHolder.photoNumView.setVisibility(View.VISIBLE);
                }
                paiHolder.dayView.setVisibility(View.VISIBLE);
                paiHolder.monthView.setVisibility(View.VISIBLE);
                paiHolder.todayView.setVisibility(View.GONE);
                paiHolder.photoNumView.setText(pai.getImgstr());
                // Both the right block and the grid open the item's direct target.
                paiHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openDirect(context, pai.getDirect(), false);
                    }
                });
                paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openDirect(context, pai.getDirect(), false);
                    }
                });
            }
            // The first item swaps day and month for the today label, uses the 5dp divider and
            // makes its grid open the photo picker rather than the item.
            if (position == 0) {
                paiHolder.dayView.setVisibility(View.GONE);
                paiHolder.monthView.setVisibility(View.GONE);
                paiHolder.todayView.setVisibility(View.VISIBLE);
                paiHolder.photoNumView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 5.0F));
                paiHolder.dividerView.setLayoutParams(params);
                paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.openPhotoPicker(activity);
                    }
                });
            } else {
                // Only the previous item is compared, so the date shows on the first of each run
                // of adjacent same-day posts; e.g. three posts in a row on one day show the date
                // on the first and blank labels on the next two.
                Long postTime = Long.valueOf(pai.getDateline()) * 1000;
                Long previousTime = Long.valueOf(pais.get(position - 1).getDateline()) * 1000;
                // 与上一条同一天发布时不再重复显示日期
                if (DensityUtil.isSameDay(postTime, previousTime)) {
                    // Same day: a 5dp divider and blank date labels.
                    paiHolder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 5.0F)));
                    paiHolder.dayView.setText("");
                    paiHolder.monthView.setText("");
                } else {
                    // New day: a 30dp gap, and the date labels set above stay.
                    paiHolder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 30.0F)));
                }
            }

        } else {
            // Any holder that is not a PaiHolder is the footer, matching the two view types.
            FooterHolder footerHolder = (FooterHolder) holder;
            // Made visible first because the default case hides it and a recycled footer may still
            // be hidden.
            footerHolder.rootView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    break;
                // Any state other than 1, 2 or 3, including the initial -1, hides the footer row.
                default:
                    footerHolder.rootView.setVisibility(View.GONE);
                    break;
            }
            footerHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tap as what code 1 to the owner's handler.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreView;
        TextView againView;

        public FooterHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }

    /**
     * Views of one timeline item, looked up from item_my_pai_publish_detail.
     */
    public class PaiHolder extends RecyclerView.ViewHolder {
        View rootView;
        View dividerView;
        TextView dayView;
        TextView monthView;
        RelativeLayout rightLayout;
        AutoSquaredUpFour photoGrid;
        TextView contentView;
        TextView photoNumView;
        TextView todayView;
        RelativeLayout textOnlyLayout;
        TextView textContentView;
        ImageView videoView;

        public PaiHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dividerView = itemView.findViewById(R.id.divier);
            dayView = (TextView) itemView.findViewById(R.id.day);
            monthView = (TextView) itemView.findViewById(R.id.month);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right);
            photoGrid = (AutoSquaredUpFour) itemView.findViewById(R.id.squareupfour);
            contentView = (TextView) itemView.findViewById(R.id.content);
            photoNumView = (TextView) itemView.findViewById(R.id.photo_num);
            todayView = (TextView) itemView.findViewById(R.id.tv_today);
            textOnlyLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right_only_text);
            textContentView = (TextView) itemView.findViewById(R.id.tv_content);
            videoView = (ImageView) itemView.findViewById(R.id.imv_video);
        }
    }

    /**
     * Unregisters from the application bus that the constructor registered with.
     */
    public void release() {
        MyApplication.getBus().unregister(this);
    }

    /**
     * Takes a PositionEvent from the bus: its position is turned into text and compared with each
     * item's id, the first match is removed and the list rebinds; with no match nothing changes.
     */
    public void onEvent(PositionEvent event) {
        String position = event.getPosition() + "";
        Log.d("devuser", position);
        for (int i = 0; i < pais.size(); i++) {
            if (position.equals(pais.get(i).getId())) {
                pais.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Stores the footer state read in onBindViewHolder and rebinds the whole list.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Appends items after the existing ones, keeping the footer last.
     */
    public void addPais(List<MyPublishPaiEntity> list) {
        pais.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the data, leaving only the footer row.
     */
    public void clearPais() {
        pais.clear();
        notifyDataSetChanged();
    }
}

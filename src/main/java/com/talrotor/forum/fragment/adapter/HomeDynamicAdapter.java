/*
 * Lists home feed entries in a RecyclerView, with one extra footer row after them. getItemViewType
 * sorts each entry into a layout by its show type and attachment count. onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it and attaches a click handler that
 * routes through openTarget. The footer shows loading, no-more or retry according to footerState,
 * which the owner sets through setFooterState; tapping retry sends message 1 to the supplied
 * handler. addItems appends a page of entries and clearItems empties the list.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.PostActivity;
import com.talrotor.forum.activity.Pai.PaiDetailActivity;
import com.talrotor.forum.activity.Pai.PaiTagActivity;
import com.talrotor.forum.entity.home.HomeDynamicEntity;
import com.talrotor.forum.util.ForumTextLinker;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.NavigationUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private List<HomeDynamicEntity.DataEntity.ListEntity> items = new ArrayList<>();

    /**
     * Footer mode: 1 shows the progress bar, 2 the no-more text and 3 the retry text; any other
     * value leaves the footer views as they were. It starts at 1, loading.
     */
    private int footerState = 1;

    private Context context;

    /**
     * Receives message 1 when the user taps the footer's retry text.
     */
    private Handler handler;

    public HomeDynamicAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }


    /**
     * Types: 3 footer, 2 activity banner, 5 text only, 1 three images, 0 single image. The footer
     * check comes first because the last position has no entry in items. For example, with 4 items
     * the count is 5 and position 4 is the footer, while an entry at position 1 with two
     * attachments gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (position + 1 == getItemCount()) {
                return 3;
            } else if (items.get(position).getShow_type().equals("2")) {
                return 2;
            } else if (items.get(position).getAttaches() == null) {
                return 5;
            } else if (items.get(position).getAttaches().size() == 0) {
                return 5;
            } else if (items.get(position).getAttaches().size() >= 3) {
                // Three or more attachments use the three-image layout; one or two fall through to
                // the single-image layout.
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // An exception, such as from a null show_type, is printed and the row falls back to
            // type 0.
            e.printStackTrace();
        }
        return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type number here must match the ones getItemViewType returns; an unmatched type
        // returns null.
        if (viewType == 5) {
            return new TextHolder(inflater.inflate(R.layout.item_homedynamic_type0, parent, false));
        } else if (viewType == 0) {
            return new SingleImageHolder(inflater.inflate(R.layout.item_homedynamic_type1, parent, false));
        } else if (viewType == 1) {
            return new ThreeImageHolder(inflater.inflate(R.layout.item_homedynamic_type3, parent, false));
        } else if (viewType == 2) {
            return new ActivityHolder(inflater.inflate(R.layout.item_homedynamic_huodong, parent, false));
        } else if (3 == viewType) {
            return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }


        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Holders are matched by class, which mirrors the view type chosen for the position.
            if (holder instanceof ActivityHolder) {
                try {
                    ActivityHolder activityHolder = (ActivityHolder) holder;
                    HomeDynamicEntity.DataEntity.ListEntity item = items.get(position);
                    activityHolder.title.setText("" + item.getTitle());
                    // Only the first attachment is shown. It is decoded at about 200 by 200
                    // pixels, and passing the old controller lets Fresco reuse it when the row is
                    // recycled.
                    if (item.getAttaches().size() > 0) {
                        //设置大图加载小图展示的方法
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse("" + item.getAttaches().get(0).getAttachurl()))
                                .setResizeOptions(new ResizeOptions(200, 200))
                                .build();
                        PipelineDraweeController control = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setOldController(activityHolder.banner.getController())
                                .setImageRequest(imageRequest)
                                .build();
                        activityHolder.banner.setController(control);
                    }
                    // A title_type of "1" gets the advertisement icon; every other value gets the
                    // activity icon.
                    if (item.getTitle_type().equals("1")) {
                        activityHolder.typeIcon.setBackgroundResource(R.mipmap.ic_advertisement);
                    } else {
                        activityHolder.typeIcon.setBackgroundResource(R.mipmap.ic_huodong);
                    }
                    // The item is captured on each bind, so a recycled holder opens the entry it
                    // currently shows.
                    activityHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTarget(item);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof TextHolder) {
                TextHolder textHolder = (TextHolder) holder;
                HomeDynamicEntity.DataEntity.ListEntity item = items.get(position);
                // The title goes through ForumTextLinker before display; the "" + prefix turns a
                // null field into the text null rather than throwing.
                textHolder.subject.setText(ForumTextLinker.linkify(context, textHolder.subject, "" + item.getTitle()));
                textHolder.author.setText("" + item.getAuthor());
                textHolder.readNum.setText("" + item.getViews_num());
                textHolder.pushTime.setText("" + item.getPush_at());
                textHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(item);
                    }
                });
            } else if (holder instanceof SingleImageHolder) {
                SingleImageHolder singleImageHolder = (SingleImageHolder) holder;
                HomeDynamicEntity.DataEntity.ListEntity item = items.get(position);
                singleImageHolder.subject.setText(ForumTextLinker.linkify(context, singleImageHolder.subject, "" + item.getTitle()));
                singleImageHolder.author.setText("" + item.getAuthor());
                singleImageHolder.readNum.setText("" + item.getViews_num());
                // Type 0 guarantees at least one attachment and only the first is shown; the GIF
                // badge is set on every bind because holders are reused.
                String imageUrl = item.getAttaches().get(0).getAttachurl();
                if (ImageLoader.isGif(imageUrl)) {
                    singleImageHolder.iconGif.setVisibility(View.VISIBLE);
                } else {
                    singleImageHolder.iconGif.setVisibility(View.GONE);
                }
                // Loads the suffixed URL at a 200 by 150 target size, the same size the
                // three-image rows use.
                ImageLoader.loadResizedImage(singleImageHolder.image, ImageLoader.appendImageSuffix(imageUrl), 200, 150);
                singleImageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(item);
                    }
                });
            } else if (holder instanceof ThreeImageHolder) {
                ThreeImageHolder threeImageHolder = (ThreeImageHolder) holder;
                HomeDynamicEntity.DataEntity.ListEntity item = items.get(position);
                threeImageHolder.subject.setText(ForumTextLinker.linkify(context, threeImageHolder.subject, "" + item.getTitle()));
                threeImageHolder.author.setText("" + item.getAuthor());
                threeImageHolder.readNum.setText("" + item.getViews_num());
                threeImageHolder.pushTime.setText("" + item.getPush_at());
                String attachurl;
                String attachurl2;
                String attachurl3;


                // Type 1 guarantees three or more attachments, so indexes 0 to 2 exist;
                // attachments beyond the third are not shown.
                attachurl = item.getAttaches().get(0).getAttachurl();
                attachurl2 = item.getAttaches().get(1).getAttachurl();
                attachurl3 = item.getAttaches().get(2).getAttachurl();


                //第一张图
                if (ImageLoader.isGif(attachurl)) {
                    threeImageHolder.iconGifFirst.setVisibility(View.VISIBLE);
                } else {
                    threeImageHolder.iconGifFirst.setVisibility(View.GONE);
                }
                ImageLoader.loadResizedImage(threeImageHolder.imageFirst, ImageLoader.appendImageSuffix("" + attachurl), 200, 150);
                //第二张图
                if (ImageLoader.isGif(attachurl2)) {
                    threeImageHolder.iconGifSecond.setVisibility(View.VISIBLE);
                } else {
                    threeImageHolder.iconGifSecond.setVisibility(View.GONE);
                }
                ImageLoader.loadResizedImage(threeImageHolder.imageSecond, ImageLoader.appendImageSuffix("" + attachurl2), 200, 150);
                //第三张图
                if (ImageLoader.isGif(attachurl3)) {
                    threeImageHolder.iconGifThird.setVisibility(View.VISIBLE);
                } else {
                    threeImageHolder.iconGifThird.setVisibility(View.GONE);
                }
                ImageLoader.loadResizedImage(threeImageHolder.imageThird, ImageLoader.appendImageSuffix("" + attachurl3), 200, 150);
                threeImageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(item);
                    }
                });
            } else if (holder instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) holder;
                // Every case sets all three views, so a recycled footer never keeps the views of
                // an earlier mode.
                switch (footerState) {
                    case 1:
                        footerHolder.progress.setVisibility(View.VISIBLE);
                        footerHolder.againText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.GONE);

                        break;
                    case 2:
                        footerHolder.progress.setVisibility(View.GONE);
                        footerHolder.againText.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        footerHolder.progress.setVisibility(View.GONE);
                        footerHolder.againText.setVisibility(View.VISIBLE);
                        footerHolder.noMoreText.setVisibility(View.GONE);

                        break;
                }

                // The retry listener is set in every mode, but the retry text is visible only in
                // mode 3.
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * to_type chooses the destination: 2 opens a post by tid, 3 a Pai detail by id, 4 a Pai tag
     * page by tag_id, and 5 the entry's web URL; any other number does nothing.
     */
    private void openTarget(HomeDynamicEntity.DataEntity.ListEntity item) {
        Intent intent;
        switch (Integer.valueOf(item.getTo_type())) {
            case 2:
                intent = new Intent(context, PostActivity.class);
                intent.putExtra("tid", "" + item.getTarget_id());
                context.startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + item.getTarget_id());
                context.startActivity(intent);
                break;
            case 4:
                intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", "" + item.getTarget_id());
                context.startActivity(intent);
                break;
            case 5:
                NavigationUtils.openWebUrl(context, item.getUrl(), null);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // One more than the entries, for the footer row; with no entries the footer alone is
        // shown.
        return items.size() + 1;
    }

    /**
     * lastPosition comes from the caller, and the insert notice starts at lastPosition - 1. For
     * example, if the caller passes the old count of 11, which is 10 entries plus the footer, the
     * new entries are announced from position 10, where the footer sat, and the footer moves down.
     */
    public void addItems(List<HomeDynamicEntity.DataEntity.ListEntity> items, int lastPosition) {

        this.items.addAll(items);
        // items.size() here is the size of the new page, because the parameter shadows the field.
        notifyItemRangeInserted(lastPosition - 1, items.size());
    }

    /**
     * Uses a full data-set notice because every entry goes away; the footer row remains.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * Holds the views of the three-image layout; the first three attachments fill imageFirst,
     * imageSecond and imageThird in that order, each with its own GIF badge.
     */
    public class ThreeImageHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView subject;
        TextView author;
        TextView readNum;
        TextView pushTime;
        SimpleDraweeView imageFirst;

        SimpleDraweeView imageThird;
        SimpleDraweeView imageSecond;

        //gif图示
        SimpleDraweeView iconGifFirst;
        SimpleDraweeView iconGifSecond;
        SimpleDraweeView iconGifThird;

        public ThreeImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
            imageFirst = (SimpleDraweeView) itemView.findViewById(R.id.image_first);

            imageThird = (SimpleDraweeView) itemView.findViewById(R.id.image_third);
            imageSecond = (SimpleDraweeView) itemView.findViewById(R.id.image_second);
            iconGifFirst = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_first);
            iconGifSecond = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_second);
            iconGifThird = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_third);

        }
    }

    /**
     * Holds the single-image layout, which has no push-time view, unlike the text and three-image
     * layouts.
     */
    public class SingleImageHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView subject;
        TextView author;
        TextView readNum;
        SimpleDraweeView image;
        SimpleDraweeView iconGif;

        public SingleImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            iconGif = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif);
        }
    }

    /**
     * Holds the text-only layout used when an entry has null or empty attachments.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView subject;
        TextView author;
        TextView readNum;
        TextView pushTime;

        public TextHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
        }
    }

    /**
     * Only the footer row is rebound, using the last position, so the entries are not redrawn when
     * the loading mode changes.
     */
    public void setFooterState(int state) {

        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);

    }

    /**
     * 活动广告
     */

    static class ActivityHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView typeIcon;
        TextView title;
        SimpleDraweeView banner;

        public ActivityHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            typeIcon = (ImageView) itemView.findViewById(R.id.imv_huodong_type);
            title = (TextView) itemView.findViewById(R.id.tv_huodong_title);
            banner = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_huodong);
        }
    }

    /**
     * Holds the three footer views that onBindViewHolder switches between; modes 1 to 3 each make
     * exactly one of them visible.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;

        TextView againText;

        ProgressBar progress;

        public FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            progress = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }
}

/*
 * Backs a list of a user's photo albums for their home page, followed by one footer row. The
 * footer is drawn from loadState (1 loading, 2 finished, 3 failed, 4 more available) and
 * footerMessage. setData replaces the albums and appendData extends them, setLoadState changes the
 * footer and refreshes everything, and setFooterMessage takes effect on the next redraw. Tapping a
 * photo opens PhotoSeeAndSaveActivity at a flat index across all albums. Retry and load-more taps
 * call the LoadMoreListener, and getLastSideId gives the caller the side_id of the last loaded
 * photo.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.talrotor.forum.entity.AttachesEntity;
import com.talrotor.forum.entity.pai.UserAlbumEntity;
import com.talrotor.forum.util.StringUtils;
import com.talrotor.forum.wedgit.AlbumLayout.AlbumClickListener;
import com.talrotor.forum.wedgit.AlbumLayout.AlbumLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页-相册
 */
public class UserAlbumAdapter extends BaseAdapter {

    /**
     * The two row types match getViewTypeCount of 2, so the list only recycles a view into a row
     * of the same type.
     */
    private static int ITEM_TYPE_ALBUM = 0;
    private static int ITEM_TYPE_FOOTER = 1;

    // 1 加载中, 2 已加载完, 3 加载失败, 4 可加载更多
    private int loadState = 1;

    private Context context;
    /**
     * Called by both the retry and load-more taps; while it is null those taps do nothing.
     */
    private LoadMoreAdapter.LoadMoreListener listener;
    /**
     * In the finished state a non-empty message replaces the no-more text and is shown in the
     * permission layout.
     */
    private String footerMessage;
    private List<UserAlbumEntity.DataEntity> albums = new ArrayList<>();

    /**
     * The profile owner's id, passed on to the photo viewer.
     */
    private int uid;

    public UserAlbumAdapter(Context context, int otherUid) {
        this.context = context;
        this.uid = otherUid;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 albums getCount is 4, and only position 3 is the footer; with none, position 0 is
        // the footer.
        if (position + 1 == getCount()) return ITEM_TYPE_FOOTER;
        else return ITEM_TYPE_ALBUM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return albums.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // No items are exposed; rows read albums directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Nothing is notified here, so the list shows stale rows until setData, appendData or
     * setLoadState notifies it.
     */
    public void clearData() {
        if (null != albums) {
            albums.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        AlbumViewHolder albumViewHolder = null;
        FooterViewHolder footerViewHolder = null;
        int itemType = getItemViewType(position);
        // A view is inflated only when none is recycled, and its holder is kept in the tag so a
        // recycled view skips findViewById.
        if (null == convertView) {
            if (itemType == ITEM_TYPE_ALBUM) {
                view = LayoutInflater.from(context).inflate(R.layout.item_person_album, parent, false);
                albumViewHolder = new AlbumViewHolder(view);
                view.setTag(albumViewHolder);
            } else if (itemType == ITEM_TYPE_FOOTER) {
                footerViewHolder = new FooterViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
                footerViewHolder.noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
                footerViewHolder.againView = (TextView) view.findViewById(R.id.tv_footer_again);
                footerViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
                footerViewHolder.loadMoreView = (TextView) view.findViewById(R.id.tv_footer_loadmore);
                footerViewHolder.permissionLayout = (RelativeLayout) view.findViewById(R.id.ll_permission_msg);
                footerViewHolder.msgView = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(footerViewHolder);
            }
        } else {
            view = convertView;
            if (itemType == ITEM_TYPE_ALBUM) {
                albumViewHolder = (AlbumViewHolder) convertView.getTag();
            } else if (itemType == ITEM_TYPE_FOOTER) {
                footerViewHolder = (FooterViewHolder) convertView.getTag();
            }
        }

        if (itemType == ITEM_TYPE_FOOTER) {
            // Set on every bind, so a recycled footer always reads "加载更多".
            footerViewHolder.loadMoreView.setText("加载更多");
            switch (loadState) {
                case 1: // 加载中
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 2: // 已加载完
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    // A non-empty footerMessage shows the message block instead of the plain
                    // no-more text.
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerViewHolder.permissionLayout.setVisibility(View.VISIBLE);
                        footerViewHolder.msgView.setText(footerMessage);
                        footerViewHolder.noMoreView.setVisibility(View.GONE);
                    } else {
                        footerViewHolder.permissionLayout.setVisibility(View.GONE);
                        footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3: // 加载失败
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 4: // 可加载更多
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.permissionLayout.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    break;

            }
            // The listeners are attached again on each bind; retry and load-more both call
            // onLoadMore.
            footerViewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onLoadMore();
                    }
                }
            });
            footerViewHolder.loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onLoadMore();
                    }
                }
            });
        } else if (itemType == ITEM_TYPE_ALBUM) {
            // position is below albums.size() here, because only the last position is the footer.
            final UserAlbumEntity.DataEntity entity = albums.get(position);
            albumViewHolder.dateView.setText(entity.getDateline());
            albumViewHolder.albumLayout.setAttaches(entity.getAttaches());
            albumViewHolder.albumLayout.setOnAlbumClickListener(new AlbumClickListener() {
                @Override
                public void onClick(int photoIndex) {
                    Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                    intent.putExtra("album_list", (Serializable) albums);
                    intent.putExtra("uid", uid);
                    // The viewer's starting index is the number of photos in all earlier albums
                    // plus the tapped index. For example, albums with 3 and 2 photos and a tap on
                    // photo 1 of the third album give 3 + 2 + 1 = 6.
                    int count = 0;
                    for (int i = 0; i <  position; i++) {
                        count += albums.get(i).getAttaches().size();
                    }
                    intent.putExtra("position", count + photoIndex);
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }

    public void setListener(LoadMoreAdapter.LoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all albums and refreshes; list must not be null, since addAll is called on it.
     */
    public void setData(List<UserAlbumEntity.DataEntity> list) {
        albums.clear();
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current albums and refreshes the whole list.
     */
    public void appendData(List<UserAlbumEntity.DataEntity> list) {
        albums.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 返回最后一条相册中最后一张图片的 side_id，没有则返回 0
     */
    public int getLastSideId() {
        // An empty list gives 0, and so does a last album with no attachments. If the last album's
        // photos have side_ids 10, 11 and 12, the result is 12.
        if (albums.size() <= 0) return 0;
        int size = albums.size();
        if (albums.get(size - 1).getAttaches().size() > 0) {
            List<AttachesEntity> attaches = albums.get(size - 1).getAttaches();
            if (attaches.size() > 0) {
                return attaches.get(attaches.size() - 1).getSide_id();
            }else {
                return 0;
            }
        } else return 0;
    }

    /**
     * Holds the date text and album layout of one album row, looked up once when the row is
     * created.
     */
    class AlbumViewHolder {
        private View itemView;
        private TextView dateView;
        private AlbumLayout albumLayout;

        public AlbumViewHolder(View view) {
            itemView = view;
            bindViews();
        }

        private void bindViews() {
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            albumLayout = (AlbumLayout) itemView.findViewById(R.id.albumLayout);
        }
    }

    /**
     * Its fields are filled in getView when a footer view is inflated.
     */
    public static class FooterViewHolder {
        TextView noMoreView;
        TextView againView;
        ProgressBar progressBar;
        TextView loadMoreView;

        RelativeLayout permissionLayout;
        TextView msgView;

    }

    /**
     * Refreshes the whole list, not only the footer.
     */
    public void setLoadState(int state) {
        this.loadState = state;
        notifyDataSetChanged();
    }

    /**
     * Nothing is notified here; the message shows the next time the footer is drawn, for example
     * after setLoadState(2).
     */
    public void setFooterMessage(String message) {
        this.footerMessage = message;
    }
}

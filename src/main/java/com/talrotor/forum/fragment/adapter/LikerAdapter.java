/*
 * Fills a grid with one round 40dp avatar per liker, reusing a recycled cell when it is already a
 * SimpleDraweeView. A null list counts as empty.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.entity.my.MakeFriendsData;

import java.util.List;

/**
 * 个人资料页"喜欢TA的人"宫格：每格一个圆形头像，点击由页面处理（打开对方主页）
 */
public class LikerAdapter extends BaseAdapter {

    private Context context;
    private List<MakeFriendsData.Liker> likers;

    public LikerAdapter(Context context, List<MakeFriendsData.Liker> likers) {
        this.context = context;
        this.likers = likers;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells; getItem and getView are then never reached, since they do
        // not check for null themselves.
        return likers == null ? 0 : likers.size();
    }

    @Override
    public Object getItem(int position) {
        return likers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView avatar;
        // Only a SimpleDraweeView is reused; any other kind of convertView is ignored and a new
        // avatar is built.
        if (convertView instanceof SimpleDraweeView) {
            avatar = (SimpleDraweeView) convertView;
        } else {
            // 40dp is converted to pixels for the current screen; at a density of 2.0 this gives
            // 80px for both width and height.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            avatar = new SimpleDraweeView(context);
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        String url = likers.get(position).getAvatar();
        // An empty or null address sets Uri.EMPTY, so a reused cell drops the previous liker's
        // image instead of keeping it.
        avatar.setImageURI(TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url));
        return avatar;
    }
}

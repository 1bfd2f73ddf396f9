/*
 * Backs a grid of forum plates, with each cell showing a logo and a name, and tapping a cell opens
 * a screen for that plate. Plates build up through addPlates until clearPlates empties the list,
 * and each call refreshes the grid. getView reuses recycled cells through a holder kept in the
 * view's tag. The click handler picks the target: the all-forums screen for fid 0, else a skip URL
 * if DensityUtil.openSkipUrl takes it, else the plate screen.
 */
package com.talrotor.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.Forum.ForumPlateActivity;
import com.talrotor.forum.activity.Forum.Forum_AllActivity;
import com.talrotor.forum.entity.forum.ResultForumHotPlatEntity;
import com.talrotor.forum.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public  class ForumHotPlatGridAdapter extends BaseAdapter {
    private Context context;
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plates;
    private LayoutInflater inflater;

    public ForumHotPlatGridAdapter(Context context) {
        this.context = context;
        // Starts empty and is never reassigned, so plates is never null.
        this.plates = new ArrayList<>();
        inflater=LayoutInflater.from(context);
    }

    public void addPlates(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forumHotPlats) {
        // Appends to what is already shown rather than replacing it.
        plates.addAll(forumHotPlats);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        try {
            // Because plates is never null, this yields plates.size(), and an empty list gives 0.
            return plates!=null&&plates.size()!=0?plates.size():0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return plates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across addPlates or
        // clearPlates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlateViewHolder plateViewHolder;
        // A new cell is inflated without a parent and its holder is stored as the tag. A recycled
        // cell returns the stored holder, which avoids repeated findViewById calls.
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.item_plate_detail,null);
            plateViewHolder =new PlateViewHolder();
            plateViewHolder.autoLayout=(LinearLayout)convertView.findViewById(R.id.auto_ll);
            plateViewHolder.logoView = (SimpleDraweeView) convertView.findViewById(R.id.img_plate);
            plateViewHolder.nameView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(plateViewHolder);
        }
        else
        {
            plateViewHolder = (PlateViewHolder) convertView.getTag();
        }
        try {
            final ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity plate = plates.get(position);
            if (plate != null) {
                plateViewHolder.logoView.setVisibility(View.VISIBLE);
                plateViewHolder.logoView.setImageURI(Uri.parse(""+plate.getLogo()));
                plateViewHolder.nameView.setText(""+plate.getName());
                // fid and plate are read at bind time and captured by the listener, which is
                // replaced on every bind.
                final int fid=plates.get(position).getFid();
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // fid 0 opens the all-plates screen instead of a single plate.
                            if (fid == 0) {
                                Intent intent = new Intent(context, Forum_AllActivity.class);
                                context.startActivity(intent);
                            }
                            else
                            {
                                int is_skip = plate.getIs_skip();
                                String url = plate.getUrl();

                                // openSkipUrl returns true when it handled the plate's skip
                                // settings itself. Only when it returns false does the plate
                                // screen open, with the fid, name and default order as extras.
                                boolean isOprateDRL=DensityUtil.openSkipUrl(context, is_skip, url);

                                if (!isOprateDRL) {
                                    Intent intent = new Intent(context, ForumPlateActivity.class);
                                    intent.putExtra("fid", "" + plate.getFid());
                                    intent.putExtra("FNAME", "" + plate.getName());
                                    intent.putExtra("f_default_order", plate.getDefault_order());//版块默认排序方式
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            else
            {
                plateViewHolder.logoView.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}
        return convertView;
    }

    public void clearPlates() {
        if(plates.size()!=0)
        {
            plates.clear();
        }
        // Notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    public static class PlateViewHolder{
        LinearLayout autoLayout;
        SimpleDraweeView logoView;
        TextView nameView;
    }
}

/*
 * Lists greeting phrases as tappable cards and reports a tap as an event on the application bus.
 * Each card shows the phrase text over one of four background icons, chosen by position so the
 * colors cycle. A tap posts a GreetEvent with the category id last passed to setData, the tapped
 * phrase's id and the source given at construction. The adapter keeps the caller's list reference,
 * so setData empties and refills that same list.
 */
package com.talrotor.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.R;
import com.talrotor.forum.entity.pai.PaiHiEntity;
import com.talrotor.forum.event.GreetEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GreetAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PaiHiEntity.PaiHiData> items;
    private int categoryId;
    private String source;
    /**
     * Indexed by position modulo 4, so positions 0 to 3 get blue, green, orange and purple, and
     * position 4 starts over with blue.
     */
    private int[] iconResIds = new int[]{R.mipmap.icon_blue, R.mipmap.icon_green, R.mipmap.icon_orange, R.mipmap.icon_purple};

    public GreetAdapter(Context context, List<PaiHiEntity.PaiHiData> items, String source) {
        this.context = context;
        this.items = items;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_greet, parent, false);
        GreetViewHolder holder = new GreetViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GreetViewHolder greetViewHolder = (GreetViewHolder) holder;
        // Appending an empty string turns a null text into the word null instead of passing null
        // to setText.
        greetViewHolder.heartText.setText(items.get(position).getText() + "");
        greetViewHolder.bgImage.setImageURI(Uri.parse("res://mipmap/" + iconResIds[position % iconResIds.length]));
        greetViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // categoryId is read when the click happens, so it is 0 until setData has run.
                MyApplication.getBus().post(new GreetEvent(categoryId, items.get(position).getId(), source));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(int categoryId, List<PaiHiEntity.PaiHiData> list) {
        this.categoryId = categoryId;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    class GreetViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView heartText;
        SimpleDraweeView bgImage;

        public GreetViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            heartText = (TextView) itemView.findViewById(R.id.tv_interspersed_heart);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.sdw_greet_bg);
        }
    }
}

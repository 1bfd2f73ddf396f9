package com.talrotor.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotor.forum.MyApplication;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.event.js.JsUploadEvent;
import com.talrotor.forum.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址列表：每行显示收货人、电话、完整地址和默认标记（编辑、删除在侧滑菜单里）。
 * When the list was opened to pick an address (started for a result, e.g. from the pay page),
 * tapping a row returns it with result code 107 and extra "address_detail"; when it was opened
 * from a web page, tapping a row hands it (its aid also as "id") to the page's function and closes.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private Activity activity;
    private List<MyShippingAddressEntity.MyShippingAddressData> data = new ArrayList<>();

    /** 是否从web入口进入 */
    private boolean fromJs;
    /** WebView的标识符 */
    private String tag;
    /** JS方法名 */
    private String functionName;

    public AddressAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setJsInfo(boolean fromJs, String tag, String functionName) {
        this.fromJs = fromJs;
        this.tag = tag;
        this.functionName = functionName;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp2px(activity, 14);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameView = new TextView(activity);
        nameView.setTextSize(16);
        nameView.setTextColor(0xff333333);
        row.addView(nameView);
        TextView addressView = new TextView(activity);
        addressView.setTextSize(14);
        addressView.setTextColor(0xff666666);
        row.addView(addressView);
        TextView defaultView = new TextView(activity);
        defaultView.setTextSize(12);
        defaultView.setTextColor(0xffff8e33);
        defaultView.setText("默认地址");
        row.addView(defaultView);
        return new AddressViewHolder(row, nameView, addressView, defaultView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final MyShippingAddressEntity.MyShippingAddressData address = data.get(position);
        holder.name.setText(address.getName() + "  " + address.getMobile());
        holder.address.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
        holder.defaultMark.setVisibility(address.getIs_default() == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getCallingActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("address_detail", address);
                    activity.setResult(107, intent);
                    activity.finish();
                } else if (fromJs) {
                    JSONObject json = (JSONObject) JSON.toJSON(address);
                    json.put("id", address.getAid());
                    MyApplication.getBus().post(new JsUploadEvent(functionName, tag, json.toJSONString(), 1));
                    activity.finish();
                }
            }
        });
    }

    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Null when there is no row at this position.
     */
    public MyShippingAddressEntity.MyShippingAddressData getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, defaultMark;

        AddressViewHolder(View itemView, TextView name, TextView address, TextView defaultMark) {
            super(itemView);
            this.name = name;
            this.address = address;
            this.defaultMark = defaultMark;
        }
    }
}

/*
 * Shows shipping addresses from a list the adapter holds. Each row can set itself as the default,
 * open an editor, or be deleted after a confirm dialog. Delete and set-default go through two
 * ForumApi2 instances built on first use and share one ProgressDialog. On a response ret of 0 they
 * update the list, redraw, and tell the optional AdapterListener. Editing starts
 * AddShippingAddressActivity for a result on the host activity. A payload bind refreshes only the
 * fields named in the first payload Bundle.
 */
package com.talrotor.forum.activity.My.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.R;
import com.talrotor.forum.activity.My.wallet.AddShippingAddressActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter {
    private static final String TAG = "c";
    Activity activity;
    private LayoutInflater inflater;
    private ForumApi2<BaseResultEntity> deleteApi;
    private ForumApi2<BaseResultEntity> defaultApi;
    private ProgressDialog progressDialog;
    private TwoButtonDialog deleteDialog;
    private AdapterListener listener;
    /**
     * Positions captured by the row listeners index into this list. It is the adapter's own list
     * unless replaceData swaps in another one.
     */
    List<MyShippingAddressEntity.MyShippingAddressData> data;

    public ShippingAddressAdapter(Activity activity) {
        this.activity = activity;
        data = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // There is no footer here, so every position is an address row and the count equals the
        // list size.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is a single row layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.item_manage_address, parent, false);
        return new AddressViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            // pos is the bind-time position captured by the listeners. The full refresh after each
            // delete or default change rebinds every row, so captured positions match the list
            // again.
            final int pos = position;
            final MyShippingAddressEntity.MyShippingAddressData address = data.get(position);
            AddressViewHolder addressHolder = (AddressViewHolder) holder;
            addressHolder.name.setText(address.getName());
            addressHolder.phone.setText(address.getMobile());
            // Province, city, area and detail are joined with no separator. Parts "P", "C", "A"
            // and "D" show as "PCAD". A null part throws here, because String.concat and the call
            // on a null province both fail.
            addressHolder.address.setText(address.getProvince().concat(address.getCity()).concat(address.getArea()).concat(address.getDetail()));
            // An is_default of 0 shows the unchosen icon. Any other value shows the chosen one.
            if (address.getIs_default() == 0) {
                addressHolder.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
            } else {
                addressHolder.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
            }
            bindListeners(pos, address, addressHolder);
        }
    }

    /**
     * Attaches the four row click handlers. It is called from both bind paths so the captured pos
     * and address always match the row just bound.
     */
    private void bindListeners(final int pos, final MyShippingAddressEntity.MyShippingAddressData address, AddressViewHolder addressHolder) {
        addressHolder.defaultLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the default area of a row that is already default sends no request.
                if (address.getIs_default() == 0) {
                    setDefaultAddress(address.getAid(), pos);
                }

            }
        });

        addressHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(address);
            }
        });

        addressHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openEditor(address);

            }
        });
        addressHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The confirm dialog is created once and reused. Its OK and cancel listeners are
                // replaced on every delete tap, so OK acts on the row that opened the dialog.
                if (deleteDialog == null) {
                    deleteDialog = new TwoButtonDialog(activity);
                }
                deleteDialog.showWithTwoButtons(activity.getString(R.string.address_delete_notes), "确定", "取消");

                //确定的键的监听
                deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        deleteDialog.dismiss();


                        deleteAddress(address.getAid(), pos);
                    }
                });
                //取消的监听
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        deleteDialog.dismiss();
                    }
                });
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);

            final int pos = position;
            if (holder instanceof AddressViewHolder) {
                final MyShippingAddressEntity.MyShippingAddressData address = data.get(position);
                AddressViewHolder addressHolder = (AddressViewHolder) holder;
                for (String key : bundle.keySet()) {
                    switch (key) {
                        case "name":
                            addressHolder.name.setText(address.getName());
                            break;
                        case "mobile":
                            addressHolder.phone.setText(address.getMobile());
                            break;
                        // A change to any of the four address parts rebuilds the whole joined
                        // string. If several parts change, the string is set once per key.
                        case "province":
                        case "city":
                        case "area":
                        case "detail":
                            addressHolder.address.setText(address.getProvince().concat(address.getCity()).concat(address.getArea()).concat(address.getDetail()));
                            break;
                        case "is_default":
                            if (address.getIs_default() == 0) {
                                addressHolder.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
                            } else {
                                addressHolder.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                            }
                            break;
                    }
                }
                bindListeners(pos, address, addressHolder);
            }
        }

    }

    private void openEditor(MyShippingAddressEntity.MyShippingAddressData address) {
        Intent intent = new Intent(activity, AddShippingAddressActivity.class);
        intent.putExtra("type_address_edit", true);
        intent.putExtra("data_address_edit", address);
        // The request code 100 is registered on the host activity, so the edit result arrives
        // there and not in this adapter.
        activity.startActivityForResult(intent, 100);
    }

    private void deleteAddress(int id, final int pos) {
        // An id of 0 returns before any dialog is shown or request is sent.
        if (id == 0) {
            return;
        }

        if (deleteApi == null) {
            deleteApi = new ForumApi2<>();
        }


        // One ProgressDialog is shared by delete and set-default and created on first use.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        // The delete request is sent through deleteApi.fetchByAid with the address id.
        deleteApi.fetchByAid(id, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResultEntity response) {
                handleSuccess(response);

            }

            // On a network error the dialog closes and a toast appears. The list is left
            // unchanged.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Runs the base onSuccess and closes the dialog. Only when ret is 0 does it remove the
            // row at pos, redraw, call onDeleted and show a toast. Any other ret just closes the
            // dialog with no message.
            private void handleSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();

                if (response.getRet() == 0) {
                    data.remove(pos);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDeleted();
                    }
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Sends the id through defaultApi.deleteAddress, then moves the default flag in the local list
     * on success. The dialog and error handling match those of deleteAddress.
     */
    void setDefaultAddress(final int id, final int pos) {
        if (defaultApi == null) {
            defaultApi = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载中");

        }
        progressDialog.show();


        defaultApi.deleteAddress(id, new ResponseCallback<BaseResultEntity>() {

            @Override
            public void onSuccess(BaseResultEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            private void handleSuccess(BaseResultEntity response) {
                super.onSuccess(response);

                progressDialog.dismiss();
                if (response.getRet() == 0) {
                    // Every current default is cleared before pos is marked, so no other row keeps
                    // is_default 1. Example: with row 0 as default and a tap on row 2, row 0
                    // becomes 0, row 2 becomes 1, and the full refresh redraws both icons.
                    for (MyShippingAddressEntity.MyShippingAddressData item : data) {
                        if (item.getIs_default() == 1) {
                            item.setIs_default(0);
                        }
                    }
                    data.get(pos).setIs_default(1);
                    notifyDataSetChanged();
                    if(listener!=null){
                        listener.onDefaultChanged();
                    }
                }
            }
        });
    }


    /**
     * Copies the given entries into the adapter's own list and redraws. A null argument throws
     * from addAll.
     */
    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> addressDatas) {
        this.data.clear();
        this.data.addAll(addressDatas);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Edits made through it change what the adapter shows after
     * the next notify.
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void replaceData(List<MyShippingAddressEntity.MyShippingAddressData> dataList) {
        // Keeps the given list object itself and issues no notify, so the caller has to refresh
        // the view.
        this.data = dataList;
    }


    /**
     * Holds one address row's text views, default icon and the four clickable layouts wired by
     * bindListeners.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        ImageView defaultIcon;
        TextView name, phone, address;
        LinearLayout defaultLayout, editLayout, deleteLayout, addressLayout;

        AddressViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            address = (TextView) itemView.findViewById(R.id.tv_address_detail);
            defaultLayout = (LinearLayout) itemView.findViewById(R.id.ll_default);
            editLayout = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            defaultIcon = (ImageView) itemView.findViewById(R.id.iv_default);
        }
    }


    /**
     * The listener is optional. While it is null, delete and default changes still update the list
     * but send no callback.
     */
    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks fire only after a ret-0 response and a redraw. onDeleted comes after a row is
     * removed, and onDefaultChanged after the default flag moves.
     */
    public interface AdapterListener {
        void onDeleted();

        void onDefaultChanged();

    }
}

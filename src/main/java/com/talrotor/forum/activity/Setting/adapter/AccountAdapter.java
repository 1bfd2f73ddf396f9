/*
 * Lists the saved login accounts so the user can switch between them or add another. Adapter
 * positions are laid out as a header at 0, one account per data entry at 1..n, and an add row at
 * n+1, so the data index is always the position minus one. Tapping a non-current account calls
 * AccountManager.login behind a progress dialog. Success, or a login reported through updateValue,
 * sets needRestart, which the host reads later. updateCount drops deleted accounts from the same
 * list object the caller passed to setData.
 */
package com.talrotor.forum.activity.Setting.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talrotor.forum.activity.LoginActivity;
import com.talrotor.forum.entity.login.UserLoginEntity;
import com.talrotor.forum.util.AccountManager;
import com.talrotor.forum.util.DensityUtil;
import com.talrotor.forum.util.ImageLoader;
import com.talrotor.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理列表：第一行是提示，然后是保存的账号（类型1，可左滑删除），最后一行“添加账号”。
 * 点击其他账号即切换到该账号；切换或登录了别的账号后 needRestart() 为 true，返回时重启首页。
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ACCOUNT = 1;
    private static final int TYPE_ADD = 2;

    private final Context context;
    /**
     * Never null, because setData swaps a null argument for an empty list. The passed list itself
     * is kept, not copied, so removals in updateCount also change the caller's list.
     */
    private List<UserLoginEntity> data = new ArrayList<>();
    /**
     * Only ever set to true; once an account switch or login happens, it stays true for the
     * adapter's life.
     */
    private boolean needRestart = false;
    /**
     * Created on the first switch and reused; every login callback dismisses it.
     */
    private ProgressDialog progressDialog;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserLoginEntity> list) {
        data = list == null ? new ArrayList<UserLoginEntity>() : list;
        notifyDataSetChanged();
    }

    public List<UserLoginEntity> getData() {
        return data;
    }

    public boolean needRestart() {
        return needRestart;
    }

    /** 当前登录账号所在的行（adapter 位置），没有则为 -1 */
    public int getCurrentUserPosition() {
        // Matches by uid and returns the first hit, shifted by one for the header; for example, a
        // match at data index 2 gives position 3.
        int uid = UserManager.getInstance().getUid();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUid() == uid) {
                return i + 1;
            }
        }
        return -1;
    }

    /** 登录了账号（收到登录成功的通知）：返回时要重启首页 */
    public void updateValue(int value) {
        // The value argument is not read; any call marks a restart and rebinds the rows.
        needRestart = true;
        notifyDataSetChanged();
    }

    /** 某个账号（uid）已被删除 */
    public void updateCount(int uid) {
        // Walks backwards so removing an entry does not shift the indices still to be checked;
        // every entry with that uid is removed, not just the first.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getUid() == uid) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With an empty list the count is 2, so position 1 is the add row, not an account.
        if (position == getItemCount() - 1) {
            return TYPE_ADD;
        }
        return TYPE_ACCOUNT;
    }

    @Override
    public int getItemCount() {
        return data.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = DensityUtil.dp2px(context, 15.0F);
        // Account rows are built in code: a 45 dp avatar, a name that takes the spare width, and a
        // state label at the right end. Header and add rows share one plain TextView holder,
        // styled by view type below.
        if (viewType == TYPE_ACCOUNT) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = DensityUtil.dp2px(context, 45.0F);
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.rgb(51, 51, 51));
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = padding;
            row.addView(name, nameParams);
            TextView state = new TextView(context);
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            row.addView(state);
            return new AccountViewHolder(row, avatar, name, state);
        }
        TextView text = new TextView(context);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_HEADER) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(Color.rgb(153, 153, 153));
            text.setText("点击账号可快速切换，左滑可删除账号");
        } else {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.rgb(51, 51, 51));
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.WHITE);
            text.setText("添加账号");
        }
        return new TextViewHolder(text);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only account rows use AccountViewHolder, so the instanceof check picks them out. Header
        // rows get no binding, and add rows get only a click listener.
        if (holder instanceof AccountViewHolder) {
            final UserLoginEntity entity = data.get(position - 1);
            AccountViewHolder accountHolder = (AccountViewHolder) holder;
            ImageLoader.loadResizedImage(accountHolder.avatar, "" + entity.getAvatar(), 100, 100);
            // Falls back to the phone number when the user name is empty.
            accountHolder.name.setText(TextUtils.isEmpty(entity.getUserName()) ? entity.getPhone() : entity.getUserName());
            // Computed at bind time from UserManager's uid, so the label moves only after
            // notifyDataSetChanged rebinds the rows.
            final boolean current = position == getCurrentUserPosition();
            if (current) {
                accountHolder.state.setText("当前使用");
                accountHolder.state.setTextColor(Color.rgb(21, 191, 255));
            } else if (entity.getIsWrong()) {
                accountHolder.state.setText("需重新登录");
                accountHolder.state.setTextColor(Color.rgb(249, 63, 37));
            } else {
                // Clearing the text is needed because holders are reused; without it, a row could
                // keep a label from another account.
                accountHolder.state.setText("");
            }
            accountHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the account already in use does nothing.
                    if (!current) {
                        switchAccount(entity);
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // check_login is passed as false when opening LoginActivity to add an account.
                    intent.putExtra("check_login", false);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void switchAccount(UserLoginEntity entity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在切换账号");
        }
        progressDialog.show();
        AccountManager.login(context, entity, new AccountManager.LoginCallback() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // Rebinding after success lets the current-account label be recomputed from
                // UserManager.
                needRestart = true;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                // An empty error text falls back to a generic switch-failed message.
                Toast.makeText(context, TextUtils.isEmpty(error) ? "切换账号失败" : error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequireSms() {
                progressDialog.dismiss();
            }
        });
        // For entities with login type 0, the dialog is closed right after the login call returns,
        // without waiting for a callback.
        if (entity.getLoginType() == 0) {
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps direct references to the views created in onCreateViewHolder, so binding needs no
     * lookups.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;
        final TextView state;

        AccountViewHolder(View itemView, SimpleDraweeView avatar, TextView name, TextView state) {
            super(itemView);
            this.avatar = avatar;
            this.name = name;
            this.state = state;
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Supplies rows of saved login users to a list-style widget, showing each user name and passing
 * taps on the row or on its delete control to two callbacks set from outside. getView reuses a
 * recycled row through the holder stored in its tag, and each callback receives the row's position
 * in users.
 */
package com.talrotor.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrotor.forum.R;
import com.talrotor.forum.entity.login.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is kept by reference, so changes made to it show up on the next getCount
     * or getView.
     */
    List<UserLoginEntity> users;
    LayoutInflater inflater;

    public PhoneClickListener phoneClickListener;
    public DeleteListener deleteListener;

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row is inflated and tagged with a new holder; a recycled row brings its
        // holder in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.pop_login_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.phone.setText(users.get(i).getUserName());
        // Listeners are reset on every call so the captured index matches the row's current
        // position; the listener fields are read at tap time, so setting them after getView still
        // takes effect.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onClick(i);
            }
        });
        holder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClickListener.onClick(i);
            }
        });

        return view;
    }

    public void setPhoneClickListener(PhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }


    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview)
        TextView phone;
        @BindView(R.id.delete)
        LinearLayout delete;
        @BindView(R.id.linear_phone)
        LinearLayout linear_phone;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface PhoneClickListener {
        void onClick(int i);
    }

    public interface DeleteListener {
        void onClick(int i);
    }
}

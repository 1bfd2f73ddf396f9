/*
 * List adapter that shows each EmojiItem as a square Fresco SimpleDraweeView loaded from the
 * item's drawable resource id. getView creates a view and ViewHolder only when no recycled cell is
 * given, and rebinds the image and scale type on every call.
 */
package com.talrotor.forum.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.talrotor.forum.emoji.entity.EmojiItem;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {
	private final Context context;
	private List<EmojiItem> items;
	private int width;

	public ImageListAdapter(Context context, List<EmojiItem> items,
			int width) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.items = (items == null ? new ArrayList<EmojiItem>(0)
				: items);
		this.width = width;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			// Cells are one eleventh of the given width: a width of 1080 gives 98-pixel squares,
			// with 10 pixels of padding on each side.
			int itemWidth = width / 11;
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
					itemWidth));
			imageView.setPadding(10, 10, 10, 10);
			holder.image = imageView;
			convertView = imageView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Uri uri = Uri.parse("res:///" + items.get(position).getResId());
		holder.image.setImageURI(uri);
		GenericDraweeHierarchy hierarchy = holder.image.getHierarchy();
		// the last cell uses a different scale type from the others
		if (position == items.size() - 1) {
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
		} else {
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		}
		return convertView;
	}

	private static class ViewHolder {
		SimpleDraweeView image;
	}

}

/*
 * Feeds a list of AppItem entries to a list view, one row per item with icon, name and activation
 * reward. Each row's button gets an AppActClickListener for that item. Rows are recycled through a
 * holder kept in the view tag. The list is held by reference, so count and rows follow whatever
 * the caller puts in it.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.data.entity.AppItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class AppActAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	/**
	 * Package-visible so AppActClickListener can launch activities and services through it.
	 */
	Context context;

	public AppActAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		// The row index doubles as item id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		AppActHolder holder = null;
		// A recycled view already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (v != null) {
			holder = (AppActHolder) v.getTag();
		} else {
			// Inflated with a null parent, so the ListView does not supply the layout root's
			// params.
			v = inflater.inflate(R.layout.app_act_item, null);
			holder = new AppActHolder();
			holder.nameView = (TextView) v.findViewById(R.id.name_view);
			holder.scoreView = (TextView) v.findViewById(R.id.score_view);
			holder.iconView = (ImageView) v.findViewById(R.id.icon_view);
			holder.buttonLayout = (LinearLayout) v.findViewById(R.id.btn_view);
			v.setTag(holder);
		}

		AppItem item = (AppItem) items.get(position);

		// The icon loads asynchronously through Universal Image Loader, with options built from
		// icon_default.
		ImageLoader.getInstance().displayImage(
				item.getIconUrl(),
				holder.iconView,
				ImageOptions
						.getOptions(R.drawable.icon_default));

		holder.nameView.setText(item.getName());
		// For example, a score of 20 shows as "激活可得20".
		holder.scoreView.setText("激活可得" + item.getScore());
		// A new listener is set on every bind, replacing the one a recycled row held for its
		// previous item.
		bindAppClick(holder.buttonLayout, item, position);

		return v;
	}

	private void bindAppClick(View buttonLayout, AppItem item, int position) {
		buttonLayout.setOnClickListener(new AppActClickListener(this,item));
	}

	static class AppActHolder {
		ImageView iconView;
		TextView nameView;
		TextView scoreView;
		LinearLayout buttonLayout;
	}
}

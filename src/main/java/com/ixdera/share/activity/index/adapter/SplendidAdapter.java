/*
 * Binds a list of AdItem objects to grid cells. A new cell is inflated only when no recycled one
 * is given, and each image is loaded through the shared ImageLoader with a default picture.
 */
package com.ixdera.share.activity.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.AdItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 精彩推荐 grid of the home page: each AdItem shows its image and title.
 */
public class SplendidAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The list is held by reference, not copied. Changes to it show after notifyDataSetChanged,
	 * and every element must be an AdItem.
	 */
	private List items;

	public SplendidAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.round_trip_discovery_griditem, null);
		}
		AdItem item = (AdItem) items.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		ImageView icon = (ImageView) convertView.findViewById(R.id.activty_icon);
		ImageLoader.getInstance().displayImage(item.getImageUrl(), icon, ImageOptions.getOptions(R.drawable.fx_def));
		return convertView;
	}
}

/*
 * Fills a grid of discovery entries. Each cell shows the title and loads the icon of the
 * DiscoveryInfo at its position, with fx_def as the placeholder.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.DiscoveryInfo;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Stored as given; the elements must be DiscoveryInfo, because getView casts them.
	 */
	private List items;

	public DiscoveryAdapter(Context context, List lists) {
		this.context = context;
		this.items = lists;
		this.inflater = LayoutInflater.from(this.context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view holder is used: every call inflates a new cell and looks up both views again.
		convertView = this.inflater.inflate(R.layout.round_trip_discovery_griditem, null);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView icon = (ImageView) convertView.findViewById(R.id.activty_icon);
		title.setText(((DiscoveryInfo)items.get(position)).getTitle());
		ImageLoader.getInstance().displayImage(((DiscoveryInfo)items.get(position)).getIconUrl(), icon, ImageOptions.getOptions(R.drawable.fx_def));
		return convertView;
	}

}

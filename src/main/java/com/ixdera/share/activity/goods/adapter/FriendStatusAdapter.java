/*
 * Lists friends' activity entries, one row per DynamicItem, showing avatar, name, elapsed time,
 * status text, a picture, shop name and order count. Rows are recycled: a row is inflated and its
 * views looked up only when no convertView is offered, and after that the FriendHolder stored in
 * its tag is reused. Every field is written on each bind, so a recycled row carries nothing over
 * from its previous item.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.DynamicItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class FriendStatusAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference; each element is cast to DynamicItem when it is bound.
	 */
	private List items;
	
	public FriendStatusAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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
		FriendHolder holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder attached as the tag.
		if(convertView == null){
			holder = new FriendHolder();
			convertView = this.inflater.inflate(R.layout.round_trip_friends_status_listitem, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.friend_icon);
			holder.name = (TextView) convertView.findViewById(R.id.friend_name);
			holder.time = (TextView) convertView.findViewById(R.id.time_before);
			holder.status = (TextView) convertView.findViewById(R.id.friend_status);
			holder.involvedPic = (ImageView) convertView.findViewById(R.id.friend_involed_pic);
			holder.shop = (TextView) convertView.findViewById(R.id.friend_order_shop);
			holder.orderNums = (TextView) convertView.findViewById(R.id.order_nums);
			convertView.setTag(holder);
		}else{
			// Recycled rows were created by this method, so their tag is a FriendHolder.
			holder = (FriendHolder) convertView.getTag();
		}
		// Two images load per row: user_default is the avatar placeholder and icon_default the
		// placeholder for the picture.
		ImageLoader.getInstance().displayImage(((DynamicItem)items.get(position)).getIconUrl(), holder.icon, ImageOptions.getOptions(R.drawable.user_default));
		holder.name.setText(((DynamicItem)items.get(position)).getName());
		holder.status.setText(((DynamicItem)items.get(position)).getStatus());
		ImageLoader.getInstance().displayImage(((DynamicItem)items.get(position)).getPicUrl(), holder.involvedPic, ImageOptions.getOptions(R.drawable.icon_default));
		holder.shop.setText(((DynamicItem)items.get(position)).getShopName());
		holder.orderNums.setText(((DynamicItem)items.get(position)).getOrderNums());
		holder.time.setText(((DynamicItem)items.get(position)).getTimeBefore());
		return convertView;
	}
	
	/**
	 * Caches the seven views of a row so findViewById runs once per inflated row.
	 */
	static class FriendHolder{
		ImageView icon;
		TextView name;
		TextView time;
		TextView status;
		ImageView involvedPic;
		TextView shop;
		TextView orderNums;
	}
}

/*
 * Lists point records from FeedbackItem entries, showing each entry's time, name and point amount.
 * An icon marks whether the points were added or deducted. Rows are recycled with a
 * PointViewHolder stored as the view tag, built only when a fresh row is inflated.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.FeedbackItem;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 积分记录Adapter
 *
 */
public class PointAdapter extends BaseAdapter {

	private Context context = null;
	private List items = null;
	
	private LayoutInflater inflater;

	public PointAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointViewHolder holder;
		if (convertView != null) {
			// A recycled row was inflated in the else branch, so its tag is a PointViewHolder.
			holder = (PointViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.user_point_list_item, null);
			holder = new PointViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			holder.giftNameView = (TextView) convertView.findViewById(R.id.gift_name_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.optIcon = (ImageView) convertView.findViewById(R.id.opt_icon);
			convertView.setTag(holder);
		}
		FeedbackItem item = (FeedbackItem) items.get(position);
		holder.timeView.setText(item.getTime());
		holder.giftNameView.setText(item.getName());
		// A negative score counts as a deduction. Zero and positive scores show add_logo. The icon
		// is set in both branches so a recycled row never keeps the wrong one.
		if(item.getScore() < 0) {
			holder.optIcon.setBackgroundResource(R.drawable.low_logo);
			// The subtraction runs before the string concatenation, so the text carries no sign.
			// For example, a score of -20 displays 20 next to low_logo.
			holder.scoreView.setText(0 - item.getScore() + "");
		} else {
			holder.optIcon.setBackgroundResource(R.drawable.add_logo);
			holder.scoreView.setText(item.getScore() + "");
		}
		return convertView;
	}
	
	static class PointViewHolder {
		ImageView optIcon;
		TextView timeView;
		TextView giftNameView;
		TextView scoreView;
		
	}
}

/*
 * Shows a ranked friend list in which each row has an avatar loaded through ImageLoader, a name, a
 * score, a rank badge on the first three positions and two action icons. Each icon kind shares one
 * listener instance across the whole adapter. getView writes the row position into each icon's
 * view id, and the listeners read it back with getId to index the friends list, so a click
 * resolves against the list as it is when clicked.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.Friend;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {

	/**
	 * friends and context are package-private because AskForAddListener and ScoreExchangeListener
	 * read them directly on click.
	 */
	List friends;
	// 上下文对象
	Context context;
	// 布局填充器
	private LayoutInflater inflater;
	// 跳转到赠送的
	View.OnClickListener askForListener = new AskForAddListener(this);
	// 跳转到兑换的监听
	View.OnClickListener exchangeListener = new ScoreExchangeListener(this);

	public FriendListAdapter(Context context, List friends) {
		super();
		this.context = context;
		this.friends = friends;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return this.friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (convertView != null) {
			holder = (FriendViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.friends_circle_list_item, null);
			holder = new FriendViewHolder();
			holder.friendIcon = (ImageView) convertView.findViewById(R.id.friend_icon);
			holder.rankView = (ImageView) convertView.findViewById(R.id.rank_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.giveView = (ImageView) convertView.findViewById(R.id.give_view);
			holder.askForView = (ImageView) convertView.findViewById(R.id.ask_for_view);
			convertView.setTag(holder);
		}

		Friend item = (Friend) this.friends.get(position);
		ImageLoader.getInstance().displayImage(item.getIcon(), holder.friendIcon, ImageOptions.getOptions(R.drawable.user_default));
		// Reset to VISIBLE first, because a view recycled from row 3 or later may still be GONE.
		holder.rankView.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.rankView.setBackgroundResource(R.drawable.friend_rank_1);
		} else if (position == 1) {
			holder.rankView.setBackgroundResource(R.drawable.friend_rank_2);
		} else if (position == 2) {
			holder.rankView.setBackgroundResource(R.drawable.friend_rank_3);
		} else {
			holder.rankView.setVisibility(View.GONE);
		}

		holder.nameView.setText(item.getName());
		holder.scoreView.setText(item.getScore() + "");
		// The holder keeps direct view references, so replacing the ids with positions does not
		// disturb later binds of this row.
		holder.giveView.setId(position);
		holder.askForView.setId(position);
		holder.giveView.setOnClickListener(this.askForListener);
		holder.askForView.setOnClickListener(this.exchangeListener);
		return convertView;
	}

	static class FriendViewHolder {
		ImageView friendIcon;
		ImageView rankView;
		TextView nameView;
		TextView scoreView;
		ImageView giveView;
		ImageView askForView;
	}
}

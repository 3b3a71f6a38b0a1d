/*
 * Shows recommended friends in a grid, each with an avatar, a name and a button. On every bind the
 * button's view id is replaced by the row position, and a RecommendButtonListener that holds this
 * adapter is attached. No Context is kept; it is used only to create the inflater.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.Friend;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private List friends;
	// 布局填充器
	private LayoutInflater inflater;

	/**
	 * Stored package-private for code outside this class; its onItemClick receives a row position.
	 */
	RecommendItemCallback itemCallback;

	public RecommendAdapter(Context context, List friends,
			RecommendItemCallback itemCallback) {
		super();
		this.friends = friends;
		this.itemCallback = itemCallback;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		if (convertView != null) {
			holder = (RecommendViewHolder) convertView.getTag();
		} else {
			convertView = inflater
					.inflate(R.layout.recommend_gridview_item, null);
			holder = new RecommendViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_view);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_view);
			holder.button = (Button) convertView.findViewById(R.id.btn_view);
			convertView.setTag(holder);
		}

		Friend item = (Friend) friends.get(position);
		ImageLoader.getInstance().displayImage(item.getIcon(), holder.icon,
				ImageOptions.getOptions(R.drawable.user_default));
		holder.nameView.setText(item.getName());
		// As in FriendListAdapter, the row position travels in the button's view id, and the
		// holder's direct references make the replaced id harmless for later binds.
		holder.button.setId(position);
		// The listener is given only the adapter, so whatever it needs about the row must come
		// from the clicked view or the adapter's fields.
		holder.button.setOnClickListener(new RecommendButtonListener(this));
		return convertView;
	}

	static class RecommendViewHolder {
		ImageView icon;
		TextView nameView;
		Button button;
	}

	/**
	 * The position passed to onItemClick is an index into the friends list given to the
	 * constructor.
	 */
	public interface RecommendItemCallback {
		void onItemClick(int position);
	}

}

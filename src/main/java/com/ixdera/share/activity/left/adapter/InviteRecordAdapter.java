/*
 * Binds invited users into rows that show the mobile number, nickname, creation time followed by a
 * success note, and avatar, plus a button that opens that user's details. Each bind attaches a
 * fresh InviteLookClickListener holding the user's id, so the button never keeps the earlier user
 * of a recycled row.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.NewUser;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {

	/**
	 * Package-private so InviteLookClickListener can start its activity from it.
	 */
	Context context;

	private List items;

	private LayoutInflater inflater;

	public InviteRecordAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		InviteViewHolder holder;
		// A recycled row already carries its holder in the tag. Only new rows are inflated and
		// looked up, which limits findViewById to once per row view.
		if (null != view) {
			holder = (InviteViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.invite_record_list_item, null);
			holder = new InviteViewHolder();
			holder.mobileView = (TextView) view
					.findViewById(R.id.mobile_view);
			holder.timeView = (TextView) view
					.findViewById(R.id.createtime_view);
			holder.avatarView = (ImageView) view
					.findViewById(R.id.user_pic_view);
			holder.nickNameView = (TextView) view
					.findViewById(R.id.nike_name_view);
			holder.lookButton = (Button) view
					.findViewById(R.id.invite_look_btn);
			view.setTag(holder);
		}

		NewUser newUser = (NewUser) items.get(i);
		holder.mobileView.setText(newUser.getMobile());
		holder.nickNameView.setText(newUser.getNickName());
		holder.timeView.setText(newUser.getCreateTime() + " 成功邀请");

		ImageLoader.getInstance().displayImage(newUser.getAvatarUrl(),
				holder.avatarView,
				ImageOptions.getOptions(R.drawable.friend_default));

		bindLookListener(holder.lookButton, newUser.getUserId());

		return view;
	}

	private void bindLookListener(View view, final int userId) {
		// A layout without the look button leaves view null, and then no listener is set.
		if (null != view) {
			view.setOnClickListener(new InviteLookClickListener(this,userId));
		}
	}

	static class InviteViewHolder {
		TextView mobileView;
		TextView timeView;
		TextView nickNameView;
		ImageView avatarView;
		Button lookButton;
	}
}

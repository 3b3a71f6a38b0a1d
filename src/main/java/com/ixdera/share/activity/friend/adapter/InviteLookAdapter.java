/*
 * Shows a grid of invited friends. An unclaimed cell shows "收取" plus the score and claims it with
 * a request, while a cell with status 1 shows the claimed label instead. The adapter is also the
 * response listener: InviteScoreListener stores the clicked position in pendingPosition before
 * sending, and onSuccess marks that item with status 1 and redraws the grid. Tapping an icon
 * starts the friend-add-message action with that cell's mobile.
 */
package com.ixdera.share.activity.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.FriendItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class InviteLookAdapter extends BaseAdapter implements
		ResponseListener {

	Context context;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Set by InviteScoreListener just before each request and read in onSuccess to find the row to
	 * mark; it holds only the most recent click.
	 */
	int pendingPosition;

	public InviteLookAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteLookViewHolder holder = null;
		if (convertView != null) {
			holder = (InviteLookViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(
					R.layout.invite_look_gird_item, null);
			holder = new InviteLookViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.user_icon_view);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
			holder.hasGetView = (TextView) convertView.findViewById(R.id.has_get_view);
			convertView.setTag(holder);
		}

		FriendItem item = (FriendItem) this.items.get(position);
		ImageLoader.getInstance().displayImage(
				item.getIcon(), holder.icon,
				ImageOptions.getOptions(R.drawable.invite_look_default));
		// Status 1 means claimed: the score label is hidden and no claim click is bound here.
		if (item.getStatus() == 1) {
			holder.scoreView.setVisibility(View.GONE);
			holder.hasGetView.setVisibility(View.VISIBLE);
		} else {
			holder.hasGetView.setVisibility(View.GONE);
			holder.scoreView.setVisibility(View.VISIBLE);
			holder.scoreView.setText("收取" + item.getScore());
			this.bindScoreClick(holder.scoreView, item.getFriendId(),
					item.getFriendOfId(), position);
		}
		// Rebound on every bind, so a recycled cell opens the mobile of the item it now shows.
		this.bindMobileClick(holder.icon, item.getMobile());
		return convertView;
	}
	
	private void bindMobileClick(View view, String mobile) {
		view.setOnClickListener(new InviteMobileListener(this, mobile));
	}

	private void bindScoreClick(View view, int fId, int fofId,
			int position) {
		view.setOnClickListener(new InviteScoreListener(this, position, fId, fofId));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onSuccess(int requestCode, ApiResult result) {
		// Replies can arrive after the screen has closed, so nothing is updated or toasted then.
		// The cast requires the adapter to be built with an Activity context.
		if (this.context == null || ((Activity) context).isFinishing()) {
			return;
		}
		// Example: tapping cell 2 sets pendingPosition to 2. On success items[2] gets status 1,
		// and notifyDataSetChanged rebinds cell 2 with the claimed label.
		FriendItem item = (FriendItem) this.items.get(pendingPosition);
		item.setStatus(1);
		this.notifyDataSetChanged();
		ToastUtils.showShortToast(context, "恭喜~收取成功!");
	}

	@Override
	public void onFailure(int requestCode, int code, String message) {
		if (this.context == null || ((Activity) context).isFinishing()) {
			return;
		}
		// The server's message is shown unchanged, and the item keeps its status, so the cell can
		// be tapped again.
		ToastUtils.showShortToast(context, message);
	}
	
	static class InviteLookViewHolder {
		ImageView icon;
		TextView scoreView;
		TextView hasGetView;
	}
}

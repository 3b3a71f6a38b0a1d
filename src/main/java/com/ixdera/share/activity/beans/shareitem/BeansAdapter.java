package com.ixdera.share.activity.beans.shareitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.BeansTask;
import com.ixdera.share.view.RoundProgressBar;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * Renders BeansTask rows with a decorated left strip, an optional new badge, an icon, a title and
 * a description. Task type 9999 shows a round progress bar, and other tasks show the make-bean
 * marker. The strip background comes from a counter that advances once per inflated view, not per
 * position.
 */
public class BeansAdapter extends BaseAdapter {
	/* 左侧背景图序号，在 1 到 5 之间循环 */
	private int iconIndex = 1;
	private LayoutInflater inflater;
	private List items;
	private Context context;

	public BeansAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
		// The row index doubles as item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		BeansHolder holder = null;
		if (v != null) {
			holder = (BeansHolder) v.getTag();
		} else {
			v = inflater.inflate(R.layout.beans_list_item, null);
			holder = new BeansHolder();

			holder.leftView = (ImageView) v.findViewById(R.id.left_view);
			holder.newView = (ImageView) v.findViewById(R.id.new_view);
			holder.iconView = (ImageView) v
					.findViewById(R.id.signin_get_beans_icon_id);
			holder.titleView = (TextView) v.findViewById(R.id.title_view);
			holder.descView = (TextView) v.findViewById(R.id.desc_view);
			holder.makeBeanView = (ImageView) v.findViewById(R.id.make_bean);
			holder.progressView = (RoundProgressBar) v
					.findViewById(R.id.task_progress);


			// The strip is chosen only when a view is inflated. The first five inflated rows get
			// backgrounds 1 to 5 and the sixth gets 1 again, while recycled rows keep their strip
			// whatever position they show.
			switch (iconIndex) {
			case 1:
				holder.leftView
						.setBackgroundResource(R.drawable.beans_item_left_1);
				break;
			case 2:
				holder.leftView
						.setBackgroundResource(R.drawable.beans_item_left_2);
				break;
			case 3:
				holder.leftView
						.setBackgroundResource(R.drawable.beans_item_left_3);
				break;
			case 4:
				holder.leftView
						.setBackgroundResource(R.drawable.beans_item_left_4);
				break;
			case 5:
				holder.leftView
						.setBackgroundResource(R.drawable.beans_item_left_5);
				// Reset to 0 so the increment below brings it back to 1.
				iconIndex = 0;
				break;
			}
			++iconIndex;
			v.setTag(holder);
		}

		final BeansTask item = (BeansTask) items.get(position);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's badge state.
		if (item.getNewFlag() == 1) {
			holder.newView.setVisibility(View.VISIBLE);
		} else {
			holder.newView.setVisibility(View.GONE);
		}
		// The icon loads asynchronously through Universal Image Loader, with options built from
		// circle_default.
		ImageLoader.getInstance().displayImage(
				item.getIconUrl(),
				holder.iconView,
				ImageOptions.getOptions(
						R.drawable.circle_default));
		
		holder.titleView.setText(item.getTitle());
		holder.descView.setText(item.getDescription());

		// Both branches set both views for the same recycling reason, so a row switching task type
		// shows only one of them.
		if (item.getTaskType() == 9999) {
			holder.makeBeanView.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.VISIBLE);
			holder.progressView.setProgress(item.getProgress());
		} else {
			holder.makeBeanView.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.GONE);
		}
		return v;
	}

	static class BeansHolder {
		ImageView leftView;
		ImageView newView;
		ImageView iconView;
		TextView titleView;
		TextView descView;
		ImageView makeBeanView;
		RoundProgressBar progressView;
	}
}

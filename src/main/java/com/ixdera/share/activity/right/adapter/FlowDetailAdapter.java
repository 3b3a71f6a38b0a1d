/*
 * Renders one row per FlowItem with the plan name, its total followed by "M", a progress bar and a
 * usage percentage. The percentage is computed as used * 100 / total from the item's values. Rows
 * are recycled with a FlowViewHolder stored as the view tag.
 */
package com.ixdera.share.activity.right.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api2.model.FlowItem;
import com.unicom.vobao.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 流量详单Adapter
 *
 */
public class FlowDetailAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call and only read inside that call.
	 */
	private FlowItem currentItem;
	private LayoutInflater inflater;
	private Context context;
	private List items;

	public FlowDetailAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);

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
		FlowViewHolder holder;
		if (convertView != null) {
			// Recycled rows come from the else branch, so their tag always holds a FlowViewHolder.
			holder = (FlowViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.flow_detail_list_item, null);
			holder = new FlowViewHolder();
			holder.flowName = (TextView) convertView.findViewById(R.id.flowName_view); 
			holder.flowTotal = (TextView) convertView.findViewById(R.id.flow_total_view);
			holder.use = (TextView) convertView.findViewById(R.id.use_view);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.flow_progress_view);
			convertView.setTag(holder);
		}
		currentItem = (FlowItem) items.get(position);
		
		holder.flowName.setText(currentItem.getName());
		holder.flowTotal.setText(currentItem.getTotal() + "M");
		
		// Only the exact text "0.0" skips the division. Other zero forms such as "0" go through
		// the calculation and land in the count == 0.0 case below.
		if(!currentItem.getUsed().equals("0.0")) {
			// Worked example: used 12.5 of total 500 gives 12.5 * 100 / 500 = 2.5 percent.
			double count = Double.valueOf(currentItem.getUsed()) * 100 / Double.valueOf(currentItem.getTotal());
			
			DecimalFormat format = new DecimalFormat("#0.0");
			// Fractions between 0 and 1 become 1, and larger values are truncated. For example,
			// 0.3 gives 1 and 2.5 gives 2.
			int rate = 0 < count && count < 1 ? 1 : (int) count;
			holder.progress.setProgress(rate); // 设置ProgressBar进度保证最小进度为1
			if (count == 0.0) {
				holder.use.setText("0.0%");
			} else {
				// The #0.0 pattern keeps one decimal place and at least one integer digit, so 2.5
				// shows as 2.5% and 0.04 as 0.0%.
				holder.use.setText(format.format(count) + "%");
			}
		} else {
			// Progress is reset explicitly, since a recycled row may still show the previous
			// item's bar.
			holder.progress.setProgress(0);
			holder.use.setText("0%");
		}
		
		return convertView;
	}

	static class FlowViewHolder {
		TextView flowName;
		TextView flowTotal;
		TextView use;
		ProgressBar progress;
	}

	
}

/*
 * Binds help notices into rows that show a title and content, each with a button that opens the
 * notice's pictures. The row position is stored as the button's view id so HelpPicClickListener
 * can find the notice again in the adapter's items list.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.NoticeItem;
import com.unicom.vobao.R;

import java.util.List;

public class HelpCenterListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Package-private so HelpPicClickListener can look up the notice behind a clicked button.
	 */
	List items;

	private LayoutInflater inflater;

	public HelpCenterListAdapter(Context context, List items) {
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
		HelpViewHolder helpViewHolder;
		if (null != view) {
			helpViewHolder = (HelpViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.help_center_list_item, null);
			helpViewHolder = new HelpViewHolder();
			helpViewHolder.titleView = (TextView) view
					.findViewById(R.id.help_title_view);
			helpViewHolder.contentView = (TextView) view
					.findViewById(R.id.help_text_view);
			helpViewHolder.imageView = (ImageView) view
					.findViewById(R.id.help_img_view);
			helpViewHolder.lookButton = (ImageView) view
					.findViewById(R.id.look_help_img);
			view.setTag(helpViewHolder);
		}

		NoticeItem noticeItem = (NoticeItem) items.get(i);
		helpViewHolder.titleView.setText(noticeItem.getTitle());
		helpViewHolder.contentView.setText(noticeItem.getContent());

		// The button's id is overwritten with the position on each bind, so after recycling it
		// points at the row now shown. For example, position 3 gives id 3, which the click
		// resolves to items.get(3).
		helpViewHolder.lookButton.setId(i);
		helpViewHolder.lookButton.setOnClickListener(new HelpPicClickListener(this));
		return view;
	}

	static class HelpViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView imageView;
		ImageView lookButton;
	}
}

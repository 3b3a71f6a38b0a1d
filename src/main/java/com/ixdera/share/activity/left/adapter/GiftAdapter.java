/*
 * Binds a list of GiftItem records to list rows, one row per element, each cast to GiftItem.
 * getView inflates user_gift_list_item only when no recycled row is given and caches its four
 * child views in a GiftViewHolder kept as the row's tag. It then fills in the image, time, name
 * and an optional card password line. The constructor keeps the caller's list reference, so
 * getCount and the rows follow whatever that list holds when the list is redrawn.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.GiftItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 礼品记录Adapter
 *
 */
public class GiftAdapter extends BaseAdapter {

	private Context context = null;
	private List items = null;
	private LayoutInflater inflater;

	public GiftAdapter(Context context, List items) {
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
		GiftViewHolder holder;
		if (convertView != null) {
			// Recycled rows were built by the else branch below, so their tag always holds a
			// GiftViewHolder with all four views set.
			holder = (GiftViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.user_gift_list_item, null);
			holder = new GiftViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.gift_img_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
			holder.giftNameView = (TextView) convertView.findViewById(R.id.gift_name_view);
			holder.cardNoView = (TextView) convertView.findViewById(R.id.card_no_view);
			convertView.setTag(holder);
		}

		GiftItem giftRecord = (GiftItem) items.get(position);

		// The image loads into the row's reused ImageView, with icon_default handed to
		// ImageOptions to build this row's display options.
		ImageLoader.getInstance().displayImage(giftRecord.getImageUrl(), holder.imageView,
				ImageOptions.getOptions(R.drawable.icon_default));

		holder.timeView.setText(giftRecord.getTime());
		holder.giftNameView.setText(giftRecord.getName());

		String cardNo = giftRecord.getCardNo();
		// Null or empty hides the card line. Both branches set visibility because a recycled row
		// may still be hidden from an item that had no card number.
		if (TextUtils.isEmpty(cardNo)) {
			holder.cardNoView.setVisibility(View.GONE);
		} else {
			// Html.fromHtml renders the label as plain text and the number in red through the font
			// tag.
			holder.cardNoView.setText(Html.fromHtml("卡密码:<font color='red'>" + cardNo + "</font>"));
			holder.cardNoView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class GiftViewHolder {
		ImageView imageView;
		TextView timeView;
		TextView giftNameView;
		TextView cardNoView;
	}
}

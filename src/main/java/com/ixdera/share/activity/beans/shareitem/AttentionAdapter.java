/*
 * Renders AttentionItem rows with a platform logo, a status label, an image, a name and reward
 * text. The holder is created lazily from the view tag, so one check covers both fresh and
 * recycled views. Clicks on rows are handled outside this adapter.
 */
package com.ixdera.share.activity.beans.shareitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api2.model.AttentionItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class AttentionAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public AttentionAdapter(Context context, List items) {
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
		if (v == null) {
			// Inflated with a null parent, so the ListView does not supply the layout root's
			// params.
			v = inflater.inflate(R.layout.attention_list_item, null);
		}
		AttentionItem item = (AttentionItem) items.get(position);

		// A freshly inflated view has no tag yet, so it is filled once here and reused on later
		// binds.
		AttentionHolder holder = (AttentionHolder) v.getTag();
		if (holder == null) {
			holder = new AttentionHolder();
			holder.attentionImage = (ImageView) v
					.findViewById(R.id.attention_img_view);
			holder.attentionText = (TextView) v
					.findViewById(R.id.attention_view);
			holder.nameView = (TextView) v.findViewById(R.id.name_view);
			holder.descView = (TextView) v.findViewById(R.id.desc_view);
			holder.logoView = (ImageView) v.findViewById(R.id.logo_view);
			holder.itemLayout = (RelativeLayout) v
					.findViewById(R.id.item_layout);
			v.setTag(holder);
		}

		// Only platform type 1 gets the weixin logo; every other value, including 0 or unknown
		// types, gets the yixin logo.
		if (item.getPlatformType() == 1) {
			holder.logoView.setBackgroundResource(R.drawable.sns_weixin);
		} else {
			holder.logoView.setBackgroundResource(R.drawable.sns_yixin);
		}

		int actionType = item.getStatus();
		// A status outside 0 to 2 leaves the label untouched, so a recycled row keeps the previous
		// item's text.
		if (actionType == 0) {
			holder.attentionText.setText("未绑定");
		} else if (actionType == 1) {
			holder.attentionText.setText("领币");
		} else if (actionType == 2) {
			holder.attentionText.setText("已绑定");
		}
		// The image loads asynchronously through Universal Image Loader, with options built from
		// icon_default.
		ImageLoader.getInstance().displayImage(
				item.getImageUrl(),
				holder.attentionImage,
				ImageOptions
						.getOptions(R.drawable.icon_default));
		holder.nameView.setText(item.getName());
		// Integer concatenation: a score of 50 gives "绑定可得50闪币".
		holder.descView.setText("绑定可得" + item.getScore() + "闪币");
		return v;
	}

	static class AttentionHolder {
		ImageView attentionImage;
		TextView attentionText;
		TextView nameView;
		TextView descView;
		ImageView logoView;
		RelativeLayout itemLayout;
	}
}

package com.ixdera.share.activity.beans.shareitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.ShareItem;
import com.ixdera.util.BitmapScaler;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * Renders ShareItem rows with text, a share count, an image and a share button. Images load
 * through Universal Image Loader with a ShareImageLoadListener built from the adapter, row index,
 * view and URL. Items whose image status is 2 get the error picture without any load.
 * setScaledBitmap fits a bitmap into a box a third of the screen wide and 250 high.
 */
public class ShareAdapter extends BaseAdapter {
	Context context;
	List items;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;

	public ShareAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		// Built once and shared by every row, using the loading and load-error backgrounds.
		displayOptions = ImageOptions.buildOptions(
				R.drawable.weibo_pic_load_bg,
				R.drawable.weibo_pic_load_error_bg);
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
	public View getView(final int position, View v, ViewGroup parent) {
		ShareHolder holder = null;
		if (v != null) {
			holder = (ShareHolder) v.getTag();
		} else {
			// Inflated with a null parent, so the ListView does not supply the layout root's
			// params.
			v = inflater.inflate(R.layout.share_list_item, null);
			holder = new ShareHolder();
			holder.contentView = (TextView) v.findViewById(R.id.content_view); // 文本内容
			holder.shareCountView = (TextView) v
					.findViewById(R.id.share_count_view); // 分享次数
			holder.imageView = (ImageView) v.findViewById(R.id.img_view); // 图像
			holder.shareButton = (TextView) v.findViewById(R.id.share_btn); // 分享
			v.setTag(holder);
		}
		
		ShareItem item = (ShareItem) items.get(position);

		holder.contentView.setText(item.getContent());
		// Appending "" turns the int into text; passing the int itself would make setText treat it
		// as a string resource id.
		holder.shareCountView.setText(item.getShareCount() + "");
		// 如果是错误
		if (item.getImageStatus() == 2) {
			// A recycled row may still show, or be loading, the picture of the item it showed.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView
					.setImageResource(R.drawable.weibo_pic_load_error_bg);
		} else {
			// Universal Image Loader ties display tasks to the view, so a newer request on a
			// recycled row replaces the older one.
			loadImage(holder.imageView, item.getImageUrl(), position);
		}

		// A fresh listener per bind carries the current position, replacing the one a recycled row
		// held.
		holder.shareButton.setOnClickListener(new ShareItemClickListener(this, position));
		return v;
	}

	final void loadImage(final ImageView imageView, String url, final int index) {
		ImageLoader.getInstance().displayImage(
				url,
				imageView,
				displayOptions,
				
				new ShareImageLoadListener(this, index, imageView, url));
	}

	protected boolean setScaledBitmap(final Bitmap bitmap,
			final ImageView imageView) {
		try {
			// For example, a 1080-pixel-wide screen gives a target box 360 wide by 250 high,
			// scaled in FIT mode.
			imageView.setImageBitmap(BitmapScaler.scaleBitmap(bitmap,  DisplayUtils.getScreenWidth(context)/3, 250,
					BitmapScaler.ScaleMode.FIT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	static class ShareHolder {
		TextView contentView;
		TextView shareCountView;
		ImageView imageView;
		TextView shareButton;
	}
}

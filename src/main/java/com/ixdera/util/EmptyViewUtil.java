/*
 * Swaps the content of a list area for a centred no-data image.
 */
package com.ixdera.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unicom.vobao.R;

public class EmptyViewUtil {

	/**
	 * 列表无数据时，用居中的无数据图片替换container中的内容
	 */
	public static void showEmptyView(Context context, ViewGroup container) {
		ImageView emptyView = new ImageView(context);
		emptyView.setImageResource(R.drawable.no_data);
		// CENTER draws the image at its own size, without scaling it to the container.
		emptyView.setScaleType(ImageView.ScaleType.CENTER);
		container.removeAllViews();
		container.addView(emptyView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}

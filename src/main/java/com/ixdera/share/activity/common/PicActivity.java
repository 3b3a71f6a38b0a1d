/*
 * Shows the comma-separated URLs of the "pics" extra as pages in a ViewPager, one PicFragment for
 * each URL, opening at the "index" extra. A row of indicator images below marks the current page;
 * showPageTips builds it first in onCreate and can rebuild it later, and PageChangeListener
 * receives the activity and the URL array. With no URLs it shows a toast and finishes.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览Activity
 * 
 * 
 */
public class PicActivity extends BaseFragmentActivity {

	private LinearLayout tipLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The layout reference is dropped once the activity is destroyed.
		tipLayout = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		tipLayout = (LinearLayout) findViewById(R.id.pic_tip_layout);
		String pics = getIntent().getStringExtra("pics");
		int index = getIntent().getIntExtra("index", 0);
		if (!TextUtils.isEmpty(pics)) {
			ViewPager pager = (ViewPager) findViewById(R.id.picPager);
			List<PicFragment> fragments = new ArrayList<PicFragment>();
			// String.split drops trailing empty entries, e.g. "a,b," gives two pages and index 1
			// marks the second indicator.
			String[] picList = pics.split(",");
			for (String pic : picList) {
				fragments.add(PicFragment.newInstance(pic));
			}
			showPageTips(index, picList.length);
			// The adapter is set before setCurrentItem, so the jump to index takes effect.
			pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
			pager.setOnPageChangeListener(new PageChangeListener(this, picList));
			pager.setCurrentItem(index);
		} else {
			ToastUtils.showShortToast(context, "无预览图片");
			finish();
		}
	}
	
	/**
	 * 设置图片预览导航提示
	 * @param currentIndex 当前图片下标
	 * @param size 图片数量
	 */
	final void showPageTips(int currentIndex, int size) {
		// The row is cleared first so each call rebuilds the indicators instead of adding more.
		tipLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView tipView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 10 is in raw pixels, not dp.
			params.setMargins(10, 0, 0, 0);
			tipView.setLayoutParams(params);
			if (currentIndex == i) {
				tipView.setBackgroundResource(R.drawable.index_ad_tip1); // 选中背景
			} else {
				tipView.setBackgroundResource(R.drawable.index_ad_tip2);
			}
			tipLayout.addView(tipView);
		}
	}

}

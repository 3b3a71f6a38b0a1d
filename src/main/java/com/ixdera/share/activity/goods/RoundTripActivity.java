/*
 * Hosts two swipeable pages under a two-tab header with a sliding underline cursor. Tab clicks
 * only change the pager's page. selectTab restyles the tabs, and moveCursor animates the cursor
 * between the two halves of the screen; both are package-visible for a page-change listener.
 * currentIndex records where the cursor sits, so moveCursor has to be called once per page change
 * to stay in step.
 */
package com.ixdera.share.activity.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.unicom.vobao.R;

import java.util.ArrayList;

/**
 * 逛一逛主界面
 * 
 */
public class RoundTripActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView discoveryTab;
	private TextView friendsTab;
	private ViewPager viewPager;

	// 记录当前页面在pages的偏移位置
	private int currentIndex = 0;
	// 游标显示动画
	private ImageView cursorView;
	private int cursorWidth;
	// 游标的初始位置
	private int cursorOffset;
	// 保存所有的Fragment
	ArrayList pages;
	/**
	 * Index i holds the tab for page i, so selectTab can use a pager position directly as an index
	 * here.
	 */
	private int[] tabIds = { R.id.round_trip_discovery_id,
			R.id.round_trip_friendstatues_id };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.round_trip_layout);
		initViews();
		initCursor();
	}

	/**
	 * 初始化界面布局
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		discoveryTab = (TextView) findViewById(R.id.round_trip_discovery_id);
		friendsTab = (TextView) findViewById(R.id.round_trip_friendstatues_id);
		discoveryTab.setOnClickListener(this);
		friendsTab.setOnClickListener(this);
		titleView.setText("逛一逛");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new FinishClickListener(this));
		initViewPager();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.round_trip_viewpager);
		pages = new ArrayList();
		pages.add(new DiscoveryFragment());
		pages.add(new FriendDynamicFragment());
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
		viewPager.setOnPageChangeListener(new RoundTripPageChangeListener(this));
		viewPager.setCurrentItem(0);
	}

	/**
	 * 选择tab
	 * 
	 * @param position
	 */
	void selectTab(int position) {
		// Every tab is reset on each call, so exactly one tab shows the selected style when
		// position is 0 or 1. Any other position leaves no tab selected.
		for (int i = 0; i < tabIds.length; i++) {
			if (i == position) {
				((TextView) findViewById(tabIds[i]))
						.setTextAppearance(context,
								R.style.flow_oil_station_tab_item_text_select_style);
			} else {
				((TextView) findViewById(tabIds[i]))
						.setTextAppearance(context,
								R.style.flow_oil_station_tab_item_text_style);
			}
		}
	}

	/**
	 * 初始化游标
	 */
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line);
		cursorWidth = bitmap.getWidth(); // 得到游标的宽度

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor inside half the screen. With screenW 720 and cursorWidth 120, the
		// offset is (360 - 120) / 2 = 120 pixels.
		cursorOffset = (screenW / 2 - cursorWidth) / 2;

		// The background drawable is stretched to half of DisplayUtils' scaled screen width and
		// keeps the bitmap's height.
		final int scaledWidth = DisplayUtils.getScaledScreenWidth(dm) / 2;
		final Drawable drawable = ImageOptions.createScaledDrawable(bitmap, scaledWidth,
				bitmap.getHeight());
		cursorView.setBackgroundDrawable(drawable);
		Matrix matrix = new Matrix();
		// Shifts the image by cursorOffset so the cursor starts centered under the first tab.
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	/**
	 * 切换游标
	 * 
	 * @param position
	 *            要切换到的id
	 */
	final void moveCursor(int position) {
		// One step spans a full half screen. With the numbers above, 120 * 2 + 120 = 360, so
		// moving from page 0 to page 1 translates from 0 to 360.
		final int gap = cursorOffset * 2 + cursorWidth;
		final int start = currentIndex * gap;
		final int end = position * gap;

		final Animation animation = new TranslateAnimation(start, end, 0, 0);
		// 切换动画偏移
		currentIndex = position;

		// Fill-after keeps the cursor at the end point after the 300 ms run. The next animation
		// starts from currentIndex, which was already updated above.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursorView.startAnimation(animation);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.round_trip_discovery_id:
			viewPager.setCurrentItem(0);
			break;

		case R.id.round_trip_friendstatues_id:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}

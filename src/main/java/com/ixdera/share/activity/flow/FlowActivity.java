package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.unicom.vobao.R;

import java.util.ArrayList;

/**
 * 找流量: three pager tabs of flow packages (订购, 兑换, 优惠), one FlowListFragment per category. A
 * cursor image under the tabs slides to the selected one.
 */
public class FlowActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Positions match pager page indexes and the list categories (index + 1).
	 */
	private int[] tabIds = { R.id.flow_add_oil_station_id, R.id.flow_exchange_id, R.id.flow_discount_id };
	/**
	 * Holds a FlowListFragment at every page index, as FlowActivityPageListener expects.
	 */
	ArrayList fragments = new ArrayList();
	private ViewPager pager;
	private ImageView cursorView;
	private int currentIndex = 0;
	private int cursorOffset;
	private int cursorWidth;
	// Opened from the flow notification: back goes to the main tabs.
	private boolean isFlow;
	private int redirectFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_fragment_layout);
		Intent intent = getIntent();
		isFlow = intent.getBooleanExtra("isFlow", false);
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("找流量");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		initPager();
		initCursor();
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.page);
		// Tab i lists category i + 1; category 2 is the exchange list.
		for (int i = 0; i < tabIds.length; i++) {
			fragments.add(FlowListFragment.newInstance(i, i + 1));
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		// FlowListFragment drops its list when its view is destroyed, so every page is kept alive.
		pager.setOffscreenPageLimit(tabIds.length - 1);
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new FlowActivityPageListener(this));
		pager.setCurrentItem(0);
		selectTab(0);
	}

	void selectTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextAppearance(context,
					i == index ? R.style.flow_oil_station_tab_item_text_select_style
							: R.style.flow_oil_station_tab_item_text_style);
		}
	}

	/**
	 * Slides the cursor from the previous tab to the one at index.
	 */
	void onTabChanged(int index) {
		// One step is a full tab width.
		int offset = (cursorOffset * 2) + cursorWidth;
		Animation ani = new TranslateAnimation(offset * currentIndex, offset * index, 0, 0);
		currentIndex = index;
		ani.setFillAfter(true);
		ani.setDuration(300);
		cursorView.startAnimation(ani);
	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Margin that centres the cursor in one tab.
		cursorOffset = (dm.widthPixels / tabIds.length - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back_btn_id) {
			goBack();
			return;
		}
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i]) {
				pager.setCurrentItem(i);
			}
		}
	}

	private void goBack() {
		// Started from the notification or without a login, there is no screen below this one.
		if (isFlow || redirectFlag == 2) {
			startActivity(new Intent("activity.vobao.tab"));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

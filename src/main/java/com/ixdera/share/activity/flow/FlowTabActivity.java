/*
 * Base for the flow screens with tabs over a ViewPager. A subclass calls initTabs first, which
 * sets the layout and measures the cursor, and then fills fragments and the pager. Tab clicks only
 * move the pager; restyling the tabs and sliding the cursor happen in selectTab and onTabChanged,
 * which the page listeners call. currentIndex keeps the cursor's tab between slides.
 */
package com.ixdera.share.activity.flow;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.unicom.vobao.R;

import java.util.ArrayList;

/**
 * Tabs over a pager of fragments (找流量, 流量兑换, 流量订购). A cursor image under the tabs slides
 * to the selected one; the back button and the back key leave through goBack.
 */
abstract class FlowTabActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Positions match pager page indexes.
	 */
	private int[] tabIds;
	/**
	 * The pages in pager order. The page listeners cast by position.
	 */
	ArrayList fragments = new ArrayList();
	ViewPager pager;
	private ImageView cursorView;
	private int currentIndex = 0;
	private int cursorOffset;
	private int cursorWidth;

	/**
	 * Shows the layout, binds the back button and the tabs, and places the cursor under the first tab.
	 */
	void initTabs(int layoutId, int[] tabIds) {
		setContentView(layoutId);
		this.tabIds = tabIds;
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.page);
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		// Width of the decoded cursor image. It is used for both the centring margin and the slide
		// step.
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Margin that centres the cursor in one tab.
		cursorOffset = (dm.widthPixels / tabIds.length - cursorWidth) / 2;
		// Example: with a 720-pixel-wide screen, 3 tabs and a 120-pixel cursor, the margin is (240
		// - 120) / 2 = 60, and the matrix shifts the cursor image right by 60.
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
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
		// The slide starts from the old tab's position. With the numbers above, the step is 60 * 2
		// + 120 = 240, so moving from tab 0 to tab 2 slides from 0 to 480.
		Animation ani = new TranslateAnimation(offset * currentIndex, offset * index, 0, 0);
		currentIndex = index;
		ani.setFillAfter(true);
		ani.setDuration(300);
		cursorView.startAnimation(ani);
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

	abstract void goBack();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// The back key is consumed here, so the system never closes the screen by itself;
			// goBack has to call finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

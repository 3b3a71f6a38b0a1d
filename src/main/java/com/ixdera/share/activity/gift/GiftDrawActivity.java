/*
 * Hosts a two-page pager for one gift: the draw page (GiftDrawFragment) at index 0 and a record
 * list (FlowRecordFragment) at index 1, with a sliding cursor under two tab labels. The launch
 * intent supplies the gift and message ids, and onNewIntent reuses the same two fragments,
 * pointing them at the new gift instead of creating new ones. Tab clicks only change the pager
 * item, and PageChangeListener then calls back into moveCursor and selectTab, so both tab actions
 * take one path. Back handling depends on the redirectFlag read at creation, and the title bar's
 * right button posts a favorite request for the current gift.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.share.activity.flow.FlowRecordFragment;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDrawActivity extends BaseFragmentActivity implements
		OnClickListener, ResponseListener {
	private int[] tabIds = { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id };
	/**
	 * Position matters: PageChangeListener and initPager cast index 0 to GiftDrawFragment and
	 * index 1 to FlowRecordFragment.
	 */
	ArrayList fragments = new ArrayList();
	private ImageView cursorView;
	/**
	 * Page the cursor is currently drawn under; moveCursor uses it as the animation start.
	 */
	private int currentIndex = 0;
	private int cursorOffset;
	private int cursorWidth;
	int giftId;
	private int msgId;
	private int clickIndex;
	/**
	 * Read only in onCreate, so a later onNewIntent keeps the flag from the first launch.
	 */
	private int redirectFlag;
	private Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gift_draw_info_layout);
		launchIntent = getIntent();
		redirectFlag = launchIntent.getIntExtra("redirectFlag", 0);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		launchIntent = intent;
		initViews();
		// The new adapter put the pager back on the info page without a page-selected event.
		moveCursor(0);
		selectTab(0);
	}

	private void initViews() {
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
		initPager();
		initCursor();
	}

	private void initPager() {
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("奖品");
		giftId = launchIntent.getIntExtra("giftId", 0);
		msgId = launchIntent.getIntExtra("msgId", 0);
		clickIndex = launchIntent.getIntExtra("clickIndex", 0);
		int sendType = launchIntent.getIntExtra("sendType", 0);
		int msgStatus = launchIntent.getIntExtra("msgStatus", 0);
		if (sendType == 2 && msgStatus != 1) {
			// When sendType is 2 and msgStatus is not 1, the session's entry for msgId is updated
			// with -1.
			UserSession.getInstance(context).updateSysMsg(msgId, -1);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.page);
		// The list is filled only on the first call; later calls from onNewIntent retarget the
		// existing fragments.
		if (fragments.size() == 0) {
			fragments.add(GiftDrawFragment.newInstance(0, giftId, msgId));
			fragments.add(FlowRecordFragment.newInstance(6, giftId));
		} else {
			((GiftDrawFragment) fragments.get(0)).updateGift(giftId, msgId);
			((FlowRecordFragment) fragments.get(1)).resetList();
		}
		// A new adapter is set on each call, even when the fragment list is reused.
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new PageChangeListener(this));
		pager.setCurrentItem(0);

		findViewById(R.id.flow_bag_info_id).setOnClickListener(
				new TabClickListener(0, pager));
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(
				new TabClickListener(1, pager));
	}

	/**
	 * Only moves the pager; cursor and tab styling follow from the page-selected callback.
	 */
	public class TabClickListener implements OnClickListener {
		private int tabIndex = 0;
		private ViewPager pager;

		public TabClickListener(int index, ViewPager pager) {
			tabIndex = index;
			this.pager = pager;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * Gives the selected tab the highlighted style and every other tab in tabIds the normal style.
	 */
	void selectTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			if (i == index) {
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.title_bar_right_btn_id:
			// Request id 25 is what onSuccess matches to show the success toast.
			EmptyResultHandler handler = new EmptyResultHandler(context, 25,
					this);
			Map params = new HashMap();
			// The current giftId is sent as the favorite target, with processType fixed at 5.
			params.put("favoriteId", giftId);
			params.put("processType", 5);
			handler.request("FavoritePost", R.string.in_sc, params);
			break;
		}
	}

	private void goBack() {
		// Flag 2 reopens the tab screen before finishing; flag 1 broadcasts a refresh carrying
		// clickIndex so the opener can update its list; any other value just finishes.
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.vobao.tab"));
			finish();
		} else if (redirectFlag == 1) {
			Intent intent = new Intent();
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 5);
			MsgReceiver.sendRefresh(context, intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key goes through goBack so the same redirect rules apply as for the
		// title bar button.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;

		}
		return false;
	}

	@Override
	public void onSuccess(int id, ApiResult result) {
		// Responses can arrive after the activity is destroyed, so they are dropped then.
		if (isDestroyed) {
			return;
		}
		switch (id) {
		case 25:
			ToastUtils.showShortToast(context, "收藏成功!");
			break;
		}
	}

	@Override
	public void onFailure(int id, int error, String msg) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, msg);
	}

	final void moveCursor(int index) {
		// One step spans a whole tab: both side gaps plus the cursor width, which equals the tab
		// width up to rounding. With a 720 px screen and a 100 px cursor, cursorOffset is 130, so
		// the step is 360 and moving from page 0 to 1 slides from x 0 to 360.
		int offset = (cursorOffset * 2) + cursorWidth;
		Animation ani = new TranslateAnimation(offset * currentIndex, offset
				* index, 0, 0);
		currentIndex = index;
		// Fill-after keeps the cursor at its end position once the animation stops.
		ani.setFillAfter(true);
		ani.setDuration(300);
		cursorView.startAnimation(ani);
	}

	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.flow_viewpager_item_aim_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Two tabs, so each tab gets half the screen width.
		int tabWidth = dm.widthPixels / 2;
		// Centres the cursor inside the first tab; integer division drops any odd pixel.
		cursorOffset = (tabWidth - cursorWidth) / 2;
		int scaledWidth = DisplayUtils.getScaledScreenWidth(dm) / 2;
		cursorView.setBackgroundDrawable(ImageOptions.createScaledDrawable(
				bitmap, scaledWidth, bitmap.getHeight()));
		Matrix matrix = new Matrix();
		// The initial matrix offset places the cursor under tab 0 before any animation runs.
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}
}

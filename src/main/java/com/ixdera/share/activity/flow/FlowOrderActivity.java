package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import java.util.ArrayList;

/**
 * 流量订购: two pager tabs, the package info (FlowInfoFragment) and its order records
 * (FlowRecordFragment). A cursor image under the tabs slides to the selected one.
 */
public class FlowOrderActivity extends BaseFragmentActivity implements View.OnClickListener,
		FlowChangeFragment.FlowChangeCallback {
	private int[] tabIds = { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id };
	/**
	 * Info at 0 and records at 1. FlowPageChangeListener casts by these positions.
	 */
	ArrayList fragments = new ArrayList();
	/**
	 * The flow shown now: the "id" extra, or the recommend last picked on the info page.
	 */
	int flowId;
	private int msgId;
	private int clickIndex;
	private int redirectFlag;
	private ViewPager pager;
	private ImageView cursorView;
	private int currentIndex = 0;
	private int cursorOffset;
	private int cursorWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_flow_info_layout);
		// Read only at creation, so a later intent does not change how back navigates.
		redirectFlag = getIntent().getIntExtra("redirectFlag", 0);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.flow_bag_info_id).setOnClickListener(this);
		findViewById(R.id.flow_bag_list_tab_id).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.page);
		pager.setOnPageChangeListener(new FlowPageChangeListener(this));
		initPager(getIntent());
		initCursor();
		updateTab(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This instance is reused for another flow: the pages reload from the new extras.
		setIntent(intent);
		initPager(intent);
	}

	private void initPager(Intent intent) {
		String flowName = intent.getStringExtra("flowName");
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText(TextUtils.isEmpty(flowName) ? "流量订购" : flowName);
		flowId = intent.getIntExtra("id", 0);
		msgId = intent.getIntExtra("msgId", 0);
		clickIndex = intent.getIntExtra("clickIndex", 0);
		int sendType = intent.getIntExtra("sendType", 0);
		int msgStatus = intent.getIntExtra("msgStatus", 0);
		// Opening a sendType 2 message whose status is not 1 updates it in the session with -1.
		if (sendType == 2 && msgStatus != 1) {
			UserSession.getInstance(context).updateSysMsg(msgId, -1);
		}
		// The first call builds the fragments. Later calls reuse them and only reload their data.
		if (fragments.size() == 0) {
			fragments.add(FlowInfoFragment.newInstance(0, flowId, msgId, this));
			fragments.add(FlowRecordFragment.newInstance(1, flowId));
			pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		} else {
			((FlowInfoFragment) fragments.get(0)).updateFlow(flowId, msgId);
			((FlowRecordFragment) fragments.get(1)).resetList();
		}
		pager.setCurrentItem(0);
	}

	/**
	 * A recommend picked on the info page: the records follow the new flow when next shown.
	 */
	@Override
	public void onSelected(int flowId) {
		this.flowId = flowId;
		((FlowRecordFragment) fragments.get(1)).resetList();
	}

	void updateTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextAppearance(context,
					i == index ? R.style.flow_oil_station_tab_item_text_select_style
							: R.style.flow_oil_station_tab_item_text_style);
		}
	}

	/**
	 * Slides the cursor from the previous tab to the one at index.
	 */
	void updatePage(int index) {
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
		// Two tabs, so the cursor is centred in half the screen width.
		cursorOffset = (dm.widthPixels / tabIds.length - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			goBack();
			break;
		case R.id.flow_bag_info_id:
			pager.setCurrentItem(0);
			break;
		case R.id.flow_bag_list_tab_id:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private void goBack() {
		// redirectFlag 2 opens the main tab screen, and 1 tells the message list to refresh the
		// clicked message. Any other value just closes.
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.vobao.tab"));
		} else if (redirectFlag == 1) {
			Intent intent = new Intent();
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 7);
			MsgReceiver.sendRefresh(context, intent);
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

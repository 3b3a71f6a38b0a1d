/*
 * Shared base for the order and exchange screens. onCreate builds the tabs and reads how back
 * should navigate. initPager then reads the flow from the intent, builds or reloads the two pages
 * and shows the first one. onNewIntent runs initPager again on this same instance. The detail page
 * reports a picked recommend through onSelected, which moves flowId and clears the records. goBack
 * uses redirectFlag to decide where leaving leads.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

/**
 * One flow package over two pager tabs: its detail page at 0 and its records (FlowRecordFragment)
 * at 1. The subclass gives the detail page, the records' type and its page listener.
 */
abstract class FlowProductActivity extends FlowTabActivity implements FlowChangeFragment.FlowChangeCallback {
	/**
	 * The flow shown now: the "id" extra, or the recommend last picked on the detail page.
	 */
	int flowId;
	/**
	 * The message this screen was opened from; 0 when the intent has none. It is passed to the
	 * detail page.
	 */
	private int msgId;
	/**
	 * Row of the clicked message. It is sent back to the message list when leaving with
	 * redirectFlag 1.
	 */
	private int clickIndex;
	private int redirectFlag;
	private final int layoutId;
	private final String title;
	/**
	 * Given to FlowRecordFragment.newInstance when the records page is built.
	 */
	private final int recordType;
	/**
	 * Put in the refresh intent when leaving with redirectFlag 1.
	 */
	private final int redirectType;

	FlowProductActivity(int layoutId, String title, int recordType, int redirectType) {
		this.layoutId = layoutId;
		this.title = title;
		this.recordType = recordType;
		this.redirectType = redirectType;
	}

	abstract Fragment newDetail(int flowId, int msgId);

	abstract void reloadDetail(int flowId, int msgId);

	abstract ViewPager.OnPageChangeListener newPageListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(layoutId, new int[] { R.id.flow_bag_info_id, R.id.flow_bag_list_tab_id });
		// Read only at creation, so a later intent does not change how back navigates.
		redirectFlag = getIntent().getIntExtra("redirectFlag", 0);
		pager.setOnPageChangeListener(newPageListener());
		initPager(getIntent());
		selectTab(0);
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
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText(TextUtils.isEmpty(flowName) ? title : flowName);
		// A missing extra gives 0 for flowId, msgId and clickIndex.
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
			fragments.add(newDetail(flowId, msgId));
			fragments.add(FlowRecordFragment.newInstance(recordType, flowId));
			pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		} else {
			reloadDetail(flowId, msgId);
			((FlowRecordFragment) fragments.get(1)).resetList();
		}
		// Every call, whether it builds or reloads the pages, returns the pager to the detail
		// page.
		pager.setCurrentItem(0);
	}

	/**
	 * A recommend picked on the detail page: the records follow the new flow when next shown.
	 */
	@Override
	public void onSelected(int flowId) {
		this.flowId = flowId;
		((FlowRecordFragment) fragments.get(1)).resetList();
	}

	@Override
	void goBack() {
		// redirectFlag 2 opens the main tab screen, and 1 tells the message list to refresh the
		// clicked message. Any other value just closes.
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.vobao.tab"));
		} else if (redirectFlag == 1) {
			Intent intent = new Intent();
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", redirectType);
			// The intent names the row to refresh. For example, clickIndex 3 with redirectType 7
			// when leaving the order screen.
			MsgReceiver.sendRefresh(context, intent);
		}
		finish();
	}
}

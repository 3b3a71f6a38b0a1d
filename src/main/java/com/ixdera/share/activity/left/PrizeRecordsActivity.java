/*
 * Prize record list: a RecordListActivity that pages through the GiftRecordList command, shows
 * rows with GiftAdapter and parses each page with a MessageListRequest.
 */
package com.ixdera.share.activity.left;

import android.widget.BaseAdapter;

import com.ixdera.api2.MessageListRequest;
import com.ixdera.api3.BaseRequest;
import com.ixdera.share.activity.left.adapter.GiftAdapter;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 我的奖品：分页列出抽中的奖品，有卡密码的一并显示
 */
public class PrizeRecordsActivity extends RecordListActivity {

	public PrizeRecordsActivity() {
		super(R.layout.prize_record_layout, "我的奖品", "GiftRecordList");
		// Set in the constructor so it is in place before the base onCreate attaches it to the
		// list.
		refreshListener = new PrizeRecordsRefreshListener(this);
	}

	@Override
	BaseAdapter createAdapter(List items) {
		return new GiftAdapter(context, items);
	}

	@Override
	BaseRequest createHandler() {
		return new MessageListRequest(this, 0, this);
	}
}

/*
 * Points record list: a RecordListActivity that pages through ScoreRecordList, shows rows with
 * PointAdapter and parses each page with a FeedbackListHandler.
 */
package com.ixdera.share.activity.left;

import android.widget.BaseAdapter;

import com.ixdera.api2.FeedbackListHandler;
import com.ixdera.api3.BaseRequest;
import com.ixdera.share.activity.left.adapter.PointAdapter;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 闪币记录：分页列出每次得到或花掉的闪币
 */
public class ScoreRecordsActivity extends RecordListActivity {

	public ScoreRecordsActivity() {
		super(R.layout.point_record_layout, "闪币记录", "ScoreRecordList");
		// Assigned before the base onCreate runs, because that is where it is attached to the list
		// view.
		refreshListener = new ScoreRecordsRefreshListener(this);
	}

	@Override
	BaseAdapter createAdapter(List items) {
		return new PointAdapter(context, items);
	}

	@Override
	BaseRequest createHandler() {
		return new FeedbackListHandler(this, 0, this);
	}
}

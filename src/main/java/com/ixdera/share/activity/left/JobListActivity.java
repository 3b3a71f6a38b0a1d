/*
 * Job picker. It checks the row of the job passed in, lets the user change the choice through
 * JobListItemClickListener, and on submit returns the adapter's selection as the activity result
 * with RESULT_OK.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.JobListAdapter;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

/**
 * 选择职业：单选列表，保存后把职业编号(jobId)和名称(jobName)交回资料编辑页
 */
public class JobListActivity extends BaseNormalActivity implements View.OnClickListener {
	JobListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_list_layout);
		TextView viewTitle = (TextView) findViewById(R.id.the_title_bar_text_id);
		viewTitle.setText("选择职业");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.submit_view).setOnClickListener(this);

		adapter = new JobListAdapter(context);
		// The job passed in as "jobId" starts checked; the adapter takes its 1-based row.
		int jobId = getIntent().getIntExtra("jobId", 0);
		int[] jobIds = getResources().getIntArray(R.array.jobIds);
		// Example: with jobIds {5, 9} and jobId 9, the loop stops at i = 1 and selects row 2. An
		// id not in the array, including the default 0 unless the array holds 0, selects nothing.
		for (int i = 0; i < jobIds.length; i++) {
			if (jobIds[i] == jobId) {
				adapter.setSelectedRow(i + 1);
				break;
			}
		}
		ListView listView = (ListView) findViewById(R.id.job_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new JobListItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			// Back finishes without calling setResult, so the caller gets RESULT_CANCELED.
			finish();
			break;
		case R.id.submit_view:
			// The adapter knows the job only once the checked row has been drawn.
			if (adapter.getSelectedName() == null) {
				ToastUtils.showShortToast(context, "请选择您的职业");
				return;
			}
			Intent data = new Intent();
			data.putExtra("jobId", adapter.getSelectedId());
			data.putExtra("jobName", adapter.getSelectedName());
			setResult(RESULT_OK, data);
			finish();
			break;

		default:
			break;
		}
	}
}

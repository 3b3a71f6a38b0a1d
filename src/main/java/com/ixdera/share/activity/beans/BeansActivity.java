/*
 * Loads the ways to earn coins once with the "ScoreEarningWay" request (id 0, no parameters) and
 * shows them in a list. The adapter and the item click listener are attached only when data
 * arrives; null data shows the empty view, and a failure shows the error and closes the screen. A
 * result with request code 100 updates the percent of the task whose id is 9999. onDestroy logs a
 * page event and clears the list.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.ixdera.api2.EarnScoreTypeHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.api.model.BeansTask;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.shareitem.BeansAdapter;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * &emsp;&emsp; 赚闪币
 * 显示赚币方式列表
 */
public class BeansActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {

	List beanList = new ArrayList();
	/**
	 * Stays null until the first successful load, so onActivityResult does nothing before then.
	 */
	private BeansAdapter adapter = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beans_list_layout );
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("赚闪币");
		findViewById( R.id.title_bar_back_btn_id ).setOnClickListener(this);
		loadScoreWays();
	}
	private void loadScoreWays(){
		EarnScoreTypeHandler handler = new EarnScoreTypeHandler( this, 0, this );
		handler.request("ScoreEarningWay", R.string.load_default, null);
	}
	@Override
	public void onClick(View v) {
		switch ( v.getId() ){
			case R.id.title_bar_back_btn_id:
				finish();
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ( requestCode==100 && resultCode == RESULT_OK && data != null
				&& adapter != null && beanList != null && beanList.size() > 0 ) {
			// A missing "percent" extra reads as 0, which is still written to the task.
			int percent = data.getIntExtra( "percent", 0 );
			Iterator iterator = beanList.iterator();
			while (iterator.hasNext()) {
				BeansTask beansTask = (BeansTask) iterator.next();
				// Only the first task with id 9999 is updated, and the method returns right after
				// the refresh.
				if( beansTask.getId() == 9999  ){
					beansTask.setPercent( percent );
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onSuccess(int reqId, ApiResult result) {
		if( !isDestroyed ){
			if( result.getData() != null ){
				ListView itemList = (ListView)findViewById( R.id.score_way_list );
				beanList.addAll((List) result.getData());
				// The adapter wraps beanList, so the percent change in onActivityResult shows
				// after notifyDataSetChanged.
				adapter = new BeansAdapter( context, beanList );
				itemList.setAdapter(adapter);
				itemList.setOnItemClickListener(itemClickListener);
			}else{
				LinearLayout listLayout = (LinearLayout)findViewById( R.id.list_layout );
				EmptyViewUtil.showEmptyView( context, listLayout );
			}
		}
	}

	@Override
	public void onFailure(int reqId, int errId, String errMsg) {
		if( !isDestroyed ){
			// 加载失败，失败的toast
			ToastUtils.showShortToast(context, errMsg);
			finish();
		}
	}
	/**
	 * A field initialiser, so the listener exists from construction, before onSuccess attaches it
	 * to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new BeansItemClickListener( this );
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logged on every destroy, so each visit to the screen counts once.
		StatsAgent.onEvent( context, "getbean_page_count" );
		/* 销毁资源 */
		if( beanList != null ){
			beanList.clear();
			beanList = null;
		}
	}
}

package com.ixdera.share.activity.beans;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.AppListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.api2.model.ApiError;
import com.ixdera.data.entity.AppItem;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.shareitem.AppActAdapter;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * &emsp;&emsp;　激活赚币
 * 激活成功后从列表中移除
 */
public class ActListActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener, BigBangReceiver.BigBangCallback {
	/**
	 * Shared with the adapter. onDestroy clears it and sets it to null, so late callbacks check it
	 * for null.
	 */
	List items = new ArrayList();
	int pageNo = 1;
	private PullToRefreshListView listView;
	private AppActAdapter adapter;
	private BigBangReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_get_beans_layout);
		// Delivers onSignInResult and onResult to this activity until it is unregistered in
		// onDestroy.
		receiver = new BigBangReceiver(context, this);
		receiver.register();
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("激活赚币");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView =  ((PullToRefreshListView)findViewById(R.id.beans_list_view));
		listView.setOnRefreshListener(new ActListRefreshListener(this));
		// Only a pull from the bottom triggers a load, which appends the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END );

		adapter = new AppActAdapter( this, items );
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		loadActivatableList();
	}

	/**
	 * 获取应用列表
	 */
	final  void loadActivatableList(){
		// The first page shows the load_default message. Later pages pass 0 and rely on the pull
		// indicator.
		int loading = R.string.load_default;
		if( pageNo > 1 ){
			loading = 0;
		}

		// The request id 5 is handed back as reqId; this screen does not branch on it.
		AppListHandler handler = new AppListHandler( context, 5, this );
		Map params = new HashMap();
		params.put( "pageNo", pageNo);
		handler.request( "AppActivatableList", loading, params );
	}

	AdapterView.OnItemClickListener itemClickListener = new ActListItemClickListener(this);

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
			case R.id.title_bar_back_btn_id:
				finish();
				break;
		}
	}

	@Override
	public void onSuccess(int reqId, ApiResult result) {
		if( !isDestroyed ){

			/*
			 * 解析数据，设置到view中
			 */
			List appItems = (List)result.getData();
			// A later page that comes back empty adds nothing. Only an empty first page shows the
			// empty view.
			if( appItems != null && appItems.size() > 0  ){
				items.addAll( appItems );
				adapter.notifyDataSetChanged();
			}else{
				if( pageNo == 1 ){
					LinearLayout listLayout = (LinearLayout)findViewById(R.id.list_layout);
					EmptyViewUtil.showEmptyView( context, listLayout );
				}
			}

			listView.onRefreshComplete();
			// Stops further pulls once the current page reaches the page count, e.g. page 3 of 3.
			if( result.getPageCount() <= result.getPageNo() ){
				listView.setMode( PullToRefreshBase.Mode.DISABLED );
			}
		}
	}

	@Override
	public void onFailure(int reqId, int errId, String errMsg) {
		if( !isDestroyed ){
			// 加载失败，失败的toast
			ToastUtils.showShortToast(context, errMsg);
			listView.onRefreshComplete();
			// A failed first page leaves nothing to show, so the screen closes. A failure on a
			// later page keeps the rows already loaded, and the next pull asks for that page again.
			if( pageNo == 1 ){
				finish();
			}else{
				pageNo--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( items != null ){
			items.clear();
			items = null;
		}
		if( receiver != null ){
			// Pairs with register() in onCreate.
			receiver.unregister();
			receiver = null;
		}
		listView = null;
		adapter = null;
	}

	@Override
	public void onSignInResult(int code, String packageName, ApiError error, String score) {
		// Only code 7 removes an item. The null checks cover broadcasts that arrive after
		// onDestroy has cleared the fields.
		if( listView != null && items != null && items.size() > 0 && adapter != null && code == 7 ){
			for( Iterator iterator = items.iterator(); iterator.hasNext(); ){
				AppItem item = ( AppItem )iterator.next();
				if( item.getKey().equals( packageName )){
					ToastUtils.showShortToast( context, "恭喜~激活成功！" );
					// Removing through the list is only safe because the method returns at once;
					// advancing the iterator afterwards would throw
					// ConcurrentModificationException.
					items.remove( item );
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public void onResult(int code, String packageName, int total, int score) {
		// 无操作
	}
}

/*
 * Lists follow targets fetched page by page with the "FollowList" request (id 0) and lets the user
 * bind one of two messaging apps. handleFollowItem either stores the item's id under ATTENTION_ID
 * and opens the app, or starts a guide screen that gets the id as an extra. When the screen
 * resumes with rows loaded and an id stored, postFollow sends "FollowPost" (id 14). Success marks
 * the matching row with state 2 and clears the stored id; failure shows the error and clears it
 * too.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.AppListRequest;
import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.api2.model.AttentionItem;
import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.beans.shareitem.AttentionAdapter;
import com.ixdera.util.DensityUtil;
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
 * &emsp;&emsp; 绑定赚币
 * 易信、微信关注绑定
 */
public class AttentionActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
	private PullToRefreshListView listView;
	List beanList = new ArrayList();
	int pageNo = 1;
	private AttentionAdapter adapter;
	/**
	 * Chooses the success toast for the follow post: 0 for binding, 1 for claiming coins, any
	 * other value shows none.
	 */
	int actionType;
	LocalPreference preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_get_beans_layout);
		initViews();
		loadFollowList( R.string.load_default);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The id is only posted once rows exist, since the success handler marks a row in
		// beanList; on the first resume after onCreate the list is still loading.
		if( beanList.size() > 0 ){
			int attentionId = new LocalPreference( context ).getInt(LocalPreference.LocalKey.ATTENTION_ID.name(), 0);
			// An id of 0 means none is pending; a stored id stays until a post reply clears it, so
			// each resume posts it again.
			if( attentionId != 0  ) {
				// 提交关注绑定
				postFollow(attentionId);
			}


		}
	}
	private void initViews() {
		preferences = new LocalPreference( context );
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("绑定赚币");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(AttentionActivity.this);

		listView =  ((PullToRefreshListView)findViewById(R.id.beans_list_view));
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		adapter = new AttentionAdapter( this, beanList );
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AttentionItemClickListener(this);
	PullToRefreshBase.OnRefreshListener refreshListener = new AttentionRefreshListener(this);
	final void handleFollowItem( AttentionItem item ){
		Intent intent=new Intent();
		// Type 2 uses openYixin and any other type uses openWeixin; each app is opened directly
		// only after its guide has been marked as skipped.
		if( item.getType() == 2 ){ // 易信
			if( preferences.getBoolean( LocalPreference.LocalKey.SKIP_YIXIN_TEACH.name(), false)){
				// The id is stored before the app opens so that onResume, on return, can post it.
				preferences.putInt( LocalPreference.LocalKey.ATTENTION_ID.name(), item.getId() );
				openYixin();
			}else{
				intent.setAction( "activity.vobao.yixinbandactivity");
				intent.putExtra( LocalPreference.LocalKey.ATTENTION_ID.name(), item.getId() );
			}

		}else{          // 微信
			if( preferences.getBoolean( LocalPreference.LocalKey.SKIP_WEIXIN_TEACH.name(), false)){
				preferences.putInt( LocalPreference.LocalKey.ATTENTION_ID.name(), item.getId() );
				openWeixin();
			}else{
				intent.setAction( "activity.vobao.weixinbandactivity");
				intent.putExtra( LocalPreference.LocalKey.ATTENTION_ID.name(), item.getId() );
			}
		}
		// The action is only set on the guide branches, so when the app was opened directly no
		// second activity starts.
		if( intent.getAction() != null ){
			startActivity(intent);
		}
	}
	final void loadFollowList( int dialogMsg) {
		// Request id 0 is the list and 14 is the follow post. onSuccess and onFailure branch on
		// these ids.
		AppListRequest handler = new AppListRequest(this, 0, this);
		Map params = new HashMap();

		params.put( "pageNo", pageNo);
		handler.request("FollowList", dialogMsg, params);
	}

	final void postFollow( int followId ){
		EmptyResultHandler handler = new EmptyResultHandler( this, 14, this );
		Map param = new HashMap();
		param.put("followId", followId);
		handler.request("FollowPost", R.string.in_dd_message, param);
	}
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
		if (!isDestroyed) {
			if (reqId == 0) {
				if (result.getData() != null) {
					// A non-null page is appended even when empty; null data on page 1 shows the
					// empty view and on later pages shows the all-loaded toast.
					beanList.addAll( (List) result.getData());
					listView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else if (result.getPageNo() == 1) {
					LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_layout);
					EmptyViewUtil.showEmptyView(context, listLayout);
				} else {
					/* 数据已经加载完成 */
					ToastUtils.showShortToast(context, "数据已加载完成");
				}

				listView.onRefreshComplete();
				// Pulling is disabled once the page just loaded is the last, e.g. pageNo 2 of
				// pageCount 2.
				if (result.getPageCount() <= result.getPageNo()) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}else if( reqId == 14 ) {
				if( actionType == 0 ){
					ToastUtils.showShortToast(context, "绑定成功");
				}else if( actionType == 1 ){
					ToastUtils.showShortToast(context, "领币成功");
				}

				LocalPreference localPreference = new LocalPreference( this );
				int attentionId = localPreference.getInt(LocalPreference.LocalKey.ATTENTION_ID.name(), 0);
				Iterator iterator = beanList.iterator();
				AttentionItem item;
				while (iterator.hasNext()) {
					item = (AttentionItem) iterator.next();
					// Only the first row whose id equals the stored id is changed, and the stored
					// id is removed only when such a row is found.
					if( item.getId() == attentionId) {
						item.setState( 2 );
						adapter.notifyDataSetChanged();
						localPreference.remove( LocalPreference.LocalKey.ATTENTION_ID.name());
						break;
					}
				}
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public void onFailure(int reqId, int errId, String errMsg) {
		if( !isDestroyed ){
			// Any failed list page closes the screen, unlike ActListActivity, which keeps later
			// pages and steps pageNo back.
			if( reqId == 0 ){
				// 加载失败，失败的toast
				ToastUtils.showShortToast(context, errMsg);
				finish();
				listView.onRefreshComplete();
			}else if( reqId == 14 ){
				// 加载失败，失败的toast
				ToastUtils.showShortToast(context, errMsg);
				// Clearing the id stops onResume from posting the same follow again.
				new LocalPreference( this ).remove( LocalPreference.LocalKey.ATTENTION_ID.name() );
			}


		}
	}

	private void openWeixin() {
		// Opens the app's launch intent only when its package is installed; otherwise a toast asks
		// the user to install it.
		if( DensityUtil.isAppInstalled( context, "com.tencent.mm" ) ){
			startActivity(getPackageManager().getLaunchIntentForPackage( "com.tencent.mm" ));
		}else{
			ToastUtils.showShortToast(context, "请先安装微信客户端");
		}
	}
	private void openYixin() {
		if( DensityUtil.isAppInstalled( context, "im.yixin" ) ){
			startActivity(getPackageManager().getLaunchIntentForPackage( "im.yixin" ));
		}else{
			ToastUtils.showShortToast(context, "请先安装易信客户端");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( beanList != null ){
			beanList.clear();
			beanList = null;
		}
		listView = null;
		adapter = null;
	}

}

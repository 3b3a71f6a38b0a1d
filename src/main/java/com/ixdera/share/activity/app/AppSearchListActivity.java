package com.ixdera.share.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api2.AppListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ApiError;
import com.ixdera.data.entity.AppItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.DownloadManager;
import com.ixdera.share.activity.app.adapter.AppListAdapter;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Search results screen for apps. It pages "AppSearch" results into one shared list and updates
 * each row's status from BigBangReceiver broadcasts.
 */
public class AppSearchListActivity extends BaseNormalActivity implements View.OnClickListener,
		ResponseListener, BigBangReceiver.BigBangCallback {

	private LinearLayout listLayout;
	private PullToRefreshListView listView;
	private List<AppItem> results = new ArrayList<AppItem>();
	private BigBangReceiver receiver;
	private AppListAdapter adapter;
	private String searchContent;
	/**
	 * Page number sent with each request; the empty-result branch treats 1 as the first load.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_search_list_layout);
		initViews();

		loadPage(R.string.load_default);

		// Registered only once; onDestroy unregisters it and nulls it again.
		if (receiver == null) {
			receiver = new BigBangReceiver(context, this);
			receiver.register();
		}
	}

	private void initViews() {
		searchContent = getIntent().getStringExtra("searchContent");
		TextView titleText = (TextView) findViewById(R.id.the_title_bar_text_id);
		titleText.setText("应用搜索");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		listView = (PullToRefreshListView) findViewById(R.id.app_list);
		((ListView) listView.getRefreshableView()).setDivider(null);
		((ListView) listView.getRefreshableView()).setDividerHeight(5);
		listView.setOnRefreshListener(new AppSearchRefreshListener(this));
		// Only pulling at the list end is enabled. It is switched to DISABLED once the server says
		// all results fit in one page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		int appType = getIntent().getIntExtra("appType", 0);
		// The adapter shares the results list, so appending to results and calling
		// notifyDataSetChanged is enough to redraw the rows.
		adapter = new AppListAdapter(context, results, appType,
				3);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}

	/**
	 * Sends the current page number and search text; the reply arrives through this activity's
	 * ResponseListener callbacks.
	 */
	void loadPage(int taskId) {
		AppListHandler handler = new AppListHandler(context,
				6, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("searchContent", searchContent);
		handler.request("AppSearch", taskId, params);
	}

	@Override
	public void onSuccess(int taskId, ApiResult apiResult) {
		// Replies after destroy are dropped, because results and listView are null by then.
		if (!isDestroyed) {
			List<AppItem> data = (List<AppItem>) apiResult.getData();
			// A null or empty page adds nothing. On page 1 it shows the empty view; later pages
			// only toast that loading is done.
			if (null != data && data.size() > 0) {
				results.addAll(data);
			} else {
				if (pageNo == 1) {
					// 第一次加载数据，显示空视图
					ToastUtils.showShortToast(context, "没有搜索到应用");
					EmptyViewUtil.showEmptyView(context, listLayout);
				} else {
					ToastUtils.showShortToast(context, "数据已加载完成");
				}
			}
			// Ends the pull animation whether or not data arrived.
			listView.onRefreshComplete();

			// For example, total 8 with pageSize 10 fits in one page, so further pulls are turned
			// off.
			if (apiResult.getTotal() <= apiResult.getPageSize()) {
				// 总条数不超过每页条数
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			refreshAdapter();
		}
	}

	private void refreshAdapter() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int taskId, int errorCode, String errorMsg) {
		// Any failure shows the server message and closes the screen.
		if (!(isDestroyed)) {
			ToastUtils.showShortToast(context, errorMsg);
			AppSearchListActivity.this.finish();
		}
	}

	/**
	 * Dispatches by requestId. 5, 2, 6 and 3 update the item matching the key and redraw the list;
	 * 4 and 1 touch only the visible row's button.
	 */
	@Override
	public void onResult(int requestId, String url, int position, int progress) {
		// Ignores broadcasts before any results exist or after onDestroy has cleared these fields.
		if (null == listView || null == results || results.size() <= 0 || null == adapter) {
			return;
		}
		
		if (requestId == 5) {
			onPackageStatus(url);
			return;
		}
		if (requestId == 2) {
			onInstallChecked(url);
			return;
		}
		if (requestId == 6) {
			onTaskStopped(url);
			return;
		}
		
		if (requestId == 3) {
			onDownloadFailed(url);
			return;
		}
		
		ListView listView1 = listView.getRefreshableView();
		// position must index results and that item must carry the same app key; otherwise nothing
		// changes.
		if (null == listView1 || position >= results.size()) {
			return;
		}
		AppItem item = results.get(position);
		if (!item.getAppKey().equals(url))
			return;
		// the list has a header row, so item views are offset by one
		int itemViewIndex = position + 1;
		int firstVisiblePosition = listView1.getFirstVisiblePosition();
		// For example, position 4 gives item view 5; with first visible 3 that row is child 2. A
		// negative index means the row is scrolled off above.
		int index1 = itemViewIndex - firstVisiblePosition;
		if (index1 < 0) {
			return;
		}

		View itemView = listView1.getChildAt(index1);
		// Null when the row is below the visible area.
		if (null == itemView) {
			return;
		}

		Button optBtn = (Button) itemView.findViewById(R.id.app_opt_btn);
		switch (requestId) {
		// 4 marks the item 8 and queues its download; 1 marks it 9 and shows progress.
		case 4:
			item.setStatus(8);
			startDownload(optBtn, url, position, item);
			break;

		case 1:
			item.setStatus(9);
			showProgress(optBtn, progress, url, position);
			break;
		}
	}

	/**
	 * Only requestId 7 with error code 3 sets the first app whose key matches to status 7 and
	 * shows the success toast.
	 */
	@Override
	public void onSignInResult(int requestId, String packageName,
			ApiError error, String appName) {
		if (null != listView && null != results && results.size() > 0 && null != adapter) {
			if (error.getCode() == 3 && requestId == 7) {
				Iterator<AppItem> it = results.iterator();
				while (it.hasNext()) {
					AppItem app = it.next();
					if (app.getAppKey().equals(packageName)) {
						app.setStatus(7);
						ToastUtils.showShortToast(context, "恭喜~" + appName + "成功！");
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	private void onPackageStatus(String url) {
		Iterator<AppItem> it = results.iterator();
		while (it.hasNext()) {
			AppItem app = it.next();
			url = url.substring(url.indexOf(":") + 1);
			if (app.getPackageName().equals(url)) {
				int status = app.getStatus();
				// Statuses 0, 1 and 2 become 3; any other status is kept.
				if (status != 0 && status != 1 && status != 2) {
					app.setStatus(app.getStatus());
				} else {
					app.setStatus(3);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Re-checks install state for the item with this key. If installed, statuses 0 to 2 become 3
	 * and others are kept; if not installed, it becomes 2.
	 */
	private void onInstallChecked(String url) {
		Iterator<AppItem> it = results.iterator();
		while (it.hasNext()) {
			AppItem app = it.next();
			if (app.getAppKey().equals(url)) {
				if (DensityUtil.isAppInstalled(context, app.getPackageName())) {
					int status = app.getStatus();
					if (status != 0 && status != 1 && status != 2) {
						app.setStatus(app.getStatus());
					} else {
						app.setStatus(3);
					}
				} else {
					app.setStatus(2);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Stopping sets status 1 for the first item with this key.
	 */
	private void onTaskStopped(String appKey) {
		Iterator<AppItem> it = results.iterator();
		while (it.hasNext()) {
			AppItem app = it.next();
			if (appKey.equals(app.getAppKey())) {
				app.setStatus(1);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * A failure also resets the item to status 1, after toasting its name.
	 */
	private void onDownloadFailed(String appKey) {
		Iterator<AppItem> it = results.iterator();
		while (it.hasNext()) {
			AppItem app = it.next();
			if (appKey.equals(app.getAppKey())) {
				ToastUtils.showShortToast(context, "\"" + app.getName() + "\"下载失败");
				app.setStatus(1);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * While downloading, tapping the button goes to AppSearchStopClickListener for this key.
	 */
	private void showProgress(Button optBtn, int progress, String url, int position) {
		optBtn.setText(progress + "%");
		optBtn.setOnClickListener(new AppSearchStopClickListener(this, url, optBtn));
	}
	
	/**
	 * The apk lives at the storage path plus "LLFB/apk/<name>.apk". An existing file at least
	 * fileSize bytes long is deleted before the task is queued under the appId string.
	 */
	private void startDownload(Button optBtn, String appKey, int position, AppItem item) {
		File file = new File(StorageUtils2.getStoragePath(context) + "LLFB/apk/" + item.getName() + ".apk");
		if (file.exists()) {
			if (file.length() >= item.getFileSize()) {
				// 文件存在，且完整
				file.delete();
			}
		}
		ApkDownloadTask task = new ApkDownloadTask(context, item.getName() + ".apk", item.getUrl(), position, item.getAppId() + "");
		DownloadManager.getInstance(context).addTask(task);
		optBtn.setText("等待");
		// No taps are taken on this row until a progress broadcast installs the stop listener.
		optBtn.setOnClickListener(null);
	}

	@Override
	protected void onDestroy() {
		// The null checks in onResult and onSignInResult rely on these fields being cleared here.
		super.onDestroy();
		if (null != receiver) {
			receiver.unregister();
			receiver = null;
		}

		if (null != results) {
			results.clear();
			results = null;
		}
		adapter = null;
		listLayout = null;
		listView = null;
	}
}

package com.ixdera.share.activity.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.DownloadManager;
import com.ixdera.api2.AppListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.model.ApiError;
import com.ixdera.api2.entity.AppData;
import com.ixdera.data.entity.AppItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.app.adapter.AppListAdapter;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.view.AdView;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.Logger;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the app list, chosen by index: 0 loads paged apps plus ads, 1 loads paged
 * recommendations, 2 loads the unpaged quick-sign list. It also reacts to download and sign-in
 * broadcasts.
 */
public class AppListFragment extends BaseFragment implements ResponseListener, BigBangReceiver.BigBangCallback {
	private int typeId;
	private int adLimit;
	private int appType;
	private int index;
	private List appList = new ArrayList();
	private List adList = new ArrayList();
	
	private PullToRefreshListView listView;
	private AppListAdapter adapter;
	private LinearLayout appListLayout;
	private LinearLayout listLayout;
	private LinearLayout adLayout;
	private AdView adView;
	private BigBangReceiver bigBangReceiver;
	/**
	 * Starts at 1 and rises by one on each pull-up before the request. Ads, the empty view and
	 * closing on failure all depend on it being 1.
	 */
	int pageNo = 1;
	
	static AppListFragment newInstance(int index, int appType) {
		AppListFragment f = new AppListFragment();

		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("appType", appType);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bigBangReceiver = new BigBangReceiver(getActivity(), this);
		bigBangReceiver.register();
		index = getArguments().getInt("index");
		appType = getArguments().getInt("appType");
		// Only tab 0 loads when created; the other tabs rely on loadData being called later.
		if (0 == index) {
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.app_list_fragment_layout, null);
		appListLayout = (LinearLayout) view.findViewById(R.id.app_list_layout);
		listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
		adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
		// Tab 0 shows at most 2 ads when appType is 1, otherwise 5.
		if (0 == index) {
			if (1 == appType) {
				adLimit = 2;
			} else {
				adLimit = 5;
			}
			adView = (AdView) view.findViewById(R.id.ad_view);
			adView.setHomeLayout(adLayout);
		} else {
			adLayout.setVisibility(View.GONE);
		}
		
		listView = (PullToRefreshListView) view.findViewById(R.id.app_list);
		((ListView) listView.getRefreshableView()).setDivider(null);
		((ListView) listView.getRefreshableView()).setDividerHeight(5);
		listView.setOnRefreshListener(new AppListRefreshListener(this));
		// Only pulling from the end is enabled, so a pull always asks for the next page, never a
		// reload.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new AppListAdapter(getActivity(), appList, appType, index);
		listView.setAdapter(adapter);
		
		// appList outlives the view, so a recreated view shows the items already loaded.
		if (appList.size() > 0) {
			appListLayout.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	/**
	 * Requests only while the list is empty; otherwise it just redraws. After onDestroy() the list is null
	 * and nothing happens.
	 */
	public void loadData() {
		if (null != appList) {
			if (0 == appList.size()) {
				requestByType(R.string.load_default);
			} else {
				updateViews(true);
			}
		}
	}

	final void refreshList() {
		// Later pages pass 0 as the request type, while the first load passes
		// R.string.load_default.
		requestByType(0);
	}
	
	private void requestByType(int type) {
		// An index outside 0 to 2 sends no request.
		switch (index) {
		case 0:
			requestAppList(type);
			break;
		case 1:
			requestRecommendList(type);
			break;
		case 2:
			requestQuickSignList(type);
			break;
		}
	}
	
	private void requestAppList(int type) {
		AppListHandler handler = new AppListHandler(getActivity(), 1, this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		// typeId is 3 for the app list, or 4 when appType is 2; recommendations use 1 or 2.
		typeId = 3;
		if (2 == appType) {
			typeId = 4;
		}
		params.put("typeId", typeId);
		handler.request("AppList", type, params);
	}
	
	private void requestRecommendList(int type) {
		AppListHandler handler = new AppListHandler(getActivity(), 2, this);
		Map params = new HashMap();
		params.put("pageNo", pageNo);
		typeId = 1;
		if (2 == appType) {
			typeId = 2;
		}
		params.put("typeId", typeId);
		handler.request("AppList", type, params);
	}
	
	private void requestQuickSignList(int type) {
		AppListHandler handler = new AppListHandler(getActivity(), 3, this);
		Map params = new HashMap();
		// Sends appType under "type" and no pageNo, so this list is not paged.
		params.put("type", appType);
		handler.request("AppQuickSignList", type, params);
	}
	
	private void updateViews(boolean isFirstLoad) {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
		// Ads are set only on tab 0's first page; with no ads the ad area is hidden.
		if (0 == index && isFirstLoad) {
			if (null != adList && adList.size() > 0 && null != adView) {
				adView.reset();
				adView.setAds(adList, adLimit, R.drawable.ad_default);
			} else {
				adLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onSuccess(int mothod, ApiResult result) {
		// Replies arriving after the view is gone are dropped, because the view fields may no
		// longer be usable.
		if (viewDestroyed) {
			return;
		}

		if (null != result) {
			AppData appData = (AppData) result.getData();
			if (null != appData) {
				// Ads are taken only from page 1 of tab 0, so later pages never add them again.
				if (0 == index && 1 == pageNo) {
					AdInfo adInfo = appData.getAdInfo();
					if (null != adInfo) {
						List list = adInfo.getAdList();
						if (null != list && list.size() > 0
								&& null != adList) {
							adList.addAll(list);
						}
					}
					}
				List list = appData.getAppList();
				if (null != list && list.size() > 0) {
					appList.addAll(list);
				} else {
					// An empty first page shows the empty view; an empty later page only shows an
					// end-of-data toast.
					if (1 == pageNo) {
						EmptyViewUtil.showEmptyView(getActivity(), listLayout);
					} else {
						ToastUtils.showShortToast(getActivity(), "数据已加载完成");
					}
				}
				appListLayout.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();

				// Stops further pulls once the last page has arrived, e.g. pageCount 3 and pageNo
				// 3.
				if (result.getPageCount() <= result.getPageNo()) {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				updateViews(1 == pageNo);
			}
		}
	}
	
	@Override
	public void onFailure(int mothod, int reason, String msg) {
		if (viewDestroyed) {
			return;
		}
		
		listView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), msg);
		// A failure on the first page closes the screen; on later pages the loaded items stay and
		// the next pull asks for the failed page again.
		if (1 == pageNo) {
			getActivity().finish();
		} else {
			pageNo--;
		}
	}
	
	@Override
	public void onDestroy() {
		// Afterwards the lists, receiver and views are null; the callbacks' null checks depend on
		// this.
		super.onDestroy();
		if (null != appList) {
			appList.clear();
			appList = null;
		}
		if (null != adList) {
			adList.clear();
			adList = null;
		}
		if (null != bigBangReceiver) {
			bigBangReceiver.unregister();
			bigBangReceiver = null;
		}
		listView = null;
		adapter = null;
		appListLayout = null;
		listLayout = null;
		adView = null;
		adLayout = null;
		adLimit = 0;
		
	}
	
	@Override
	public void onResult(int type, String name, int code, int progress) {
		// Download broadcasts are ignored once released, while the list is empty, and on the
		// quick-sign tab.
		if (null == listView || null == appList
				|| appList.size() <= 0 || null == adapter || 2 == index) {
			return;
		}
		if (type == 5) {// 按包名更新状态
			onPackageChanged(name);
		} else if (type == 2) {// 下载成功
			Logger.logError("log", "success:" + index);
			markInstalled(name);
		} else if (type == 6) {// 清除状态
			resetStatus(name);
		} else if (type == 3) {
			markDownloadFailed(name);
		} else {// 下载进度或等待下载
			ListView lv = (ListView) listView.getRefreshableView();
			// code is a position in appList; it is used only if in range and that item's apk name
			// matches.
			if (null == lv || appList.size() <= code) {
				return;
			}
			AppItem item = (AppItem) appList.get(code);
			if (item.getApkName().equals(name)) {
				// Shifted by one leading row, e.g. code 4 with first visible 2 gives child 3.
				// Off-screen rows are not touched.
				int visPos = code + 1 - lv.getFirstVisiblePosition();
				if (visPos >= 0) {
					View view = lv.getChildAt(visPos);
					if (null != view) {
						Button btn = (Button) view.findViewById(R.id.app_opt_btn);
						switch (type) {
						case 1:
							item.setStatus(9);
							showProgress(btn, progress, name, code);
							break;
						case 4:
							item.setStatus(8);
							startDownload(btn, name, code, item);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onSignInResult(int type, String name, ApiError error,
			String broadCastMsg) {

		if (null == listView || null == appList
				|| appList.size() <= 0 || null == adapter) {
			return;
		}

		if (type == 7) {
			// Removing inside the for-each is allowed only because the loop breaks right after the
			// change.
			for (AppItem item : (List<AppItem>) appList) {
				if (item.getApkName().equals(name)) {
					// On status 1 the quick-sign tab drops the item and other tabs mark it 7.
					// Otherwise the quick-sign tab drops it if signedCount > 0, or else copies the
					// counts.
					if (error.getStatus() == 1) {
						if (2 == index) {
							appList.remove(item);
						} else {
							item.setStatus(7);// 签到完成状态
						}
						// Only the tab whose index matches sourceIndex shows the success toast, so
						// other tabs stay silent.
						if (error.getSourceIndex() == index) {
							ToastUtils.showShortToast(getActivity(), "恭喜~" + broadCastMsg + "成功！");
						}
					} else {
						if (2 == index) {
							if (error.getSignedCount() > 0) {
								appList.remove(item);
							} else {
								item.setSignDays(error.getSignDays());
								item.setTotalDays(error.getTotalDays());
								item.setReward(error.getReward());
								item.setSignedCount(error.getSignedCount());
							}
							
							if (error.getSourceIndex() == index) {
								ToastUtils.showShortToast(getActivity(), "恭喜~" + broadCastMsg + "成功！");
							}
						} else {
							item.setStatus(7);// 签到完成状态
							if (error.getSourceIndex() == index) {
								ToastUtils.showShortToast(getActivity(), "恭喜~" + broadCastMsg + "成功!");
							}
						}
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	private void showProgress(Button button, int progress, String name, int code) {
		button.setText(String.valueOf(progress) + "%");
		button.setOnClickListener(new AppListStopClickListener(this, name, button));
	}
	
	/**
	 * 下载成功，按是否已安装更新状态
	 */
	private void markInstalled(String pkg) {
		for (AppItem item : (List<AppItem>) appList) {
			if (!item.getApkName().equals(pkg)) {
				continue;
			}
			// For an installed app, auth status 0 to 2 becomes status 3; any other auth status is
			// copied as is. An app that is not installed gets status 2.
			if (DensityUtil.isAppInstalled(getActivity(), item.getPackageName())) {
				int authStatus = item.getAuthStatus();
				if (authStatus == 0
						|| authStatus == 1
						|| authStatus == 2) {
					item.setStatus(3);
				} else {
					item.setStatus(item.getAuthStatus());
				}
			} else {
				item.setStatus(2);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 下载失败
	 */
	private void markDownloadFailed(String name) {
		for (AppItem item : (List<AppItem>) appList) {
			if (name.equals(item.getApkName())) {
				ToastUtils.showShortToast(getActivity(), "\"" + item.getName() + "\"" + "下载失败");
				item.setStatus(1);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 恢复初始状态
	 */
	private void resetStatus(String pkg) {
		for (AppItem item : (List<AppItem>) appList) {
			if (pkg.equals(item.getApkName())) {
				item.setStatus(1);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 开始下载
	 */
	private void startDownload(Button button, String name, int code, AppItem item) {
		// A file at least as large as the expected size is deleted so the download starts fresh; a
		// smaller partial file is kept.
		File file = new File(StorageUtils2.getStoragePath(getActivity()) + "LLFB/apk/" + item.getName() + ".apk");
		if (file.exists()) {
			long localSize = file.length();
			if (localSize >= item.getSize()) {
				file.delete();
			}
		}
		ApkDownloadTask task = new ApkDownloadTask(getActivity(), item.getName() + ".apk",
				item.getDownloadUrl(), code, String.valueOf(item.getId()));
		DownloadManager.getInstance(getActivity()).addTask(task);
		button.setText("等待");
		// The button stays inert until the next progress broadcast sets a stop listener.
		button.setOnClickListener(null);
	}

	private void onPackageChanged(String data) {
		for (AppItem item : (List<AppItem>) appList) {
			// Keeps the text after the first ':', e.g. "package:com.x" gives "com.x". Text without
			// ':' is kept whole.
			data = data.substring(data.indexOf(":") + 1);
			if (item.getPackageName().equals(data)) {
				int authStatus = item.getAuthStatus();
				if (authStatus == 0
						|| authStatus == 1
						|| authStatus == 2) {
					item.setStatus(3);
				} else {
					item.setStatus(item.getAuthStatus());
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
}

/*
 * Handles a pull past the end of the goods list by stamping the loading header with the current
 * date and time and then requesting the fragment's next page.
 */
package com.ixdera.share.activity.goods;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载下一页商品
 * 
 */
class AgioRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final AgioFragment fragment;

	AgioRefreshListener(AgioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase pullRefreshView) {
		final String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		final ILoadingLayout loadingLayout = pullRefreshView
				.getLoadingLayoutProxy();
		loadingLayout.setLastUpdatedLabel(label);
		// Raised before the request so that requestGoods sends the new page number. The fragment's
		// onFailure steps it back if the request fails.
		fragment.pageNo +=1;
		fragment.requestGoods(0);
	}
}

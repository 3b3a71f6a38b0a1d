/*
 * Lists the gifts for the try-your-luck screen in a grid and shows the user's current score above
 * it. The list is requested once when the screen is created, and the score text is refreshed on
 * each resume, so it reflects changes made on screens opened from here. The grid's adapter is
 * built around tryList; results are appended to that list and then the adapter is notified.
 */
package com.ixdera.share.activity.gift;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.GiftListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.gift.adapter.GiftGridAdapter;
import com.ixdera.user.UserSession;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.Logger;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaveTryActivity extends BaseNormalActivity implements
		OnClickListener, ResponseListener {
	private GridView gridView;
	private GiftGridAdapter adapter;
	private List tryList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_try_layout);
		initViews();
		loadList();
	}

	private void initViews() {
		((TextView) findViewById(R.id.the_title_bar_text_id))
				.setText("试手气");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.changeGridview);
		// A transparent selector removes the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GiftGridAdapter(context, tryList);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume is the point where the score label is brought up to date.
		Logger.logError("log", "HaveTryActivity onResume");
		((TextView) findViewById(R.id.score_view)).setText("您一共有"
				+ UserSession.getInstance(context).getScore());
	}

	private void loadList() {
		GiftListHandler handler = new GiftListHandler(this, 0, this);
		// The request sends an empty parameter map.
		handler.request("GiftList", R.string.load_default, new HashMap());
	}

	@Override
	public void onSuccess(int id, ApiResult result) {
		if (isDestroyed) {
			return;
		}
		// Null data shows the empty view in list_layout instead of the grid contents.
		if (result.getData() != null) {
			// Appended, not replaced; a single load per activity keeps the list free of repeats.
			tryList.addAll((List) result.getData());
			adapter.notifyDataSetChanged();
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.list_layout);
			EmptyViewUtil.showEmptyView(context, layout);
		}
	}

	@Override
	public void onFailure(int id, int error, String msg) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, msg);
	}

	@Override
	protected void onDestroy() {
		// tryList is null after this, and onSuccess relies on the isDestroyed check before
		// touching it.
		super.onDestroy();
		if (tryList != null) {
			tryList.clear();
			tryList = null;
		}
		adapter = null;
		gridView = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}
	}
}

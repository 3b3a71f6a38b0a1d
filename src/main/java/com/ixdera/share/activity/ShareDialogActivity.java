/*
 * Shows a dialog anchored to the bottom of the screen that lists the ways an item can be shared,
 * fetched from the server for the source code and object id passed in the intent. onCreate copies
 * the share fields from the intent extras, sizes the window and sends the ShareWayList request.
 * onSuccess fills the shareWays list, which ShareWayAdapter and ShareItemClickListener both read
 * by position. The item listener sends the share through ShareManager, which reports back through
 * the ShareListener methods; the friend option registers a FriendActReceiver whose onClose ends
 * the dialog. Each callback returns early once isDestroyed is set, because onDestroy nulls the
 * views and the list.
 */
package com.ixdera.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.ShareTypeListHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.ShareType;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.FriendActReceiver;
import com.ixdera.share.sharesdk.ShareListener;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogActivity extends BaseNormalActivity implements ResponseListener,
		FriendActReceiver.FriendActCallback, ShareListener {

	/**
	 * These are package-visible so ShareItemClickListener can read them; it falls back to the
	 * server's ShareType value whenever one of these strings is empty.
	 */
	String shareUrl;
	String shareContent;
	String shareImgPath;
	String shareTitle;
	String objName;
	int objId;

	/**
	 * Defaults to 0 when the extra is absent; it is sent with objId in the list request and passed
	 * on to ShareManager.
	 */
	int sourceCode;
	private String dialogTitle;

	/**
	 * Filled once by onSuccess, with positions matching the grid cells; onDestroy clears it and
	 * sets it to null.
	 */
	List shareWays = new ArrayList();

	private ShareWayAdapter wayAdapter;

	private LinearLayout loadingView;

	private GridView shareWayGrid;

	AdapterView.OnItemClickListener itemClickListener = new ShareItemClickListener(
			this);

	/**
	 * Created on the first friend-share tap and unregistered in onDestroy.
	 */
	FriendActReceiver friendReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.share_layout_dialog);
		setupWindow();

		shareTitle = getIntent().getStringExtra("title");
		dialogTitle = getIntent().getStringExtra("dlgTitle");
		shareContent = getIntent().getStringExtra("content");
		shareImgPath = getIntent().getStringExtra("imgPath");
		shareUrl = getIntent().getStringExtra("url");
		objId = getIntent().getIntExtra("id", 0);
		objName = getIntent().getStringExtra("objName");
		sourceCode = getIntent().getIntExtra("sourceCode", 0);
		loadingView = (LinearLayout) findViewById(R.id.load_view);
		shareWayGrid = (GridView) findViewById(R.id.shareWaylist);

		wayAdapter = new ShareWayAdapter();
		shareWayGrid.setAdapter(wayAdapter);

		shareWayGrid.setOnItemClickListener(itemClickListener);

		loadShareWays();

	}

	private void setupWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DisplayUtils.getScreenWidth(this);
		lp.gravity = Gravity.BOTTOM;
		int screenHeight = DisplayUtils.getScreenHeight(context);
		// Example: a 1280-pixel-tall screen gives a 640-pixel dialog, while any screen under 500
		// pixels gets a fixed height of 300.
		lp.height = screenHeight < 500 ? 300 : screenHeight / 2;
		// Replaces the theme's window background with an empty drawable.
		BitmapDrawable dw = new BitmapDrawable();
		getWindow().setBackgroundDrawable(dw);
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClose(Intent i) {
		finish();
	}

	private void loadShareWays() {
		// Request id 0 comes back as reqId, which the callbacks ignore because this is the only
		// request sent.
		ShareTypeListHandler handler = new ShareTypeListHandler(context, 0,
				this);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sourceCode", sourceCode);
		params.put("objId", objId);
		handler.request("ShareWayList", 0, params);
	}

	class ShareWayAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return shareWays.size();
		}

		@Override
		public Object getItem(int position) {
			return shareWays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.share_way_item, null);
			ImageView shareIcon = (ImageView) convertView
					.findViewById(R.id.share_icon);
			TextView shareName = (TextView) convertView
					.findViewById(R.id.share_way_name);
			ShareType item = (ShareType) shareWays.get(position);
			shareIcon.setBackgroundResource(iconResource(item.getType()));
			shareName.setText(item.getName());
			return convertView;
		}

		/**
		 * Maps a ShareType type code to its grid icon, e.g. 4 gives the Weixin circle icon;
		 * unknown codes get icon_default. Code 2 has an icon here but no branch in
		 * ShareItemClickListener.
		 */
		private int iconResource(int shareType) {
			int iconResId = 0;
			switch (shareType) {
			case 1:
				iconResId = R.drawable.sns_sina_c;
				break;
			case 2:
				iconResId = R.drawable.sns_tencent_c;
				break;
			case 3:
				iconResId = R.drawable.sns_sms_c;
				break;
			case 4:
				iconResId = R.drawable.sns_weixin_circle_c;
				break;
			case 5:
				iconResId = R.drawable.sns_weixin_c;
				break;
			case 6:
				iconResId = R.drawable.sns_renren_c;
				break;
			case 9:
				iconResId = R.drawable.sns_qq_c;
				break;
			case 10:
				iconResId = R.drawable.sns_qzone_c;
				break;
			case 20:
				iconResId = R.drawable.sns_friend_c;
				break;
			default:
				iconResId = R.drawable.icon_default;
				break;
			}

			return iconResId;
		}

	}

	@Override
	public void onShareFailed(int shareType) {
	}

	@Override
	public void onSuccess(int reqId, ApiResult resp) {
		// The response can arrive after onDestroy has nulled the views and the list.
		if (isDestroyed) {
			return;
		}
		List shareWayList = (List) resp.getData();
		// A missing or empty list closes the dialog with a toast instead of showing an empty grid.
		if (shareWayList == null || shareWayList.size() <= 0) {
			ToastUtils.showShortToast(context, "暂无分享，请迟些再试~");
			finish();
		} else {
			// The score is read only from the first entry: a positive value is shown, and zero or
			// less hides the whole score row.
			int score = ((ShareType) shareWayList.get(0)).getScore();
			if (score > 0) {
				((TextView) findViewById(R.id.score_view)).setText(score
						+ "");
			} else {
				findViewById(R.id.share_score_layout).setVisibility(View.GONE);
			}
			// Keeps the layout's default title when no dlgTitle extra was given.
			if (!TextUtils.isEmpty(dialogTitle)) {
				((TextView) findViewById(R.id.title_view)).setText(dialogTitle);
			}
			shareWays.addAll(shareWayList);
			wayAdapter.notifyDataSetChanged();
			loadingView.setVisibility(View.GONE);
			findViewById(R.id.share_way_layout).setVisibility(View.VISIBLE);
			// Cancel gets its handler only after loading succeeds, so the button does nothing
			// while the list loads.
			findViewById(R.id.cancel_btn).setOnClickListener(
					new CancelClickListener(this));
		}
	}

	@Override
	public void onFailure(int reqId, int code, String message) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, "抱歉，读取失败，请重试");
		finish();
	}

	@Override
	public void onShareSuccess(int shareType, int status) {
		if (isDestroyed) {
			return;
		}
		// Gives the caller back its own launching intent with RESULT_OK; onShareFailed sets no
		// result.
		this.setResult(Activity.RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Cancel, errors and successful shares all end here, so the dialog_exit animation always
		// plays; 0 means no enter animation for the screen underneath.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareWays != null) {
			shareWays.clear();
			shareWays = null;
		}
		if (friendReceiver != null) {
			// Unregistering here stops the receiver from outliving the activity, since the click
			// listener never unregisters it.
			friendReceiver.unregister();
			friendReceiver = null;
		}
		shareWayGrid = null;
		wayAdapter = null;
		loadingView = null;
		shareTitle = null;
		dialogTitle = null;
		shareContent = null;
		shareImgPath = null;
		shareUrl = null;
		objId = 0;
		objName = null;
		sourceCode = 0;
	}
}

/*
 * Runs the splash screen. It starts analytics, shows a cached background chosen by time, and asks
 * ConfigLoader to check for an upgrade, which reports back through onUpgradeFinished. With no
 * stored phone number the user goes to login; otherwise checkAuth sends the stored secret.
 * onSuccess then routes to the guide, to an action passed in the extras, or to the tab screen,
 * holding the launch so the splash lasts at least three seconds from startTime. onFailure sends
 * codes 1007 and 1002 to login and always closes the splash.
 */
package com.ixdera.share.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.analytics.agent.AnalyticsAgent;
import com.analytics.agent.AnalyticsConfig;
import com.ixdera.api2.LoginHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.common.InfoPreference;
import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.sharesdk.ShareManager;
import com.ixdera.share.view.UpgradeDialog;
import com.ixdera.user.UserSession;
import com.ixdera.util.ConfigLoader;
import com.ixdera.util.ToastUtils;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.unicom.vobao.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends BaseNormalActivity implements
		ResponseListener, UpgradeDialog.OnUpgradeListener {

	/**
	 * Set in onCreate after the background is shown; onSuccess measures the splash's elapsed time
	 * from it.
	 */
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		AnalyticsConfig.setAppKey("YOUR_ANALYTICS_APP_KEY");
		AnalyticsConfig.setChannel("360SJZS");
		AnalyticsAgent.enableDebug(false);
		AnalyticsAgent.enableReport(true);
		AnalyticsAgent.init(this);
		// checkSession comes from BaseNormalActivity; this screen turns it off and runs its own
		// login check through checkAuth.
		checkSession = false;
		showBackground();
		startTime = System.currentTimeMillis();
		// The result arrives at onUpgradeFinished, which starts the choice between login and
		// authentication.
		ConfigLoader.getInstance(context).checkUpdate(0, this, true, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Not passing Back on to super keeps the splash from being dismissed before routing
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SimpleDateFormat")
	private void showBackground() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative);
		try {
			InfoPreference pref = new InfoPreference(context);
			String backgroundJson = pref
					.getString(InfoPreference.InfoKey.CURR_LOAD_BG.name());
			if (!TextUtils.isEmpty(backgroundJson)) {
				JSONArray backgrounds = new JSONArray(backgroundJson);
				int len = backgrounds.length();
				if (len > 0) {
					String url = "";
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
					// Entries are scanned in stored order, and the loop stops at the first one
					// that has started, not at the latest.
					for (int i = 0; i < len; i++) {
						JSONObject jb = backgrounds.getJSONObject(i);
						long start = sdf.parse(jb.getString("time")).getTime();
						long curr = new Date().getTime();
						if (start <= curr) {
							url = jb.getString("url");
							break;
						}
					}
					if (!TextUtils.isEmpty(url)) {
						// Looks for the file under the name HashCodeFileNameGenerator gives the
						// url, inside the StorageUtils cache directory.
						String imgpath = new HashCodeFileNameGenerator()
								.generate(url);
						File dir = StorageUtils.getCacheDirectory(this);
						File file = new File(dir.getPath() + "/" + imgpath);
						if (file.exists()) {
							Drawable d = Drawable.createFromPath(file.getPath());
							if (d != null) {
								layout.setBackgroundDrawable(d);
								// Returning here skips the default background set below.
								return;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		layout.setBackgroundResource(R.drawable.index_bg);
	}

	private void checkAuth() {
		LoginHandler handler = new LoginHandler(this, 0, this);
		handler.setCheckLogin(false);
		// Auto-upgrade is off because onCreate already ran the upgrade check.
		handler.setAutoUpgrade(false);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("secret", UserSession.getInstance(context).getSecret());
		handler.requestLogin("Authc", 0, params);
	}

	@Override
	public void onSuccess(int reqId, ApiResult apiResult) {
		if (isDestroyed) {
			return;
		}
		// Push and sharing are started only after authentication succeeds.
		PushManager.startWork(getApplicationContext(),
				0, "YOUR_BAIDU_PUSH_API_KEY");
		PushSettings.enableDebugMode(context, false);
		ShareManager.init(context);
		LocalPreference pref = new LocalPreference(context);
		int isFirstLogin = pref.getInt(
				LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 0);

		Intent intent = new Intent();
		// 判断是否首次登录，首次登录需跳转导航页
		if (isFirstLogin == 0) {
			intent.setAction("activity.vobao.guideactivity");
			// The flag is set to 1 as soon as the guide is chosen, so the guide appears only on
			// the first successful authentication.
			pref.putInt(LocalPreference.LocalKey.IS_FIRST_LOGIN.name(), 1);
		} else {
			Bundle extras = getIntent().getExtras();
			// When the activity starts without extras, an empty bundle makes every lookup return
			// its default (0, null or false), so routing falls through to the tab screen.
			if (extras == null) {
				extras = new Bundle();
			}
			int msgId = extras.getInt("msgId", 0);
			String url = extras.getString("url");
			int appId = extras.getInt("appId");
			int id = extras.getInt("id");
			int giftId = extras.getInt("giftId");
			String titleDes = extras.getString("titleDes");
			boolean isFlow = extras.getBoolean("isFlow");
			String action = extras.getString("action");
			int redirectFlag = extras.getInt("redirectFlag");
			int sendType = extras.getInt("sendType");
			// A non-empty action extra is launched as the next screen with the whole payload
			// forwarded; keys that are missing are passed on as their defaults.
			if (!TextUtils.isEmpty(action)) {
				intent.setAction(action);
				intent.putExtra("msgId", msgId);
				intent.putExtra("url", url);
				intent.putExtra("appId", appId);
				intent.putExtra("giftId", giftId);
				intent.putExtra("id", id);
				intent.putExtra("isFlow", isFlow);
				intent.putExtra("titleDes", titleDes);
				intent.putExtra("redirectFlag", redirectFlag);
				intent.putExtra("sendType", sendType);
			} else {
				intent.setAction("activity.vobao.tab");
			}
		}
		// Example: if authentication finishes 1200 ms after startTime, the launch is posted 1800
		// ms later; at 3000 ms or more it launches at once.
		long offset = System.currentTimeMillis() - startTime;
		if (offset < 3000) {
			new Handler().postDelayed(new DelayedLaunchTask(this, intent),
					3000 - offset);
		} else {
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public void onFailure(int reqId, int processId, String desc) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, desc);
		// Only codes 1007 and 1002 go to login, carrying the original extras; any other failure
		// just closes the splash after the toast.
		if (processId == 1007 || processId == 1002) {
			Intent intent = new Intent("activity.vobao.login");
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				intent.putExtras(extra);
			}
			startActivity(intent);
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onUpgradeFinished(int code) {
		if (TextUtils.isEmpty(UserSession.getInstance(context)
				.getPhoneNumber())) {
			Intent intent = new Intent("activity.vobao.login");
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				intent.putExtras(extra);
			}
			startActivity(intent);
			this.finish();
		} else {
			checkAuth();
		}
	}

}

/*
 * Base activity for the app's screens. onCreate initialises the shared image loader on first use,
 * registers the activity with UserSession and fills the context fields. onResume sends a
 * logged-out user back to the launch screen when checkSession is true, then reports the resume to
 * StatsAgent; onPause reports the pause. onDestroy cancels this activity's HTTP requests and sets
 * isDestroyed, which subclasses check before touching views in late callbacks. restartApp logs out
 * and ends the process.
 */
package com.ixdera.share.activity.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.analytics.agent.StatsAgent;
import com.ixdera.api3.BaseRequest;
import com.ixdera.user.UserSession;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * &emsp;&emsp; Activity基类
 * 负责用户session的检查与页面统计。
 */
public class BaseActivity extends FragmentActivity {
	public Context context;
	/**
	 * Static and overwritten by every onCreate, so it points at the most recently created screen.
	 */
	public static Context currentActivity;
	public boolean isDestroyed = false;
	/**
	 * A subclass sets this to false before onResume to let its screen open without a logged-in
	 * session.
	 */
	public boolean checkSession = true;

	static {
		System.loadLibrary("startup");
	}
	/**
	 * Its body comes from the native library loaded in the static block above.
	 */
	public native String encryptMessage(String enData, String str);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 图片加载器在第一个页面创建时初始化
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// context is assigned only on the next line, so the session is handed this activity itself.
		UserSession.getInstance(this).addActivity(this);
		context = this;
		currentActivity = this;
		isDestroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		/* 检测用户session状态 */
		if (checkSession && !UserSession.getInstance(context).isLoggedIn()) {

			// Extras that opened this screen are copied onto the launch intent with redirectFlag
			// 2, e.g. extras {id=5} become {id=5, redirectFlag=2}; with no extras the launch
			// intent is sent as it is.
			Bundle params = getIntent().getExtras();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName() );
			if (params != null) {
				params.putInt("redirectFlag", 2);
				intent.putExtras( params );
			}

			startActivity( intent );
			// Finishing after the start keeps this screen out of the back stack, so Back cannot
			// return to it while logged out.
			finish();
		}

		/* 页面统计，启动时 */
		StatsAgent.onResume( this );
	}

	public DisplayImageOptions getDisplayOptions(int defaultResourcesId) {
		return ImageOptions.getOptions(defaultResourcesId);
	}

	@Override
	protected void onPause() {
		super.onPause();

		/* 页面统计，停止时 */
		StatsAgent.onPause( this );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the requests the shared client holds under this activity's context; isDestroyed
		// is then set for any callback that still arrives.
		BaseRequest.httpClient.cancelRequests(context, true);
		isDestroyed = true;
	}

	/**
	 * 清除session，并退出应用
	 */
	public void restartApp(){
		/* 结束统计 */
		StatsAgent.onKillProcess( context );
		/* 清除用户session */
		UserSession.getInstance(context).logout();

		ActivityManager am = ( ActivityManager ) getSystemService(Context.ACTIVITY_SERVICE);
		// API level 8 and later use killBackgroundProcesses; older levels fall back to
		// restartPackage.
		if( Build.VERSION.SDK_INT > 7 ){
			am.killBackgroundProcesses( getPackageName() );
		}else{
			am.restartPackage( getPackageName() );
		}
		// Ends the process with status 1, so no code after a restartApp call runs.
		System.exit(1);
	}
}

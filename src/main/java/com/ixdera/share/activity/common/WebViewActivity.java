/*
 * Shows the web page named by the launch intent's url extra in a WebView, with a title, a back
 * button and a progress bar. When launched for a message (a non-zero msgId), it also tells the
 * server an unread message was read and may update the stored system message. setupWebView adds
 * the user's phone number and a hashed session value to the URL. It also exposes JavaScript
 * bridges for sharing and score updates and registers an SMS observer whose message is passed into
 * the page. onNewIntent repeats the same flow for a reused instance, and redirectFlag decides what
 * happens on exit.
 */
package com.ixdera.share.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.observer.SmsObserver;
import com.ixdera.share.reciver.MsgReceiver;
import com.ixdera.user.UserSession;
import com.ixdera.util.HashUtil;
import com.ixdera.util.NotificationUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also the response listener for the read-marking request and the target of SMS
 * callbacks; both response callbacks have empty bodies.
 */
@SuppressLint("DefaultLocale")
public class WebViewActivity extends BaseNormalActivity implements
		View.OnClickListener, ResponseListener, SmsObserver.SmsListener {

	private WebView webView;
	private String url;
	ProgressBar progressBar;
	String imgPath;
	private int msgId;
	private int status;
	private int clickIndex;
	/**
	 * This holds the current launch intent and is replaced in onNewIntent, so later reads see the
	 * newest extras.
	 */
	private Intent intent;
	private SmsObserver smsObserver;
	/**
	 * The page's addScore bridge sets this; once it is true, back closes the activity instead of
	 * walking WebView history.
	 */
	private boolean scoreChanged;
	/**
	 * This is the last balance the page reported, starting at 0, and addScore acts only when a new
	 * balance differs from it.
	 */
	private int score;
	/**
	 * Decides what exitActivity does: 2 opens the tab screen, 1 sends a refresh broadcast, and any
	 * other value just finishes.
	 */
	private int redirectFlag;

	@SuppressLint({ "JavascriptInterface", "DefaultLocale" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_view_layout);
		// Order matters here, because the extras must be read and the views found before
		// handleIntent uses msgId, status and progressBar.
		intent = getIntent();
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		readIntentExtras();
		initViews();
		handleIntent();
	}

    private void handleIntent() {
        // A zero msgId means a plain page, so only the WebView is set up.
        if (msgId != 0) {
            clickIndex = intent.getIntExtra("clickIndex", 0);
            int sendType = intent.getIntExtra("sendType", 0);
            int msgStatus = intent.getIntExtra("msgStatus", 0);
            setupWebView();
            // Status 0 means unread, so the server is told and the progress bar is shown.
            if (status == 0) { // 1已读
                markMessageRead();
                progressBar.setVisibility(View.VISIBLE);
            }
            // For a sendType 2 message whose msgStatus is not 1, the stored system message with
            // this id is updated with -1.
            if (sendType == 2 && msgStatus != 1) {
                UserSession.getInstance(context).updateSysMsg(msgId, -1);
            }
        } else {
            setupWebView();
        }
    }

	private void initViews() {
		webView = (WebView) findViewById(R.id.content_view);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_view);
		initTitle();
		findViewById(R.id.backView).setOnClickListener(this);
	}

	private void initTitle() {
		((TextView) findViewById(R.id.top_view)).setText(intent
				.getStringExtra("titleDes"));
	}

	private void readIntentExtras() {
		msgId = intent.getIntExtra("msgId", 0);
		status = intent.getIntExtra("status", 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent is what lets setupWebView and initTitle read the new url and
		// extras instead of the old ones.
		this.intent = intent;
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		readIntentExtras();
		initTitle();
		handleIntent();
	}

	/**
	 * 标记为已读
	 */
    private void markMessageRead() {
		// Task id 20 tags this request, and the responses come back to this activity's onSuccess
		// and onFailure.
		EmptyResultHandler handler = new EmptyResultHandler(this, 20, this);
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("id", msgId);
		handler.request("MessageReadAllPost", 0, request);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale", "JavascriptInterface" })
	private void setupWebView() {
		// A url extra is required, because contains below is called on it directly.
		url = intent.getStringExtra("url");
		imgPath = intent.getStringExtra("imgPath");
		String phoneNum = UserSession.getInstance(context).getPhoneNumber();
		// Only a URL that already has a query string gets the extra parameters; any other URL
		// loads unchanged.
		if (url.contains("?")) {
			String strParam = "sessionid=";
			// Finds the first "sessionid=" in the URL; its value runs to the next & or to the end
			// of the URL.
			int start = url.indexOf(strParam);
			if (start != -1) {
				int end = url.length();
				for (int i = start; i < url.length(); i++) {
					if (url.charAt(i) == '&') {
						end = i;
						break;
					}
				}
				// For example, with page?x=1&sessionid=abc&y=2 and phone 555, sessionid is
				// "sessionid=abc". The hash of "555abc" is uppercased, and the URL becomes
				// page?x=1&sessionid=HASH&mobile=555&y=2.
				String sessionid = url.substring(start, end);
				String sessionPwd = sessionid.substring(sessionid
						.indexOf("=") + 1);
				try {
					sessionPwd = HashUtil.hash(phoneNum + sessionPwd)
							.toUpperCase();
				} catch (Exception e) {
					e.printStackTrace();
					// If hashing throws, string concatenation puts the text "null" into the URL as
					// the session value.
					sessionPwd = null;
				}
				// String.replace swaps every occurrence of this exact text, not only the one found
				// above.
				url = url.replace(sessionid, "sessionid=" + sessionPwd
						+ "&mobile=" + phoneNum);
			} else {
				// With no session parameter, the phone number is just appended as one more query
				// parameter.
				url = url + "&mobile=" + phoneNum;
			}
		}
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptEnabled(true);
		// Pages are always fetched from the network and never read from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		// Page script reaches these objects under the names Ajax and dbz.
		webView.addJavascriptInterface(new JSInterface(this), "Ajax");
		webView.addJavascriptInterface(new DemoJavaScriptInterface(), "dbz");// 添加接口
		// Shows the progress bar while each page loads; the null checks cover callbacks that
		// arrive after onDestroy has cleared the bar.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		webView.loadUrl(url);
		// Removes any observer left by an earlier setupWebView call, so repeated intents do not
		// stack observers.
		unregisterSmsObserver();
		// Watches the whole SMS content tree, including child URIs, and SmsObserver reports
		// matches for the listed senders to onSmsReceived.
		smsObserver = new SmsObserver(new Handler(), context,
				"10690045,1065921865,1065905521867,106592291", this);
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	/**
	 * 连接响应webView的back事件。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// After a score change, back calls finish directly and skips exitActivity, so no redirect
		// or refresh happens.
		if (scoreChanged) {
			finish();
		} else {
			// Back steps one page back when there is history; repeats from a held key fall through
			// to exit instead.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& webView.canGoBack()
					&& (event.getRepeatCount() == 0)) {
				webView.goBack();
				return true;
			} else {
				exitActivity();
			}
		}
		// Returning false after finishing leaves the key event unconsumed.
		return false;
	}

	public void exitActivity() {
		if (redirectFlag == 2) {
			startActivity(new Intent("activity.vobao.tab"));
		} else if (redirectFlag == 1) {
			// The refresh broadcast carries clickIndex from the launch intent, along with
			// isRefresh set to true and redirectType set to 2.
			Intent intent = new Intent();
			intent.putExtra("clickIndex", clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 2);
			MsgReceiver.sendRefresh(context, intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Loading a blank page and swapping in an empty layout detaches the WebView before the
			// reference is dropped.
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
			webView = null;
		}
		url = null;
		intent = null;
		imgPath = null;
		progressBar = null;
		// This runs on every destroy so the content observer is not left registered after the
		// activity is gone.
		unregisterSmsObserver();
	}

	private void unregisterSmsObserver() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	@Override
	public void onFailure(int taskId, int errcode, String errmsg) {

	}

	@Override
	public void onSuccess(int taskId, ApiResult result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backView:
			exitActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Page script calls these methods on a WebView background thread, not on the UI thread.
	 */
	final class DemoJavaScriptInterface {

		@JavascriptInterface
		public void share(final int objId, final int sourceCode,
				final String title, final String content, final String url,
				final String picUrl) {
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (!TextUtils.isEmpty(picUrl)) {
						// A non-empty picture URL from the page replaces imgPath for this share
						// and for later ones; otherwise the imgPath from the launch intent is
						// kept.
						imgPath = picUrl;
					}
					Intent intent = new Intent("activity.vobao.sharedialogactivity");
					intent.putExtra("dlgTitle", "分享");
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("imgPath", imgPath);
					intent.putExtra("objName", "");
					intent.putExtra("url", url);
					intent.putExtra("sourceCode", sourceCode);
					intent.putExtra("id", objId);
					intent.putExtra("shareIcon", imgPath);
					WebViewActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.dialog_enter, 0);
				}
			});
		}

		@JavascriptInterface
		public void addScore(int score, int balance) {
			// Only a balance different from the last one counts; for example, calling addScore(10,
			// 110) twice adds 10 only once.
			if (WebViewActivity.this.score != balance) {
				WebViewActivity.this.score = balance;
				scoreChanged = true;
				UserSession.getInstance(context).addScore(score);
				NotificationUtils.showCoinNotification(context, score);
			}
		}

	}

	@Override
	public void onSmsReceived(String message) {
		// An empty message is ignored, but observation still stops below.
		if (!TextUtils.isEmpty(message) && webView != null) {
			// The last four characters are taken as the code, so the message needs at least four
			// characters; for example, "your code 1234" gives "1234".
			String strCode = message.substring(message.length() - 4,
					message.length());
			// Both values are escaped, so quotes or newlines in the message keep to the
			// single-quoted arguments of the onShortMessage call.
			webView.loadUrl("javascript:onShortMessage('" + escapeJs(strCode) + "','"
					+ escapeJs(message) + "')");
		}
		// Observation stops after the first callback, so each setupWebView passes at most one
		// message to the page.
		unregisterSmsObserver();
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String text) {
		// Backslashes must be doubled first; doing that later would also double the backslashes
		// added for quotes and newlines.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public class JSInterface {

		public JSInterface(Context c) {
		}

		public void send(String data) {
			new Thread() {
				@Override
				public void run() {

				}
			}.start();
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			// Downloads are not handled in the app; the URL goes to whatever app handles
			// ACTION_VIEW, and startActivity throws if no app does.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}

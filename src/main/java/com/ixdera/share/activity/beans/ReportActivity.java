/*
 * Runs a daily sign-in screen. onCreate fills the date header from the session's system date,
 * wires the back button, then asks SignInHandler for the sign-in report under request code 0.
 * onSuccess routes replies by request code. A code-0 reply stores the SignInInfo in report and
 * reveals the layout, and a code-1 reply updates the counters in that same report locally. Both
 * paths end in refreshViews, which redraws every figure and rebinds the buttons from report.
 * Listener classes receive the activity itself, so they act on its state.
 */
package com.ixdera.share.activity.beans;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.SignInHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.model.LevelInfo;
import com.ixdera.api2.model.RecommendItem;
import com.ixdera.api2.model.SignInInfo;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.AdView;
import com.ixdera.user.UserSession;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.analytics.agent.EventAgent;
import com.unicom.vobao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ReportActivity extends BaseNormalActivity implements
		ResponseListener {

	private TextView totalScoreView;
	/**
	 * Holds what refreshViews draws. The code-0 reply sets it, and the code-1 reply edits it in
	 * place, so a code-1 reply needs the code-0 one to have arrived first.
	 */
	SignInInfo report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report_activity_layout_two);
		totalScoreView = (TextView) findViewById(R.id.my_zhihui_dou_count);

		TextView textView = (TextView) this.findViewById(R.id.the_title_bar_text_id);
		textView.setText("签到");
		
		// Runs before the request is sent, so the date header is filled while the report loads.
		initDateViews();
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new ReportBackClickListener(this));
		

		loadSignInfo();

	}

	@Override
	protected void onResume() {
		super.onResume();
		UserSession userSession = UserSession.getInstance(context);
		// Re-read on every resume, so the total follows the session's current score rather than
		// the value seen at create time.
		totalScoreView.setText(userSession.getScore() + "");
	}

	private void loadSignInfo() {
		SignInHandler handler = new SignInHandler(context, 0, this);
		handler.request("DailySignInfoLLMAO",
				R.string.load_default, null);
	}

	@Override
	public void onSuccess(int reqCode, ApiResult apiResult) {
		// A reply can arrive after the activity is destroyed; the views are left untouched in that
		// case.
		if (isDestroyed) {
			return;
		}
		switch (reqCode) {
		case 0:
			report = (SignInInfo) apiResult.getData();
			// Without a report there is nothing to draw, so the screen closes after the toast.
			if (report == null) {
				ToastUtils.showShortToast(context, "数据获取失败!");
				finish();
				return;
			}

			// The report section stays in its layout state until the first report arrives.
			findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
			refreshViews();
			break;
		case 1:
			EventAgent.onEvent(context, "dayreg_score_count");
			LevelInfo info = (LevelInfo) apiResult.getData();
			// With level data, the streak grows by one, the status becomes signed and the earned
			// score adds the reply's score. For example, streak 3, earned 20 and score 5 become 4
			// and 25. The sign count then rises by one whether or not level data came back, so 10
			// becomes 11.
			if (info != null) {
				report.setContinuousDays(report.getContinuousDays() + 1);
				report.setSignStatus(1);
				report.setEarnedScore(report.getEarnedScore() + info.getScore());
			}
			report.setSignCount(report.getSignCount() + 1);
			refreshViews();
			break;
		default:
			break;
		}

	}

	private void refreshViews() {
		TextView continuousDaysView = (TextView) findViewById(R.id.lianxu_days);
		TextView signCountView = (TextView) findViewById(R.id.qiandao_days_id);
		TextView earnedScoreView = (TextView) findViewById(R.id.qiandao_suode_count_id);
		TextView signScoreView = (TextView) findViewById(R.id.qiandao_dou);
		Button signButton = (Button) findViewById(R.id.qiandao_btn);
		
		TextView titleView = (TextView) findViewById(R.id.foundAppTitleView);
		TextView descView = (TextView) findViewById(R.id.foundAppDescView);
		TextView recommendTitleView = (TextView) findViewById(R.id.recommendTitleView);
		Button foundBtn = (Button) findViewById(R.id.foundAppBtn);

		foundBtn.setText(report.getFoundButtonText());
		titleView.setText(report.getFoundTitle());
		descView.setText(report.getFoundDesc());
		
		// A colon is appended to the server title before it is shown.
		recommendTitleView.setText(report.getRecommendTitle() + ":");
		
		// Rows are built only for a non-empty list; a null or empty list leaves recommend_layout
		// as the layout defines it.
		if (!(report.getRecommendApps() == null || report.getRecommendApps().size() == 0)) {
			showRecommendApps(report.getRecommendApps());
		}

		AdInfo adInfo = report.getAdInfo();
		
		// The ad strip is made visible only when the ad list is present. The layout is handed to
		// AdView before the ads are set.
		if (adInfo != null && adInfo.getAdList() != null) {
			List adList = adInfo.getAdList();
			
			AdView adView = (AdView) findViewById(R.id.ad_view);
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
			adLayout.setVisibility(View.VISIBLE);
			adView.setHomeLayout(adLayout);
			adView.setAds(adList, 6, R.drawable.index_ad_def);
		}
		
		continuousDaysView.setText(report.getContinuousDays() + "天");
		signCountView.setText(report.getSignCount() + "次");
		earnedScoreView.setText(report.getEarnedScore() + "");
		// Taken from the session rather than the report, matching what onResume shows.
		totalScoreView.setText(UserSession.getInstance(context).getScore() + "");
		signScoreView.setText(report.getSignScore() + "");
		
		// Status 1 is set locally by a successful code-1 reply, so the redraw after signing swaps
		// the button to its signed look and listener.
		if(report.getSignStatus() == 1){	//已经签到了 
			signButton.setText("已签到");
			signButton.setBackgroundResource(R.drawable.has_reported_bg);
			signButton.setOnClickListener(new ReportSignClickListener(this));
		} else {
			signButton.setOnClickListener(new ReportDailySignClickListener(this));
		}

		foundBtn.setOnClickListener(new ReportAppClickListener(this));
	}

	/**
	 * The message is toasted for every failure, but only a failed initial load (code 0) closes the
	 * screen; a failed sign-in keeps it open.
	 */
	@Override
	public void onFailure(int reqCode, int code, String msg) {
		if (isDestroyed) {
			return;
		}
		ToastUtils.showShortToast(context, msg);
		switch (reqCode) {
		case 0:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the session date as yyyy-MM-dd. An empty date returns early, leaving the date views
	 * and the rule link unset. A parse failure keeps the device's current date. A parsed day of 7
	 * shows as "07", and Calendar.MONTH is zero-based, so March (2) shows as 3.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initDateViews() {

		Calendar calendar = Calendar.getInstance();

		String format = "yyyy-MM-dd";
		String source = UserSession.getInstance(context).getSysDate();
		if (TextUtils.isEmpty(source)) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
			Date date = sdf.parse(source);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		TextView monthView = (TextView) findViewById(R.id.month_view);
		TextView dayView = (TextView) findViewById(R.id.day_view);

		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (dayOfMonth < 10) {
			dayView.setText("0" + dayOfMonth);
		} else {
			dayView.setText(dayOfMonth + "");
		}

		int month = calendar.get(Calendar.MONTH);
		month += 1;
		monthView.setText(month + "月");

		TextView ruleView = (TextView) findViewById(R.id.qd_rule_view);
		ruleView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ruleView.setTextColor(getResources().getColor(R.color.qd_rule_color));
		ruleView.setOnClickListener(new ReportRuleClickListener(this));
	}

	/**
	 * Clears the container first so that repeated refreshViews calls do not duplicate rows. Each
	 * row's icon gets a listener bound to its own item. Icons load through ImageLoader, with
	 * icon_default as the placeholder.
	 */
	private void showRecommendApps(List list) {

		LinearLayout appRecommendLayout = (LinearLayout) findViewById(R.id.app_recommend_layout);

		findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);

		appRecommendLayout.removeAllViews();

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {

			RecommendItem appItem = (RecommendItem) iterator.next();
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.report_recomend_item, null);
			TextView appNameView = (TextView) itemView
					.findViewById(R.id.appNameView);
			ImageView itemImage = (ImageView) itemView
					.findViewById(R.id.itemImage);
			appNameView.setText(appItem.getAppName());
			itemImage.setOnClickListener(new ReportItemClickListener(this,appItem));
			appRecommendLayout.addView(itemView);
			
			ImageLoader.getInstance().displayImage(appItem.getIconUrl(), itemImage,
					ImageOptions.getOptions(R.drawable.icon_default));
		}

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventAgent.onEvent(context, "dayreg_count");
	}
}

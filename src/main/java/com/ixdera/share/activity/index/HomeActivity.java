/*
 * Main screen: binds menu buttons to screens by intent action, shows the score, and loads home
 * data one second after creation. It reloads the data whenever the flow receiver reports a
 * refresh. A successful response fills the ad view and, when the session's getXCode() is above
 * zero, shows used and remaining traffic. In that case it may also raise a traffic notification,
 * stores the traffic figures in FlowPreference and starts FlowNotiService. Failed requests change
 * nothing on screen.
 */
package com.ixdera.share.activity.index;

import static com.ixdera.common.FlowPreference.FlowKey.FLOW_OVER_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_REMIND_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_SURPLUS_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_TOTAL_VALUE;
import static com.ixdera.common.FlowPreference.FlowKey.FLOW_USED_VALUE;
import static com.ixdera.common.LocalPreference.LocalKey.IS_NOTIFY_WHEN_FLOW_LESS;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.HomeInfoHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.entity.FlowInfo;
import com.ixdera.api2.entity.HomeInfo;
import com.ixdera.api3.ApiResult;
import com.ixdera.common.FlowPreference;
import com.ixdera.common.LocalPreference;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.service.FlowNotiService;
import com.ixdera.share.view.AdView;
import com.ixdera.user.UserSession;
import com.ixdera.util.NotificationUtils;
import com.unicom.vobao.R;

import java.util.List;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener, FlowReceiver.FlowCallback{

    /**
     * Created and registered in onCreate and released in onDestroy; it reaches this activity
     * through onFlowRefresh.
     */
    private FlowReceiver flowReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //注册刷新流量广播
        flowReceiver = new FlowReceiver(context, this);
        flowReceiver.register();
        // The login screen opens on top, but setup here still continues and the delayed data load
        // is still scheduled.
        if(!UserSession.getInstance(context).isLoggedIn()){
            startActivity(new Intent("activity.vobao.login"));
        }
        //绑定事件
        findViewById(R.id.index_flow_btn).setOnClickListener(this);
        findViewById(R.id.index_app_btn).setOnClickListener(this);
        findViewById(R.id.index_youh_btn).setOnClickListener(this);
        findViewById(R.id.index_bean_btn).setOnClickListener(this);
        findViewById(R.id.index_prize_btn).setOnClickListener(this);
        findViewById(R.id.index_daily_btn).setOnClickListener(this);
        findViewById(R.id.score_layout).setOnClickListener(this);
        findViewById(R.id.index_gyg_btn).setOnClickListener(this);
        findViewById(R.id.dingzhi_layout).setOnClickListener(this);
        //抽取首页数据
        new Handler().postDelayed(new HomeRefreshTask(this), 1000);
    }

    @Override
    protected void onResume(){
        // The score is read again on every resume, so changes made on other screens show up on
        // return.
        super.onResume();
        ((TextView)findViewById(R.id.index_score_view)).setText(UserSession.getInstance(context).getScore() + "");
    }

    @Override
    public void onClick(View v) {
        // Starts with no action; a click from any id not listed below leaves the action null, and
        // the check after the switch then starts nothing.
        Intent intent = new Intent();
        switch(v.getId()){
            case R.id.index_flow_btn:
                intent.setAction("activity.vobao.flowactivity");
                break;
            case R.id.index_app_btn:
                intent.setAction("activity.vobao.appactivity");
                // The app screen is always opened with appType 1 from here.
                intent.putExtra("appType", 1);
                break;
            case R.id.index_youh_btn:
                intent.setAction("activity.vobao.agioactivity");
                break;
            case R.id.index_daily_btn:
                intent.setAction("activity.vobao.reportactivity");
                break;
            case R.id.index_bean_btn:
                intent.setAction("activity.vobao.beansactivity");
                break;
            case R.id.index_gyg_btn:
                intent.setAction("activity.vobao.roundtripactivity");
                break;
            case R.id.index_prize_btn:
                intent.setAction("activity.vobao.havetryactivity");
                break;
            case R.id.dingzhi_layout:
                intent.setAction("activity.vobao.flowdetailactivity");
                break;
            case R.id.score_layout:
                intent.setAction("activity.vobao.pointrecordsactivity");
                break;
        }
        if(intent.getAction() != null){
            startActivity(intent);
        }
    }

    final void requestHomeData(){
        // Passes this activity as the listener, so results arrive in onSuccess or onFailure with
        // the request type given here.
        HomeInfoHandler homeInfoHandler = new HomeInfoHandler(context, 1, this);
        homeInfoHandler.setFinishOnError(false);
        homeInfoHandler.request("WoHome", 0, null);
    }

    @Override
    public void onFailure(int reqType, int code, String msg) {
    }

    @Override
    public void onFlowRefresh() {
        // Each broadcast triggers a full reload of the home data, not just the traffic part.
        requestHomeData();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onSuccess(int reqType, ApiResult result) {
        // Stops when the activity is already destroyed, so no views are touched after teardown.
        if(this.isDestroyed) return;
        HomeInfo homeInfo = (HomeInfo)result.getData();
        if(null != homeInfo ){
            //添加广告
            AdInfo adInfo = homeInfo.getAdInfo();
            if(null != adInfo){
                List list = adInfo.getAdList();
                AdView adView = (AdView)findViewById(R.id.ad_view);
                // Clearing the view first means a repeated refresh replaces the earlier ads
                // instead of adding to them.
                adView.reset();
                adView.setHomeLayout((LinearLayout)findViewById(R.id.ad_layout));
                adView.setAds(list, 101, R.drawable.index_ad_def);
            }
            //填充流量信息
            if(UserSession.getInstance(context).getXCode() > 0){
                // The whole traffic block, including starting the service, runs only when the
                // session's getXCode() is above zero.
                FlowInfo flowInfo = homeInfo.getFlowInfo();
                if(null != flowInfo){
                    if(flowInfo.getIncludeIdle() == 1){
                        ((TextView)findViewById(R.id.leave_txt)).setText("剩余量(含闲时)");
                    }
                    ((TextView)findViewById(R.id.used_flow_view)).setText(flowInfo.getUsed() + "M");
                    ((TextView)findViewById(R.id.leave_flow_view)).setText(flowInfo.getSurplus() + "M");
                    // Defaults to true, so reminders stay on until the user has stored a setting.
                    boolean isNfyWhenFlowLess = new LocalPreference(this).getBoolean(IS_NOTIFY_WHEN_FLOW_LESS.name(), true);
                    FlowPreference flowPreference = new FlowPreference(this);
                    String flowRemindValue = flowPreference.getString(FLOW_REMIND_VALUE.name());
                    if(isNfyWhenFlowLess){//校验全局的流量提醒设置
                        // Takes the first ten characters of the system date as the day key; a
                        // shorter string would throw.
                        String sysDate = UserSession.getInstance(context).getSysDate().substring(0, 10);
                        int flowRemind = flowInfo.getRemind();
                        if(flowRemind > 0){
                            // The stored marker is the day joined with the remind value. With
                            // remind 3, the first response of a day stores day+"3" and notifies.
                            // Later responses that day with remind 3 match the marker and stay
                            // silent. A remind of 5, or a new day, differs and notifies again.
                            if(TextUtils.isEmpty(flowRemindValue) || !flowRemindValue.equals(sysDate + flowRemind)){
                                flowPreference.putString(FLOW_REMIND_VALUE.name(), sysDate + flowRemind);
                                NotificationUtils.showTickerNotification(context, "流量提醒", flowInfo.getRemindMsg());
                            }
                        }
                    }
                }
                // The service is started even when flowInfo is null, as long as the getXCode()
                // check passed.
                Intent intent = new Intent(context, FlowNotiService.class);
                if(null != flowInfo){
                    saveFlowInfo(flowInfo);
                }
                startService(intent);
            }
        }
    }

    /**
     * Stores each figure as a string, so readers of FlowPreference must parse numbers back
     * themselves.
     */
    private void saveFlowInfo(FlowInfo flowInfo){
        FlowPreference flowPreference = new FlowPreference(this);
        flowPreference.putString(FLOW_TOTAL_VALUE.name(), flowInfo.getTotal() + "");
        flowPreference.putString(FLOW_USED_VALUE.name(), flowInfo.getUsed() + "");
        flowPreference.putString(FLOW_SURPLUS_VALUE.name(), flowInfo.getSurplus() + "");
        flowPreference.putString(FLOW_OVER_VALUE.name(), flowInfo.getOver() + "");
        flowPreference.putString(FlowPreference.FlowKey.FLOW_USER_DESC.name(), flowInfo.getUserDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset stop a second unregister if onDestroy runs again.
        if(flowReceiver != null){
            flowReceiver.unregister();
            flowReceiver = null;
        }
    }

}

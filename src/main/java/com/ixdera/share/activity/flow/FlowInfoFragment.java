/*
 * Loads one flow package's detail from the server and renders it. onCreate and updateFlow set the
 * ids and call refreshView, which either sends a FlowOrderDetail request or redraws. The response
 * stores the AppInfo, then fills the header, the explanation lines and a row of recommended
 * package icons. Tapping a recommendation reports its id through the static callback and reloads
 * this fragment for that package. The buy button starts the activity registered for the intent's
 * action string, passing fields of the loaded package. appInfo acts as a cache, so a rebuilt view
 * redraws without a new request.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.AppInfoRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AppInfo;
import com.ixdera.api2.model.FlowPackage;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.util.DensityUtil;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 普通套餐信息Fragment
 *
 */
public class FlowInfoFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    //回调接口
    static FlowChangeFragment.FlowChangeCallback callback;
    //套餐id
    int flowId;
    //消息id
    private int msgId;
    //套餐信息
    AppInfo appInfo = null;
    //界面View
    private View rootView;

    /**
     * The callback goes into a static field, so every instance shares the one passed last. index
     * is put in the arguments, but onCreate never reads it.
     */
    static FlowInfoFragment newInstance(int index, int flowId,int msgId, FlowChangeFragment.FlowChangeCallback cal) {
        FlowInfoFragment f = new FlowInfoFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("flowId", flowId);
        args.putInt("msgId", msgId);
        f.setArguments(args);
        callback = cal;
        return f ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids come from the arguments, then refreshView runs before any view exists. appInfo
        // is null on a new instance, so this only starts the request.
        flowId = getArguments().getInt("flowId");
        msgId = getArguments().getInt("msgId");
        refreshView();
    }

    /**
     * Switches the fragment to another package. Clearing appInfo makes refreshView request the new
     * detail instead of redrawing the old one.
     */
    public void updateFlow(int flowId,int msgId){
        this.flowId = flowId;
        this.msgId = msgId;
        appInfo = null;
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.flow_info_fragment_layout, null);
        rootView.findViewById(R.id.immediately_change_view).setOnClickListener(this);
        // A view rebuilt after the detail has loaded shows it again at once.
        if (appInfo != null) {
            rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
            showDetail();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released with the fragment; a view rebuilt before this keeps the ids and the detail.
        flowId = 0;
        msgId = 0;
        rootView = null;
        appInfo = null;
    }

    /**
     * A null appInfo means fetch; a non-null one means redraw from the cache, and that needs
     * rootView to exist.
     */
    public void refreshView() {
        if (appInfo == null) {
            requestFlowDetail();
        } else {
            showDetail();
        }
    }

    @SuppressWarnings({"unchecked"})
    private void requestFlowDetail() {
        // onSuccess and onFailure both switch on request code 0. The flowId and msgId fields are
        // sent as the id and msgId params.
        AppInfoRequest request = new AppInfoRequest(getActivity(), 0,this);
        Map params = new HashMap();
        params.put("id", flowId);
        params.put("msgId",msgId);
        request.request("FlowOrderDetail", R.string.load_default,params);
    }

    /**
     * The extras are read from appInfo, the detail loaded by the last request: name, image, price,
     * id and score.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediately_change_view:
                com.analytics.agent.EventAgent.onEvent(getActivity(),
                        "flowbuy_btn_click_count");
                Intent intent = new Intent("activity.vobao.flowordersureactivity");
                intent.putExtra("flowName", appInfo.getFlowName());
                intent.putExtra("flowImage", appInfo.getFlowImage());
                intent.putExtra("price", appInfo.getPrice());
                intent.putExtra("flowId", appInfo.getFlowId());
                intent.putExtra("score", appInfo.getScore());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, ApiResult apiResult) {
        // Responses that arrive after the view is gone are dropped, because the handlers below
        // work on rootView.
        if(viewDestroyed){
            return;
        }
        switch (requestCode) {
        case 0:
            // The detail panel is shown before appInfo is set and drawn, and it stays visible for
            // later redraws.
            rootView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
            FlowInfoFragment.this.appInfo = (AppInfo) apiResult.getData();
            showDetail();
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String message) {
        if (viewDestroyed) {
            return;
        }
        switch (requestCode) {
        case 0:
            // A failed detail load shows the server message and closes the whole hosting activity,
            // not just this fragment.
            ToastUtils.showShortToast(getActivity(), message);
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    //更新UI
    private void showDetail() {
        bindHeader();
        showRecommend(appInfo.getRecommends());
    }

    //设置header信息
    private void bindHeader() {
        ImageView flowImageView = (ImageView) rootView.findViewById(R.id.flow_img_view);
        ImageLoader.getInstance().displayImage(appInfo.getFlowImage(), flowImageView, ImageOptions.getOptions(R.drawable.icon_default));
        TextView flowNameView = (TextView) rootView.findViewById(R.id.title_view);
        flowNameView.setText(appInfo.getFlowName());

        TextView flowPriceView = (TextView) rootView.findViewById(R.id.score_view);
        flowPriceView.setText("可领" + appInfo.getScore() + "闪币");

        // The tips block is shown only when the explanation has text and is hidden otherwise, so
        // switching to a package without tips clears the old ones.
        if(!TextUtils.isEmpty(appInfo.getExplain())){
            rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.VISIBLE);
            showFlowExplain(appInfo.getExplain());
        }else{
            rootView.findViewById(R.id.warm_prompt_layout).setVisibility(View.GONE);
        }
    }

    //  显示推荐套餐
    private void showRecommend(List recommendFlows) {
        // With an empty list, the recommend section keeps whatever visibility it already had.
        if (recommendFlows.size() > 0) {
            rootView.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
            bindRecommendFlows(recommendFlows);
        }
    }

    //显示flow详情说明
    private void showFlowExplain(String explain){
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.flow_desc_view);
        // Old rows are removed first so repeated redraws don't stack up. The text is split on ##,
        // so "a##b##c" gives three rows and text without ## gives one.
        layout.removeAllViews();
        String[] explainArray = explain.split("##");
        for(int i = 0 ;i < explainArray.length;i++){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.flow_explain_item_layout, null);
            TextView itemTextView = (TextView)view.findViewById(R.id.itemTextView);
            itemTextView.setText(explainArray[i]);
            layout.addView(view);
        }
    }

    //推荐套餐
    private void bindRecommendFlows(List recommends) {
        LinearLayout recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommend_flow_view);
        recommendLayout.removeAllViews();
        // Each icon is a 60dp square converted to pixels for this screen, with 20px of right
        // margin. A single params object is shared by all the icons.
        int size = DensityUtil.dip2px(getActivity(), 60.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = size;
        layoutParams.width = size;
        layoutParams.setMargins(0, 0, 20, 0);
        Iterator iter = recommends.iterator();
        while (iter.hasNext()) {
            FlowPackage flowPackage = (FlowPackage) iter.next();
            ImageView logo = new ImageView(getActivity());
            logo.setScaleType(ImageView.ScaleType.FIT_XY);
            logo.setLayoutParams(layoutParams);
            // Each icon's listener captures that package's id, so tapping it loads that
            // recommendation into this fragment.
            setItemClick(logo, flowPackage.getFlowId());
            recommendLayout.addView(logo);
            ImageLoader.getInstance().displayImage(flowPackage.getImageUrl(), logo, ImageOptions.getOptions(R.drawable.icon_default));
        }
    }

    //设置点击事件
    private void setItemClick(final View itemView, final int flowId) {
        itemView.setOnClickListener(new RecommendClickListener(this, flowId));
    }
}

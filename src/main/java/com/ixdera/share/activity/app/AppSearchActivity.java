/*
 * Shows up to nine recommended apps in a grid from one request, and lets the user draw another
 * random nine or open an app. Every app received goes into allApps, and refreshResults rebuilds
 * displayApps and a new adapter from it, either the whole list or nine distinct random entries. A
 * grid tap indexes into displayApps to open that app's detail, and the title bar's right button
 * sends the title text on as a search query.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.RecommendListRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.RecommendItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.app.adapter.AppGridAdapter;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppSearchActivity extends BaseNormalActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseListener {
    /**
     * Its text is used as the search query when the right title-bar button is pressed.
     */
    private TextView titleView;
    private GridView gridView;
    private AppGridAdapter adapter;
    private LinearLayout searchButton;

    /**
     * Every app received; new responses are appended, and it is cleared only in onDestroy.
     */
    private List allApps = new ArrayList();
    /**
     * The current sample; grid positions index into it, so it must match the adapter.
     */
    private List displayApps = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search_layout);

        this.initViews();
        this.loadSearchData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.changeGridview);
        // A transparent selector, so tapped cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));

        searchButton = (LinearLayout) findViewById(R.id.btn_view);
        searchButton.setOnClickListener(this);

        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            finish();
            break;
        case R.id.btn_view:
            // Disabled until refreshResults enables it again, so repeated taps cannot overlap.
            searchButton.setClickable(false);
            this.refreshResults();
            break;
        case R.id.title_bar_right_btn_id:
            String searchContent = this.titleView.getText().toString();
            // An empty title shows a prompt and opens nothing.
            if (TextUtils.isEmpty(searchContent)) {
                ToastUtils.showShortToast(context, "请输入您要查找的内容");
                return;
            }
            Intent intent = new Intent("activity.vobao.appsearchlistactivity");
            intent.putExtra("searchContent", searchContent);
            startActivity(intent);
            break;
        }
    }

    private void loadSearchData() {
        // Request id 0 with no parameters; the response arrives in onSuccess or onFailure.
        RecommendListRequest request = new RecommendListRequest(this, 0, this);
        Map params = new HashMap();
        request.request("AppSearch", R.string.load_default, params);
    }

    @Override
    public void onSuccess(int requestId, ApiResult result) {
        if (this.isDestroyed)
            return;

        // A response without data changes nothing, and the shuffle button stays as the layout has
        // it.
        if (result.getData() != null) {
            List apps = (List) result.getData();
            this.allApps.addAll(apps);
            this.refreshResults();
        }
    }

    @Override
    public void onFailure(int requestId, int errorCode, String msg) {
        if (this.isDestroyed)
            return;
        ToastUtils.showShortToast(context, msg);
    }

    private void refreshResults() {
        // onDestroy nulls the list, so it is created again here if needed.
        if (this.displayApps != null) {
            this.displayApps.clear();
        } else {
            this.displayApps = new ArrayList();
        }
        int size = this.allApps.size();

        // Nine or fewer apps are all shown in their received order; for example, 5 apps give 5
        // cells.
        if (this.allApps.size() <= 9) {
            // 显示全部
            this.displayApps.addAll(this.allApps);
        } else {
            // 在列表中随机抽取9个显示
            Random random = new Random();
            // Marks the indexes already drawn so the nine picks are distinct; a repeat is drawn
            // again, and since size is at least 10 an unused index always remains.
            boolean[] usedItems = new boolean[size];
            for (int i = 0; i < 9; i++) {
                int j;
                do {
                    j = random.nextInt(size);
                } while (usedItems[j]);
                usedItems[j] = true;

                this.displayApps.add(this.allApps.get(j));
            }
        }
        // A new adapter is built on every refresh over the rebuilt displayApps.
        this.adapter = new AppGridAdapter(context, this.displayApps);
        gridView.setAdapter(adapter);

        // The shuffle button is made visible and clickable only after a sample has been shown.
        findViewById(R.id.btn_view).setVisibility(View.VISIBLE);
        searchButton.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.allApps != null) {
            this.allApps.clear();
            this.allApps = null;
        }
        if (this.displayApps != null) {
            this.displayApps.clear();
            this.displayApps = null;
        }

        this.adapter = null;
        this.gridView = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Intent intent = new Intent("activity.vobao.appdetailactivity");
        // Passes the tapped item's id as the appId extra, the key the detail screen reads on load.
        intent.putExtra("appId", ((RecommendItem) this.displayApps.get(position)).getId());
        startActivity(intent);
    }
}

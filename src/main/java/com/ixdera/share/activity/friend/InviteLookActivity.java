/*
 * Shows a grid of the friends one user invited, loading 20 per page as the user pulls up.
 * loadInvitedPage reads the userId extra and sends request code 1 with userId, pageNo and the page
 * size. onSuccess appends the page to invitedList, which the adapter shows, or shows the empty
 * view or an end message. onFailure stops the spinner and steps pageNo back. Without a positive
 * userId, the screen shows an error toast and closes.
 */
package com.ixdera.share.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.api2.FriendPageHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.friend.adapter.InviteLookAdapter;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteLookActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener {
    private InviteLookAdapter adapter;
    private PullToRefreshGridView gridView;
    /**
     * The adapter built in onCreate shows this same list.
     */
    private List invitedList = new ArrayList();
    /**
     * Next page to request, starting at 1. Package access lets classes in this package, such as
     * the refresh listener given this activity, change it.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_look);
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("邀请查看");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        this.gridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        this.gridView.setOnRefreshListener(new InviteLookRefreshListener(this));
        // Only pull-up is enabled, to fetch the next page.
        this.gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.adapter = new InviteLookAdapter(this.context, this.invitedList);
        this.gridView.setAdapter(this.adapter);
        // The first load passes a loading message id; other callers choose their own.
        loadInvitedPage(R.string.load_default);
    }

    void loadInvitedPage(int msgId) {
        // A missing extra reads as 0, which fails the check below and closes the screen.
        int userId = getIntent().getIntExtra("userId", 0);
        if (userId > 0) {
            FriendPageHandler handler = new FriendPageHandler(this.context, 1, this);
            Map<String, Integer> rps = new HashMap<>();
            rps.put("userId", userId);
            rps.put("pageNo", this.pageNo);
            // Each page asks for 20 rows.
            rps.put("pageSize", 20);
            handler.request("WoFriendInvitedScoreList", msgId, rps);
            return;
        }
        ToastUtils.showShortToast(this.context, "抱歉~数据加载失败!");
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onSuccess(int method, ApiResult result) {
        // Only request code 1 is handled, and only with a non-null result.
        if (!this.isDestroyed && method == 1 && result != null) {
            List fs = (List) result.getData();
            if (fs == null || fs.size() <= 0) {
                // An empty first page means nobody was invited; an empty later page means the list
                // is complete.
                if (this.pageNo == 1) {
                    EmptyViewUtil.showEmptyView(this.context, (LinearLayout) findViewById(R.id.list_layout));
                } else {
                    ToastUtils.showShortToast(this.context, "数据已加载完成");
                }
            } else {
                this.invitedList.addAll(fs);
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
            this.gridView.onRefreshComplete();
            // Pull stops only when the whole result fits in one page, for example total 12 with
            // page size 20.
            if (result.getTotal() <= result.getPageSize()) {
                this.gridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void onFailure(int method, int errorCode, String msg) {
        if (!this.isDestroyed) {
            ToastUtils.showShortToast(this.context, msg);
            // The spinner stops and the failed page is asked again on the next pull.
            this.gridView.onRefreshComplete();
            this.pageNo--;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.adapter = null;
        if (this.invitedList != null) {
            this.invitedList.clear();
            this.invitedList = null;
        }
        this.gridView = null;
    }
}

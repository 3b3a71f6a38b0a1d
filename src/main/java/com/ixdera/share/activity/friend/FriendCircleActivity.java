/*
 * Shows the user's friends in a pull-up paged list and lets the user delete one after a long press
 * and a confirmation. loadFriends asks for page pageNo under request code 0, and onSuccess appends
 * the returned friends to the friends list that the adapter displays. deleteFriend sends request
 * code 32, and onSuccess then removes deletedFriend. Both kinds of response arrive in onSuccess or
 * onFailure, which tell them apart by that code. The refresh menu item resets pageNo and the list
 * before loading again, and the from extra decides whether the back button shows and whether a
 * list error closes the screen.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.PagedFriendHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Friend;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.friend.adapter.FriendListAdapter;
import com.ixdera.share.view.ExitDialog;
import com.ixdera.util.EmptyViewUtil;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendCircleActivity extends BaseNormalActivity implements View.OnClickListener, ResponseListener, ExitDialog.OnExitClickListener {
    private PullToRefreshListView listView;
    private FriendListAdapter adapter;
    /**
     * The adapter is built on this same list, so changes made here show once notifyDataSetChanged
     * is called.
     */
    private List friends = new ArrayList();
    /**
     * Page to ask for next. It starts at 1, and the refresh menu item sets it back to 1. Package
     * access lets classes in this package, such as the refresh listener given this activity,
     * change it.
     */
    int pageNo = 1;
    private LinearLayout menuLayout;
    /**
     * This is the position in friends of the long-pressed friend, whom onSureClick deletes.
     */
    int selectedIndex;
    /**
     * The friend whose delete was sent; the success removes this friend, wherever the list has
     * moved it by then.
     */
    private Object deletedFriend;
    /**
     * Read from the from extra: 1 hides the back button, 0 keeps the screen open on a list error,
     * and any other value closes it after such an error.
     */
    private int from;
    /**
     * Built with this activity and attached in onCreate to the list's inner view.
     */
    AdapterView.OnItemLongClickListener longClickListener = new FriendDeleteListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_circle_layout);
        // When the extra is missing, from is 0. When from is 1, the back button is hidden.
        this.from = getIntent().getIntExtra("from", 0);
        if (this.from == 1) {
            findViewById(R.id.back_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.back_view).setOnClickListener(this);
        }
        findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
        this.menuLayout = (LinearLayout) findViewById(R.id.friend_dialog_layout);
        findViewById(R.id.add_layout).setOnClickListener(this);
        findViewById(R.id.refresh_layout).setOnClickListener(this);
        this.listView = (PullToRefreshListView) findViewById(R.id.friend_list);
        this.listView.setOnRefreshListener(new FriendCircleRefreshListener(this));
        // Only pull-up is allowed, to fetch the next page; onSuccess may later switch this to
        // DISABLED.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.adapter = new FriendListAdapter(this.context, this.friends);
        this.listView.setAdapter(this.adapter);
        // The long-click listener goes on the wrapped ListView returned by getRefreshableView, not
        // on the pull-to-refresh wrapper.
        this.listView.getRefreshableView().setOnItemLongClickListener(this.longClickListener);
        loadFriends();
    }

    @Override
    public void onSureClick(int status) {
        // Status 0 is the confirm case; any other status does nothing.
        if (status == 0) {
            // selectedIndex must be a valid index into friends here, or get throws.
            this.deletedFriend = this.friends.get(this.selectedIndex);
            deleteFriend(((Friend) this.deletedFriend).getId());
        }
    }

    @Override
    public void onCancelClick(int status) {
    }

    private void deleteFriend(int fId) {
        // Request code 32 sends the response to the delete branches of the callbacks.
        // setFinishOnError(false) keeps the screen open, so a delete error only shows a toast.
        EmptyResultHandler handler = new EmptyResultHandler(this, 32, this);
        handler.setFinishOnError(false);
        Map<String, Integer> rps = new HashMap<>();
        rps.put("fid", fId);
        handler.request("FriendDelete", R.string.in_del_message, rps);
    }

    final void loadFriends() {
        // Only the first page shows a loading message
        int msgId = R.string.load_default;
        // For example, pageNo 1 passes R.string.load_default, and pageNo 2 or more passes 0.
        if (this.pageNo > 1) {
            msgId = 0;
        }
        // Request code 0 marks list responses. For from 0, errors leave the screen open; for other
        // values the handler keeps its own setting.
        PagedFriendHandler handler = new PagedFriendHandler(this.context, 0, this);
        if (this.from == 0) {
            handler.setFinishOnError(false);
        }
        Map<String, Integer> rps = new HashMap<>();
        rps.put("pageNo", this.pageNo);
        handler.request("FriendList", msgId, rps);
    }

    @Override
    public void onSuccess(int method, ApiResult result) {
        // Nothing runs once isDestroyed is true; onDestroy nulls the list, the adapter and the
        // view used below.
        if (!this.isDestroyed) {
            switch (method) {
                case 32:
                    ToastUtils.showShortToast(this.context, "成功删除好友");
                    // remove(Object) drops the first entry equal to the saved friend, so the
                    // removal works at whatever index that friend now has.
                    this.friends.remove(this.deletedFriend);
                    this.adapter.notifyDataSetChanged();
                    return;
                case 0:
                    List fs = (List) result.getData();
                    // An empty result on page 1 means there are no friends at all and shows the
                    // empty view. On a later page it means the end was reached.
                    if (fs == null || fs.size() <= 0) {
                        if (this.pageNo == 1) {
                            EmptyViewUtil.showEmptyView(this.context, (LinearLayout) findViewById(R.id.list_layout));
                        } else {
                            ToastUtils.showShortToast(this.context, "数据已加载完成");
                        }
                    } else {
                        this.friends.addAll(fs);
                        this.adapter.notifyDataSetChanged();
                    }
                    // The spinner is stopped whether or not the page had data.
                    this.listView.onRefreshComplete();
                    // Pull is turned off only when the whole result fits in one page. For example,
                    // total 15 with page size 20 disables it, while total 45 leaves the mode
                    // unchanged here.
                    if (result.getTotal() <= result.getPageSize()) {
                        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onFailure(int method, int errorCode, String msg) {
        if (!this.isDestroyed) {
            switch (method) {
                case 32:
                    ToastUtils.showShortToast(this.context, msg);
                    return;
                case 0:
                    // The spinner is stopped and the failed page is asked again on the next pull.
                    // The screen closes only where the handler closes it on errors too (in the tab).
                    this.listView.onRefreshComplete();
                    this.pageNo--;
                    ToastUtils.showShortToast(this.context, msg);
                    if (this.from != 0) {
                        finish();
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callbacks use these fields only while isDestroyed is false.
        this.friends.clear();
        this.friends = null;
        this.listView = null;
        this.adapter = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right_btn_id:
                toggleMenu();
                return;
            case R.id.back_view:
                finish();
                return;
            case R.id.refresh_layout:
                // Hides the menu, then reloads from page 1. The list is emptied and pull-up is
                // turned back on, since an earlier load may have set DISABLED.
                this.menuLayout.setVisibility(View.GONE);
                this.pageNo = 1;
                this.friends.clear();
                this.adapter.notifyDataSetChanged();
                this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                loadFriends();
                return;
            case R.id.add_layout:
                // Opens the add-friend screen by its intent action.
                startActivity(new Intent("activity.vobao.friendaddactivity"));
                return;
            default:
                return;
        }
    }

    private void toggleMenu() {
        if (this.menuLayout.getVisibility() == View.VISIBLE) {
            this.menuLayout.setVisibility(View.GONE);
        } else {
            this.menuLayout.setVisibility(View.VISIBLE);
        }
    }
}

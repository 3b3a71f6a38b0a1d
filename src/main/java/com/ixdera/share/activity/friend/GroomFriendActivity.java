/*
 * Loads recommended friends and shows up to six of them in a grid, with a button that draws a new
 * random six from the same loaded list. loadRecommendations sends request code 2. onSuccess stores
 * the results in allFriends, and pickRandomFriends copies the chosen ones into displayedFriends,
 * which a fresh adapter then shows. Tapping a shown friend opens the add-friend message screen for
 * that friend. A success with any code other than 2 is taken as a sent friend request.
 */
package com.ixdera.share.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdera.api2.FriendListRequest;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Friend;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.friend.adapter.RecommendAdapter;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GroomFriendActivity extends FriendBaseActivity implements View.OnClickListener, ResponseListener, RecommendAdapter.RecommendItemCallback {
    /**
     * Every recommended friend received; the picks are drawn from this pool.
     */
    private List allFriends;
    /**
     * The current picks; onItemClick indexes into this list.
     */
    private List displayedFriends;
    private GridView recommendGrid;
    private Button recommendButton;

    public GroomFriendActivity() {
        this.allFriends = new ArrayList();
        this.displayedFriends = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groom_friend_layout);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        this.recommendGrid = (GridView) findViewById(R.id.recommendGridview);
        this.recommendButton = (Button) findViewById(R.id.btn_view);
        this.recommendButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("推荐好友");
        loadRecommendations();
    }

    private void loadRecommendations() {
        // Request code 2 marks this load in both callbacks, and a failure of it closes the screen.
        new FriendListRequest(this.context, 2, this).request("FriendRecommendList", R.string.load_default, null);
    }

    @Override
    public void onSuccess(int method, ApiResult result) {
        if (!this.isDestroyed) {
            if (method == 2) {
                List fs = (List) result.getData();
                if (fs == null || fs.size() <= 0) {
                    ToastUtils.showShortToast(this.context, "暂无数据");
                } else {
                    this.allFriends.addAll(fs);
                    pickRandomFriends();
                }
            } else {
                // Any other request code is shown as a sent friend request.
                ToastUtils.showLongToast(this.context, "好友请求已发送,等待对方处理");
            }
        }
    }

    // Shows at most 6 distinct friends, chosen at random when there are more
    private void pickRandomFriends() {
        int index;
        // Each draw starts from an empty list.
        if (this.displayedFriends != null) {
            this.displayedFriends.clear();
        } else {
            this.displayedFriends = new ArrayList();
        }
        int size = this.allFriends.size();
        // With six or fewer friends, all of them are shown in their loaded order.
        if (this.allFriends.size() <= 6) {
            this.displayedFriends.addAll(this.allFriends);
        } else {
            Random random = new Random();
            // hit marks the indexes already used, and each draw repeats until it lands on an
            // unused one. Size is above 6 here, so six distinct indexes always exist and the loop
            // ends; for example, size 10 yields 6 of the 10.
            boolean[] hit = new boolean[size];
            for (int i = 0; i < 6; i++) {
                do {
                    index = random.nextInt(size);
                } while (hit[index]);
                hit[index] = true;
                this.displayedFriends.add(this.allFriends.get(index));
            }
        }
        // A new adapter is set for each draw.
        this.recommendGrid.setAdapter(new RecommendAdapter(this.context, this.displayedFriends, this));
        findViewById(R.id.groom_friend_view).setVisibility(View.VISIBLE);
        // Re-enables the button that onClick disabled before the draw.
        this.recommendButton.setClickable(true);
    }

    @Override
    public void onFailure(int method, int errorCode, String msg) {
        if (!this.isDestroyed) {
            ToastUtils.showShortToast(this.context, msg);
            // Only a failed recommendation load closes the screen; other failures just show the
            // message.
            if (method == 2) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                return;
            case R.id.btn_view:
                this.recommendButton.setClickable(false);
                pickRandomFriends();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.allFriends != null) {
            this.allFriends.clear();
            this.allFriends = null;
        }
        this.recommendGrid = null;
        this.recommendButton = null;
    }

    @Override
    public void onItemClick(int friendIndex) {
        // friendIndex is used as an index into displayedFriends, so it must be one of the current
        // adapter's positions.
        if (this.displayedFriends != null && this.displayedFriends.size() > 0) {
            Friend friend = (Friend) this.displayedFriends.get(friendIndex);
            Intent intent = new Intent("activity.vobao.friendaddmsgactivity");
            intent.putExtra("mobile", friend.getMobile());
            intent.putExtra("name", friend.getName());
            intent.putExtra("friendIconUrl", friend.getIconUrl());
            // The friend's mobile, name and icon are passed to the add message screen together
            // with flag 1.
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }
}

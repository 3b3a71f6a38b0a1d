/*
 * Shows three AppListFragment pages in a ViewPager under a title bar, with a row of three tab
 * labels and a cursor image below them. The appType extra sets the title text, the label of the
 * second tab, the search button's listener and every fragment. onCreate wires the title bar, then
 * setupPager builds the pages and the tab click handlers, then initCursor sizes the cursor and
 * places it under the first tab. selectTab and moveCursor are not called in this file: they
 * restyle the tabs for a page index and slide the cursor to it, and currentIndex remembers where
 * the cursor now sits.
 */
package com.ixdera.share.activity.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.unicom.vobao.R;

import java.util.ArrayList;

public class AppActivity extends BaseFragmentActivity {
    private ImageView cursorView;
    /**
     * Fragments handed to FragmentListAdapter; list positions 0 to 2 are the page indices that
     * tabIds and each PageClickListener use.
     */
    ArrayList pages = new ArrayList();

    /**
     * Page index the cursor was last moved to; moveCursor starts its animation from here, and 0
     * matches the first page shown.
     */
    private int currentIndex = 0;
    private int cursorWidth;
    /**
     * Left margin in pixels that centres the cursor bitmap within one third of the screen width.
     */
    private int cursorOffset;

    /**
     * Order matches page indices: entry i is the label selectTab highlights for page i.
     */
    private int[] tabIds = new int[] { R.id.app_list_id, R.id.app_game_list_id, R.id.app_found_list_id };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_layout);
        // A missing extra gives 1; the value 1 picks one title, and any other value picks the
        // second.
        int appType = getIntent().getIntExtra("appType", 1);

        // 初始化标题
        TextView titleView = (TextView) findViewById(R.id.the_title_bar_text_id);
        if (appType == 1) {
            titleView.setText("玩应用");
        } else {
            titleView.setText("玩游戏");
        }

        // 初始化搜索按钮
        ImageView searchView = (ImageView) findViewById(R.id.title_bar_right_btn_id);
        searchView.setBackgroundResource(R.drawable.app_search_btn_anim);
        searchView.setOnClickListener(new AppTypeClickListener(this, appType));

        // 初始化后退按钮
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(new BackClickListener(this));
        setupPager(appType);
        initCursor();
    }

    private void setupPager(int appType) {
        ViewPager vpPager = (ViewPager) findViewById(R.id.page);
        // Each fragment gets its own page index plus the shared appType.
        pages.add(AppListFragment.newInstance(0, appType));
        pages.add(AppListFragment.newInstance(1, appType));
        pages.add(AppListFragment.newInstance(2, appType));
        vpPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
        vpPager.setOnPageChangeListener(new PageChangeListener(this));
        // Opens on page 0, which agrees with currentIndex and with the cursor's starting offset.
        vpPager.setCurrentItem(0);

        findViewById(R.id.app_list_id).setOnClickListener(new PageClickListener(0, vpPager));
        TextView gameListView = (TextView) findViewById(R.id.app_game_list_id);
        // Only appType 2 relabels the second tab; for other values the layout's text stays.
        if (appType == 2) {
            gameListView.setText("游戏");
        }
        gameListView.setOnClickListener(new PageClickListener(1, vpPager));
        findViewById(R.id.app_found_list_id).setOnClickListener(new PageClickListener(2, vpPager));
    }

    /**
     * Gives the selected style to the tab at position and the plain style to the other two; a
     * position outside 0 to 2 leaves all three plain.
     */
    final void selectTab(int position) {
        for (int i = 0; i < tabIds.length; i++) {
            if (i == position) {
                TextView tabText = ((TextView) findViewById(tabIds[i]));
                tabText.setTextAppearance(context, R.style.flow_oil_station_tab_item_text_select_style);
            } else {
                TextView tabText = ((TextView) findViewById(tabIds[i]));
                tabText.setTextAppearance(context, R.style.flow_oil_station_tab_item_text_style);
            }
        }
    }

    private void initCursor() {
        this.cursorView = ((ImageView) findViewById(R.id.cursor_view));

        Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line);
        this.cursorWidth = cursorBitmap.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the bitmap in one third of the screen: a 1080 px wide screen and a 60 px bitmap
        // give (360 - 60) / 2 = 150.
        this.cursorOffset = ((dm.widthPixels / 3 - this.cursorWidth) / 2);
        // The background is stretched to a third of DisplayUtils.getScaledScreenWidth and keeps
        // the bitmap's height.
        Drawable cursorDrawable = ImageOptions.createScaledDrawable(cursorBitmap, DisplayUtils.getScaledScreenWidth(dm) / 3,
                cursorBitmap.getHeight());
        this.cursorView.setBackgroundDrawable(cursorDrawable);
        Matrix matrix = new Matrix();
        // Shifts the image by cursorOffset so it starts centred under the first tab.
        matrix.postTranslate(this.cursorOffset, 0.0F);
        this.cursorView.setImageMatrix(matrix);
    }

    final void moveCursor(int newPagePosition) {
        // Step between adjacent tab positions, offset on both sides plus the width: 150 * 2 + 60 =
        // 360 in the example, one third of the screen.
        int distance = this.cursorOffset * 2 + this.cursorWidth;
        // Animates from the current slot to the target slot, so moving from page 0 to page 2 goes
        // from 0 to 720 px in the example.
        Animation animation = new TranslateAnimation(this.currentIndex * distance, distance * newPagePosition,
                0.0F, 0.0F);
        // Stored before the animation runs, so the next call starts from this page.
        this.currentIndex = newPagePosition;
        // Keeps the view at the end position; without it the cursor would jump back to its
        // untranslated place when the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.cursorView.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.pages.clear();
        this.pages = null;
        this.tabIds = null;
        this.cursorView = null;
    }

    /**
     * Click handler for a tab label that switches the pager to a fixed page index.
     */
    public class PageClickListener implements android.view.View.OnClickListener {
        private int index = 0;
        private ViewPager pager;

        public PageClickListener(int i, ViewPager vpPager) {
            this.index = i;
            this.pager = vpPager;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(this.index);
        }
    }
}

package com.ixdera.share.activity.index;

/**
 * Runnable that calls requestHomeData() on the held HomeActivity each time it runs.
 */
class HomeRefreshTask implements Runnable {
    final HomeActivity homeActivity;

    HomeRefreshTask(HomeActivity activity) {
        super();
        homeActivity = activity;
    }

    @Override
    public void run() {
        homeActivity.requestHomeData();
    }
}

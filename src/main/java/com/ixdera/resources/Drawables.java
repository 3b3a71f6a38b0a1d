/*
 * Holds one static, ordered array of twelve navigation drawable resource ids in a nested class, so
 * callers pick an icon by its position.
 */
package com.ixdera.resources;

import com.unicom.vobao.R;

public class Drawables {
    public static class Icons {
        public static final int[] iconIds = {R.drawable.nav_deal, R.drawable.nav_challenge, R.drawable.nav_order,
                R.drawable.nav_bonus, R.drawable.nav_fsghlsfws, R.drawable.nav_signin, R.drawable.nav_cash,
                R.drawable.nav_friend, R.drawable.nav_tuxi, R.drawable.nav_duihuan, R.drawable.nav_flow,
                R.drawable.nav_others
        };
    }
}

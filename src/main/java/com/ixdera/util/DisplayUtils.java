/*
 * Screen-size helpers that read width, height and density from display metrics or from an
 * Activity's default display.
 */
package com.ixdera.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	/**
	 * Multiplies the screen width in pixels by the screen density, rounded.
	 *
	 * @param metrics
	 *            The display metrics.
	 * @return The scaled width.
	 */
	public static int getScaledScreenWidth(DisplayMetrics metrics) {
		// Example: density 2.0 and 720 px give 1440.5, truncated to 1440; the added 0.5 rounds
		// positive results to nearest.
		return (int) ((metrics.density * metrics.widthPixels) + 0.5f);
	}
	
	//获取屏幕宽度
	public static int getScreenWidth(Context context){
		int screenWidth;
		// The context must be an Activity or the cast throws ClassCastException, and the same
		// holds for the other Activity-based helpers.
		screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		return screenWidth;
	}
	
	public static int getScreenWidthPixels(Context context){
		int screenWidth;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		return screenWidth;
	}
	
	//获取屏幕高度
	public static int getScreenHeight(Context context){
		int screenHeight;
		screenHeight=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		return screenHeight;
	}

	//sp转px
	public static int sp2px(Context context, float spValue){
		// Example: 14 sp at scaledDensity 3.0 gives 42.5, truncated to 42.
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

}

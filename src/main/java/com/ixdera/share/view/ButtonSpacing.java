/*
 * Holds one mutable, global gap that ButtonPositionerImpl.measure adds to every measured button
 * width.
 */
package com.ixdera.share.view;

public class ButtonSpacing {
	public static int gap;
}

/*
 * Margin layout params that add an alignment code telling the parent where to place a child, using
 * one of the nine named position constants.
 */
package com.se.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SeLayoutParams extends ViewGroup.MarginLayoutParams{
	
    public int mAlignment;
    public static final int TOP_LEFT = 17;
    public static final int TOP_CENTER = 34;
    public static final int TOP_RIGHT = 51;
    public static final int CENTER_LEFT = 68;
    public static final int CENTER = 85;
    public static final int CENTER_RIGHT = 102;
    public static final int BOTTOM_LEFT = 119;
    public static final int BOTTOM_CENTER = 136;
    public static final int BOTTOM_RIGHT = 153;
    public SeLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Params inflated from XML attributes always start aligned TOP_LEFT.
        mAlignment = TOP_LEFT;
    }

    public SeLayoutParams(int width, int height, int alignMode) {
        super(width, height);
        mAlignment = alignMode;
    }
    
    public SeLayoutParams(ViewGroup.LayoutParams source){
    	// Params copied this way leave mAlignment at 0, which matches none of the named constants.
    	super(source);
    }

}

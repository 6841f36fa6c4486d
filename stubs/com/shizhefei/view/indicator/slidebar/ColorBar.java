/*
 * Stand-in for shizhefei's ViewPagerIndicator ColorBar (com.shizhefei.view.indicator.slidebar
 * .ColorBar), which no registry here serves: the colour and height (px) of the bar that
 * ScrollIndicatorView draws under the selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

public class ColorBar {

    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}

/*
 * Stand-in for shizhefei's ViewPagerIndicator OnTransitionTextListener (com.shizhefei.view
 * .indicator.transition.OnTransitionTextListener), which no registry here serves: gives a tab's
 * text the selected or the unselected colour.
 */
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        selectColor = context.getResources().getColor(selectColorId);
        unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    /**
     * For ScrollIndicatorView: colours the tab's text when the tab is a TextView.
     */
    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}

/*
 * Stand-in for shizhefei's ViewPagerIndicator ScrollIndicatorView (com.shizhefei.view.indicator
 * .ScrollIndicatorView), which no registry here serves: a scrolling strip of the tabs an
 * IndicatorViewPager adapter makes, with a coloured bar under the selected tab that follows the
 * pager's scrolling. With split auto on, tabs that fit share out the whole width.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one adapter-made tab per page in a horizontal LinearLayout, marks the selected tab and
 * smooth-scrolls to centre it. dispatchDraw paints the ColorBar under the current tab, sliding it
 * toward the next tab by the pager's scroll offset. setSplitAuto switches fillViewport and gives
 * every tab a weight of 1 or 0.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private boolean splitAuto;
    private int current;
    private float offset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        select(current);
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                splitAuto ? 1 : 0);
    }

    /**
     * Makes one tab per page through the adapter, handing back the old tabs to reuse; a tap on a
     * tab turns the pager to its page.
     */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, final ViewPager pager) {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            old.add(tabs.getChildAt(i));
        }
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, tabs);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, tabParams());
        }
        select(pager.getCurrentItem());
    }

    void select(int position) {
        current = position;
        offset = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == position);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (current < tabs.getChildCount()) {
                    View tab = tabs.getChildAt(current);
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        invalidate();
    }

    void scrolled(int position, float positionOffset) {
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || current >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(current);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0 && current + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(current + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        paint.setColor(scrollBar.getColor());
        int bottom = tabs.getBottom();
        canvas.drawRect(tabs.getLeft() + left, bottom - scrollBar.getHeight(), tabs.getLeft() + right, bottom, paint);
    }
}

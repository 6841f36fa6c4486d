/*
 * dispatchTouchEvent sees every gesture before the child does. When a vertical drag passes the
 * touch slop in a direction the child cannot scroll any further, this layout takes the gesture
 * over and moves offset with the finger. onLayout reads offset and stacks head, content and foot
 * so that all three slide together, while moveTo animates offset to 0 or to the head's or foot's
 * height. state blocks new pulls while a refresh or load-more is open, until refreshFinish sets it
 * back to IDLE.
 */
package com.talratia.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talratia.R;

/**
 * Holds one scrolling child (a PullableRecyclerView, or any view that scrolls vertically). At the
 * top of the child, a pull down past the head's height refreshes; at its end, a pull up past the
 * foot's height loads more. The listener is told, and refreshFinish closes either state.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Only IDLE lets a new pull begin; REFRESHING and LOADING also tell refreshFinish which text
     * to change.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    /** The content moves half as far as the finger. */
    private static final float RATIO = 0.5f;

    private View content, head, foot;
    private TextView headText, footText;
    private View headProgress, footProgress;
    private OnRefreshListener onRefreshListener;
    private ValueAnimator animator;
    private final int touchSlop;
    private int state = IDLE;
    /** How far the content is moved: above 0 pulled down, below 0 pulled up. */
    private float offset;
    /**
     * downY is where the gesture began and is used for the slop and direction tests; lastY gives
     * the step between move events.
     */
    private float downY, lastY;
    /**
     * pulling holds while this layout owns the gesture; pullDown fixes the direction for the rest
     * of that gesture.
     */
    private boolean pulling, pullDown;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from XML is the content; head and foot are added after it, so index 0
        // stays the content.
        content = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        head = inflater.inflate(R.layout.lib_pull_state, this, false);
        foot = inflater.inflate(R.layout.lib_pull_state, this, false);
        headText = (TextView) head.findViewById(R.id.lib_pull_text);
        footText = (TextView) foot.findViewById(R.id.lib_pull_text);
        headProgress = head.findViewById(R.id.lib_pull_progress);
        footProgress = foot.findViewById(R.id.lib_pull_progress);
        headText.setText(R.string.lib_pull_to_refresh);
        footText.setText(R.string.lib_pull_up_to_load);
        addView(head);
        addView(foot);
    }

    /**
     * Refreshes as a full pull would: the head opens and onRefresh is called.
     */
    public void autoRefresh() {
        startRefresh();
    }

    /**
     * Ends a refresh or a load-more: the result (0 success, anything else failure) shows while the
     * head or foot closes.
     */
    public void refreshFinish(int refreshResult) {
        // A call while IDLE changes neither text, but still hides both progress views and animates
        // offset to 0.
        if (state == REFRESHING) {
            headText.setText(refreshResult == 0 ? R.string.lib_refresh_succeed : R.string.lib_refresh_fail);
        } else if (state == LOADING) {
            footText.setText(refreshResult == 0 ? R.string.lib_load_succeed : R.string.lib_load_fail);
        }
        headProgress.setVisibility(GONE);
        footProgress.setVisibility(GONE);
        // IDLE is set before the close animation ends, so a new pull may start during it; that
        // pull cancels the running animator.
        state = IDLE;
        moveTo(0);
    }

    private void startRefresh() {
        state = REFRESHING;
        headText.setText(R.string.lib_refreshing);
        headProgress.setVisibility(VISIBLE);
        // Opens by exactly the head's height, so the whole head shows above the content.
        moveTo(height(head));
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footText.setText(R.string.lib_loading_more);
        footProgress.setVisibility(VISIBLE);
        moveTo(-height(foot));
        if (onRefreshListener != null) {
            onRefreshListener.onLoadMore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unclaimed, whatever the previous gesture did.
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                // canScrollVertically(-1) asks whether the child can still scroll toward its top.
                // A pull starts only when the child has nothing left to scroll in the finger's
                // direction and no refresh or load is open.
                if (!pulling && state == IDLE && Math.abs(y - downY) > touchSlop
                        && !content.canScrollVertically(y > downY ? -1 : 1)) {
                    // The pull takes the gesture over: the child sees it cancelled.
                    pulling = true;
                    pullDown = y > downY;
                    // The cancel is a copy of this move event, so it keeps its coordinates; it is
                    // recycled once it has been dispatched.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // A close animation still running would overwrite offset on its next frame, so
                    // it is stopped before the pull takes over.
                    if (animator != null) {
                        animator.cancel();
                    }
                    offset = 0;
                    // The first pulled step counts from downY, so the slop distance is included,
                    // e.g. down at 100 and the first pulling move at 130 give offset 15.
                    dy = y - downY;
                }
                if (pulling) {
                    // Clamping at 0 keeps the pull in its first direction: if the finger moves
                    // back past its start, the content rests at 0 instead of switching to the
                    // other end.
                    offset = pullDown ? Math.max(0, offset + dy * RATIO) : Math.min(0, offset + dy * RATIO);
                    headText.setText(offset >= height(head) ? R.string.lib_release_to_refresh : R.string.lib_pull_to_refresh);
                    // Both texts are updated on every move; only the one on the pulled side is in
                    // view.
                    footText.setText(-offset >= height(foot) ? R.string.lib_release_to_load : R.string.lib_pull_up_to_load);
                    requestLayout();
                    // Returning true keeps the rest of this gesture away from the child.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Releasing at or past the threshold opens the head or foot; anything short of
                    // it springs back. For example, a 120 px head needs the finger 240 px below
                    // where it went down.
                    if (offset > 0 && offset >= height(head)) {
                        startRefresh();
                    } else if (offset < 0 && -offset >= height(foot)) {
                        startLoadMore();
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The view's height, measured now if no layout pass has measured it yet. */
    private int height(View view) {
        // A measured height of 0 is taken to mean no measure has run yet, e.g. autoRefresh called
        // before the first layout pass.
        if (view.getMeasuredHeight() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }

    private void moveTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current offset lets an interrupted move carry on from where it
        // stopped.
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                // Each frame asks for a new layout, because onLayout is what moves the views to
                // the new offset.
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The layout takes the size its parent offers, without regard to its children.
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The content matches the layout's size exactly; head and foot take full width and their
        // natural height.
        content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        head.measure(exactWidth, unspecified);
        foot.measure(exactWidth, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // offset is cut to whole pixels. The head ends where the content starts and the foot
        // begins where it ends, so at offset 0 both lie outside the layout's bounds.
        int width = r - l, height = b - t, y = (int) offset;
        head.layout(0, y - head.getMeasuredHeight(), width, y);
        content.layout(0, y, width, y + height);
        foot.layout(0, y + height, width, y + height + foot.getMeasuredHeight());
    }
}

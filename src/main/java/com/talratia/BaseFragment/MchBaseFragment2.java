/*
 * Base for lazily created fragments: it sets the subclass layout, keeps one CompositeSubscription
 * per view, and shows loading, empty, error and network-error states through a
 * VaryViewHelperController built over a target view the subclass chooses. onCreateViewLazy sets
 * the content and renews the container; onViewCreatedLazy then builds the controller and runs the
 * MchViewInterfaces hooks in a fixed order; onDestroyViewLazy unsubscribes the container and nulls
 * it.
 */
package com.talratia.BaseFragment;

import android.os.Bundle;
import android.view.View;

import com.talratia.interfaces.MchViewInterfaces;
import com.talratia.loading.VaryViewHelperController;

import rx.subscriptions.CompositeSubscription;

public abstract class MchBaseFragment2 extends MchFragment implements MchViewInterfaces {

    /**
     * Each fragment's own container; onDestroyViewLazy unsubscribes and clears it for this
     * fragment alone.
     */
    public CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected abstract int getContentViewLayoutID();

    /**
     * Returning null leaves the controller unset, and then every Show method below does nothing.
     */
    protected abstract View getLoadingTargetView();

    /**
     * Null until onViewCreatedLazy runs and finds a non-null target view.
     */
    private VaryViewHelperController mVaryViewHelperController = null;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // A layout ID of 0 means no content view is set and the container is not renewed.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
            // Needed because onDestroyViewLazy leaves the field null; after a destroy and
            // recreate, null is swapped here for a new container.
            mSubscriptions = getNewCompositeSubIfUnsubscribed(mSubscriptions);
        }
    }

    @Override
    protected void onViewCreatedLazy(View view, Bundle savedInstanceState) {
        super.onViewCreatedLazy(view, savedInstanceState);
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        // Hook order is fixed: initData first and ActivityCreatedData last, so later hooks can use
        // what earlier ones set.
        initData();
        initView();
        initViewData();
        initViewListener();
        ActivityCreatedData();
    }

    /**
     * Returns the argument while it is live; a null or already unsubscribed container is replaced,
     * since RxJava unsubscribes anything added to an unsubscribed composite at once.
     */
    public CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    /**
     * tag true shows the state with msg and false restores the original content; the three methods
     * below follow the same pattern.
     */
    protected void ShowLoading(boolean tag, String msg) {
        if (mVaryViewHelperController != null) {
            if (tag) {
                mVaryViewHelperController.showLoading(msg);
            } else {
                mVaryViewHelperController.restore();
            }
        }
    }

    protected void ShowEmpty(boolean tag, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController != null) {
            if (tag) {
                mVaryViewHelperController.showEmpty(msg, onClickListener);
            } else {
                mVaryViewHelperController.restore();
            }
        }
    }

    protected void ShowError(boolean tag, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController != null) {
            if (tag) {
                mVaryViewHelperController.showError(msg, onClickListener);
            } else {
                mVaryViewHelperController.restore();
            }
        }
    }

    protected void ShowNetworkError(boolean tag, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController != null) {
            if (tag) {
                mVaryViewHelperController.showNetworkError(onClickListener);
            } else {
                mVaryViewHelperController.restore();
            }
        }
    }


    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Ends every subscription added for this view; the null is what makes the next
        // onCreateViewLazy build a fresh container.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }


}

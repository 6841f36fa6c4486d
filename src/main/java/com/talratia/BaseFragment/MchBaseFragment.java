package com.talratia.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talratia.interfaces.MchViewInterfaces;
import com.talratia.loading.VaryViewHelperController;

/**
 * Base of the app's fragments: the arguments (when there are any) go to getBundleExtras, the
 * layout is set, then the hooks run in the order of MchViewInterfaces once the view exists.
 */
public abstract class MchBaseFragment extends MchFragment implements MchViewInterfaces {

    private VaryViewHelperController mVaryViewHelperController = null;

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void getBundleExtras(Bundle extras);

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
    }

    @Override
    protected void onViewCreatedLazy(View view, Bundle savedInstanceState) {
        super.onViewCreatedLazy(view, savedInstanceState);
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        initData();
        initView();
        initViewData();
        initViewListener();
        ActivityCreatedData();
    }

    public void GoActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /**
     * With finish true the host activity finishes after starting clazz.
     */
    public void GoActivity(Class<?> clazz, boolean finish) {
        GoActivity(clazz);
        if (finish) {
            getActivity().finish();
        }
    }

    public void GoActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(getActivity(), clazz).putExtras(bundle));
    }

    /**
     * tag true shows the loading view in place of the loading target; false restores the target.
     * Does nothing without a loading target.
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

    protected void ShowError(boolean tag, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController != null) {
            if (tag) {
                mVaryViewHelperController.showError(msg, onClickListener);
            } else {
                mVaryViewHelperController.restore();
            }
        }
    }
}

package com.talratia.BaseFragment;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's fragments: MchBaseFragment2, with the arguments (when there are any) handed to
 * getBundleExtras before the layout is set, and the GoActivity starts.
 */
public abstract class MchBaseFragment extends MchBaseFragment2 {

    protected abstract void getBundleExtras(Bundle extras);

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        super.onCreateViewLazy(savedInstanceState);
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
}

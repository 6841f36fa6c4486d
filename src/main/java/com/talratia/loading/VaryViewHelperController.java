package com.talratia.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talratia.R;

/**
 * Shows a loading, empty, error or network-error view in the place of a target view (same parent,
 * position and LayoutParams), and puts the target back on restore. A null message shows the
 * state's own text; the click listener, if any, is set on the whole state view.
 */
public class VaryViewHelperController {

    private final View target;
    private final ViewGroup parent;
    private View current;

    public VaryViewHelperController(View target) {
        this.target = target;
        this.parent = (ViewGroup) target.getParent();
        this.current = target;
    }

    public void showLoading(String msg) {
        showLayout(inflate(R.layout.lib_vary_loading, msg, R.string.lib_loading, null));
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        showLayout(inflate(R.layout.lib_vary_message, msg, R.string.lib_empty, onClickListener));
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        showLayout(inflate(R.layout.lib_vary_message, msg, R.string.lib_error, onClickListener));
    }

    public void showNetworkError(View.OnClickListener onClickListener) {
        showLayout(inflate(R.layout.lib_vary_message, null, R.string.lib_network_error, onClickListener));
    }

    public void restore() {
        showLayout(target);
    }

    private View inflate(int layout, String msg, int defaultMsg, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(target.getContext()).inflate(layout, parent, false);
        TextView message = (TextView) view.findViewById(R.id.lib_vary_message);
        if (msg == null) {
            message.setText(defaultMsg);
        } else {
            message.setText(msg);
        }
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    private void showLayout(View view) {
        if (view == current) {
            return;
        }
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(view, index, target.getLayoutParams());
        current = view;
    }
}

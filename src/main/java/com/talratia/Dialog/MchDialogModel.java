/*
 * Builds a bottom-anchored option dialog. The constructor runs MchView.init, which creates the
 * Dialog and finds its views, and showDialog rebuilds one clickable row per string before showing
 * it. A row click reports its index to DialogItem.onItems and the bottom text reports onDismiss;
 * both then close the dialog. setTopTitle and setBottomTitle fill the two text views, and setTag
 * sets whether the dialog is cancelable.
 */
package com.talratia.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talratia.BaseView.MchView;
import com.talratia.R;
import com.talratia.util.MchCommon;

/**
 * 底部title+动态view添加
 */
public class MchDialogModel extends MchView {

    private Dialog mDialog;
    private TextView dialog_text_1, dialog_text_2;
    private LinearLayout layout;
    private Activity activity;
    private String[] res;
    private DialogItem dialogItem;

    private String topTitle;
    private String bottomTitle;
    private boolean tag;

    public MchDialogModel(Activity act, String[] resources) {
        super(act);
        this.activity = act;
        this.res = resources;
        tag = true;
        // activity is set before this call because initData builds the Dialog from it; the setters
        // only work after init has found the views.
        init(R.layout.dialog_model);
    }

    public void setTag(boolean tag) {
        this.tag = tag;
        mDialog.setCancelable(tag);
    }

    public void setTopTitle(String title) {
        this.topTitle = title;
        // A null or empty title leaves the text view as it was, though the field is still updated.
        if (!MchCommon.isEmpty(title)) {
            dialog_text_1.setText(title);
        }
    }

    public void setBottomTitle(String title) {
        this.bottomTitle = title;
        if (!MchCommon.isEmpty(title)) {
            dialog_text_2.setText(title);
        }
    }

    public void initData() {
        mDialog = new Dialog(activity, R.style.dialog);
        // init inflates the view before it calls initData, so getView is non-null here.
        mDialog.setContentView(getView());
        Window dialogWindow = mDialog.getWindow();
        // A full-width, content-high window pinned to the bottom.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
    }

    public void initView() {
        layout = (LinearLayout) getView().findViewById(R.id.layout);
        dialog_text_1 = (TextView) getView().findViewById(R.id.dialog_text_1);
        dialog_text_2 = (TextView) getView().findViewById(R.id.dialog_text_2);
    }

    public void initViewData() {

    }

    public void initViewListener() {

        // Only the bottom text gets a listener here; it calls onDismiss before it closes the
        // dialog.
        dialog_text_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogItem != null) {
                    dialogItem.onDismiss();
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * Rows are rebuilt from res, which is fixed at construction, on every call.
     */
    public void showDialog() {
        ShowView();
        mDialog.show();
    }

    public void ActivityCreatedData() {

    }

    public DialogItem getDialogItem() {
        return dialogItem;
    }

    public void setDialogItem(DialogItem dialogItem) {
        this.dialogItem = dialogItem;
    }

    private void ShowView() {
        // With null or empty res the layout is left unchanged.
        if (res != null && res.length > 0) {
            // Clearing first keeps repeated showDialog calls from stacking duplicate rows.
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            int i = 0;
            for (final String s : res) {
                // Inflated with no parent, so the root layout params of dialog_views are not
                // applied.
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_views, null);
                final TextView texts = (TextView) view.findViewById(R.id.dialog_text);
                texts.setText(s);
                // The tag holds the zero-based row index, e.g. the third string gets tag 2, and
                // onItems receives that value.
                texts.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogItem != null) {
                            dialogItem.onItems((Integer) texts.getTag());
                        }
                        mDialog.dismiss();
                    }
                });
                i++;
                layout.addView(view);
            }
        }
    }


    /**
     * Callbacks for the dialog; it closes itself after either call, whether or not a DialogItem is
     * set.
     */
    public interface DialogItem {
        void onDismiss();

        void onItems(int position);

    }


}

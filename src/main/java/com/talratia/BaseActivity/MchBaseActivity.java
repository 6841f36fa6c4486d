package com.talratia.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talratia.R;
import com.talratia.interfaces.MchViewInterfaces;
import com.talratia.loading.VaryViewHelperController;

/**
 * Base of the app's activities. onCreate hands the intent's extras (when there are any) to
 * getBundleExtras, sets the layout, installs the toolbar as the action bar, prepares the loading
 * view, then runs initData, initView, initViewData, initViewListener and ActivityCreatedData.
 */
public abstract class MchBaseActivity extends AppCompatActivity implements MchViewInterfaces {

    /**
     * How the screen slides in when started and out when it finishes; null keeps the system's.
     */
    public enum TransitionMode {
        BOTTOM
    }

    /**
     * The layout's view with id toolbar; a layout without one gets a toolbar above its content.
     */
    protected Toolbar mToolbar;

    private VaryViewHelperController mVaryViewHelperController = null;

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void getBundleExtras(Bundle extras);

    /**
     * True sends back (the back key and the toolbar's up arrow) to onBackClickListener instead of
     * finishing the screen.
     */
    protected abstract boolean isBackPressed();

    /**
     * True shows the up arrow on the toolbar.
     */
    protected abstract boolean isToolbars();

    protected abstract TransitionMode getOverridePendingTransitionMode();

    public abstract void onBackClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getOverridePendingTransitionMode() == TransitionMode.BOTTOM) {
            overridePendingTransition(R.anim.lib_slide_in_bottom, R.anim.lib_stay);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setContentView(getContentViewLayoutID());
        initToolbar();
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        initData();
        initView();
        initViewData();
        initViewListener();
        ActivityCreatedData();
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar == null) {
            ViewGroup frame = (ViewGroup) findViewById(android.R.id.content);
            View content = frame.getChildAt(0);
            frame.removeView(content);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            mToolbar = (Toolbar) getLayoutInflater().inflate(R.layout.lib_toolbar, column, false);
            column.addView(mToolbar);
            column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            frame.addView(column);
        }
        setSupportActionBar(mToolbar);
        if (isToolbars()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (isBackPressed()) {
            onBackClickListener();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (getOverridePendingTransitionMode() == TransitionMode.BOTTOM) {
            overridePendingTransition(R.anim.lib_stay, R.anim.lib_slide_out_bottom);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public void GoActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * With finish true this screen finishes after starting clazz.
     */
    public void GoActivity(Class<?> clazz, boolean finish) {
        GoActivity(clazz);
        if (finish) {
            finish();
        }
    }

    public void GoActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    public void GoActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void GoActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(new Intent(this, clazz).putExtras(bundle), requestCode);
    }

    /**
     * With finish true this screen finishes after starting clazz.
     */
    public void GoActivityForResult(Class<?> clazz, int requestCode, Bundle bundle, boolean finish) {
        GoActivityForResult(clazz, requestCode, bundle);
        if (finish) {
            finish();
        }
    }

    /**
     * Returns bundle to the caller with result code 1 and finishes.
     */
    public void FinishForResult(Bundle bundle) {
        setResult(1, new Intent().putExtras(bundle));
        finish();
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
}

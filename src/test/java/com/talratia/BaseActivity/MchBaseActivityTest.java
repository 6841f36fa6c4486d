/*
 * Drives MchBaseActivity through Robolectric with a minimal subclass. The subclass records each
 * hook it is given, and the tests check the order of those hooks during setup, the result that
 * FinishForResult sets, and the launch that GoActivity makes. Each test starts a fresh screen with
 * start, which passes any extras on the launching intent.
 */
package com.talratia.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talratia.BaseAppLication.MchApplication;
import com.talratia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MchApplication.class)
public class MchBaseActivityTest {

    /** A screen as the app writes one, recording the hooks in the order they run. */
    public static class Screen extends MchBaseActivity {
        /**
         * Holds the hook names in call order. Some entries end with a flag that shows the screen's
         * state when the hook ran.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat needs an AppCompat theme before any content is set, so the theme is
            // applied ahead of super.onCreate, and the expected order shows that super.onCreate
            // runs the hooks.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentViewLayoutID() {
            // initData looks up this layout's view by id to show whether the content was already
            // in place.
            return R.layout.lib_vary_message;
        }

        @Override
        protected View getLoadingTargetView() {
            return null;
        }

        @Override
        protected void getBundleExtras(Bundle extras) {
            // Reads "messageid", so the first test can see that the intent's extras reached this
            // hook.
            calls.add("extras:" + extras.getString("messageid"));
        }

        @Override
        protected boolean isBackPressed() {
            return false;
        }

        @Override
        protected boolean isToolbars() {
            return false;
        }

        @Override
        protected TransitionMode getOverridePendingTransitionMode() {
            return null;
        }

        @Override
        public void initData() {
            // Records true only if the content layout had been inflated before initData ran.
            calls.add("initData:" + (findViewById(R.id.lib_vary_message) != null));
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initViewData() {
            // Records whether an action bar exists when this hook runs. The test expects one even
            // though isToolbars returns false and the theme has no action bar.
            calls.add("initViewData:" + (getSupportActionBar() != null));
        }

        @Override
        public void initViewListener() {
            calls.add("initViewListener");
        }

        @Override
        public void ActivityCreatedData() {
            calls.add("ActivityCreatedData");
        }

        @Override
        public void onBackClickListener() {
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so every hook that runs in
     * those steps has run before the activity is returned.
     */
    private static Screen start(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(Screen.class, intent).setup().get();
    }

    @Test
    public void extrasReachGetBundleExtrasBeforeTheHooksRunInOrder() {
        Bundle extras = new Bundle();
        extras.putString("messageid", "7");
        Screen screen = start(extras);
        // The extras come first, then the hooks, with content and action bar already present when
        // their hooks run.
        assertEquals("[extras:7, initData:true, initView, initViewData:true, initViewListener, ActivityCreatedData]",
                screen.calls.toString());
    }

    @Test
    public void finishForResultReturnsCodeOneWithTheBundle() {
        Screen screen = start(null);
        Bundle bundle = new Bundle();
        bundle.putString("loginname", "13800000000");
        // The test expects result code 1 and the bundle's keys copied onto the result intent.
        screen.FinishForResult(bundle);
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadow.getResultCode());
        assertEquals("13800000000", shadow.getResultIntent().getStringExtra("loginname"));
    }

    @Test
    public void goActivityWithFinishStartsTheTargetAndFinishes() {
        Screen screen = start(null);
        screen.GoActivity(Screen.class, true);
        // The Robolectric shadow records the started intent instead of launching it, so the target
        // can be read back from that intent.
        assertEquals(Screen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

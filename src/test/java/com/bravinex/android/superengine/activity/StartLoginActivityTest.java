package com.bravinex.android.superengine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLoginActivityTest {

    @Test
    public void launcherShowsLoginPanelWhenNoAccountIsStored() throws Exception {
        AppTestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartLoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(StartLoginActivity.class, launch).setup().get();
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_end).getVisibility());
        for (int id : new int[]{R.id.login_dl, R.id.login_register, R.id.login_sina, R.id.login_weixin, R.id.login_qq}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

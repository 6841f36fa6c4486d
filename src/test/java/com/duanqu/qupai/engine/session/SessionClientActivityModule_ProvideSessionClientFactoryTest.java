/*
 * Checks that the factory built from the module and two providers hands back the very client
 * object the module was given. It also checks that the factory fails with a NullPointerException
 * when that client is null.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.inject.Provider;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SessionClientActivityModule_ProvideSessionClientFactoryTest {

    /**
     * The activity is only constructed, not taken through its lifecycle. The providers just return
     * it or a new empty Bundle.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final Provider<Activity> activities = () -> activity;
    private final Provider<Bundle> bundles = Bundle::new;

    @Test
    public void getHandsBackTheModulesClient() {
        VideoSessionClient client = new VideoSessionClient();
        SessionClientActivityModule module = new SessionClientActivityModule(client);
        assertSame(client, SessionClientActivityModule_ProvideSessionClientFactory.create(module, activities, bundles).get());
    }

    @Test(expected = NullPointerException.class)
    public void noClientFromTheModuleIsRefused() {
        SessionClientActivityModule_ProvideSessionClientFactory.create(
                new SessionClientActivityModule(null), activities, bundles).get();
    }
}

/*
 * Robolectric test that goes from the post screen to the privacy screen and back, then sends a
 * post. Choosing the "me" option returns result code 1 with privacy_id 1. The test hands that back
 * itself, and the post screen's label changes. The post sent to the stub server is then read back
 * to check ishide is 1 and position is null.
 */
package com.bravinex.android.superengine.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravinex.android.superengine.AppTestSupport;
import com.bravinex.android.superengine.R;
import com.bravinex.android.superengine.data.UserData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.forgetCachedUser();
    }

    @Test
    public void onlyMePostIsSentHiddenAndClosesWithoutPhotos() throws Exception {
        MainAddNewsActivity post = MainAddNewsActivityTest.openPostScreen("13830000021");
        post.findViewById(R.id.add_privacy_layout).performClick();
        PrivacySettingActivity privacy = AppTestSupport.next(post, PrivacySettingActivity.class);
        // The all option is preselected.
        assertTrue(((RadioButton) privacy.findViewById(R.id.checkbox_all)).isChecked());

        privacy.findViewById(R.id.checkbox_me).performClick();
        MainAddNewsActivityTest.menu(privacy, R.id.menu_ok);
        assertEquals(1, shadowOf(privacy).getResultCode());
        Intent chosen = shadowOf(privacy).getResultIntent();
        assertEquals(1, chosen.getIntExtra("privacy_id", -1));
        // Robolectric delivers no result, so the test passes the privacy screen's own intent and
        // result back in.
        shadowOf(post).receiveResult(privacy.getIntent(), 1, chosen);
        assertEquals("仅自己", ((TextView) post.findViewById(R.id.add_privacy)).getText().toString());

        ((TextView) post.findViewById(R.id.add_content)).setText("只给自己看");
        MainAddNewsActivityTest.menu(post, R.id.menu_add);
        AppTestSupport.waitFor(post::isFinishing);
        // Reads the newest post stored for the logged-in user, so the sent fields can be checked.
        JSONObject sent = MainAddNewsActivityTest.latestPost(UserData.get().getUserId());
        assertEquals("只给自己看", sent.getString("content"));
        assertEquals(1, sent.getInt("ishide"));
        assertTrue(sent.isNull("position"));
    }
}

/*
 * Robolectric tests of setting toggles that read the stored booleans straight from the prefs file
 * PrefsHelper returns. The animation test also pauses the screen and checks the last broadcast the
 * application sent.
 */
package com.example.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.ioslauncher.PrefsHelper;
import com.example.launcher.views.AnimationsActivity;
import com.zonex.ioslauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The blur and animation screens: each toggle flips its stored key on every tap. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTogglesTest {

    /**
     * The first check uses false as the default and the second uses true, so a key that was never
     * written fails one of them; the key is also the assertion message, which names the failing
     * toggle.
     */
    private static void tapTwice(Activity a, int id, SharedPreferences prefs, String key) {
        a.findViewById(id).performClick();
        assertTrue(key, prefs.getBoolean(key, false));
        a.findViewById(id).performClick();
        assertFalse(key, prefs.getBoolean(key, true));
    }

    @Test
    public void blurTogglesSaveTheirKeys() {
        Blur_activity blur = Robolectric.setupActivity(Blur_activity.class);
        SharedPreferences prefs = PrefsHelper.getPrefs(blur);
        // Each view id and its preference key share the same name here.
        tapTwice(blur, R.id.imgblurdock, prefs, "imgblurdock");
        tapTwice(blur, R.id.imgblurfolder, prefs, "imgblurfolder");
        tapTwice(blur, R.id.imgblurwidget, prefs, "imgblurwidget");
        tapTwice(blur, R.id.imgblursearchbar, prefs, "imgblursearchbar");
    }

    @Test
    public void animationToggleIsSavedAndBroadcastToTheWorkspaceOnPause() {
        ActivityController<AnimationsActivity> c = Robolectric.buildActivity(AnimationsActivity.class).setup();
        c.get().findViewById(R.id.swipe_animation).performClick();
        // One tap turns change_app_animation on from its off default.
        assertTrue(PrefsHelper.getPrefs(c.get()).getBoolean("change_app_animation", false));
        // Pausing is when the screen is expected to broadcast the setting; the last broadcast must
        // carry the workspace action and a true CONFIG_SWIPE_ANIMATION extra, matching the value
        // just stored.
        c.pause();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.example.ioslauncher.ACTION_SWIPE_PAGE_IN_WORKSPACE", last.getAction());
        assertTrue(last.getBooleanExtra("CONFIG_SWIPE_ANIMATION", false));
    }
}

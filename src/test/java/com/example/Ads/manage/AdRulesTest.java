/*
 * Checks the static counting and picking rules of AdsManager and BackPressAds against one AdConfig
 * that each test installs and then changes in place. Counters and cursors keep their state from
 * call to call within a test, so each test asserts a sequence of results rather than single
 * values. The time-slot tests write preference strings with saveString, run the slot code, and
 * read the JSON it stores under TIME_SLOT.
 */
package com.example.Ads.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the ad jobs rest on: every-N counters, round robin, fallback mapping and time slots.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Serves only as the Context that the AdsManager helpers read and write their state through.
     */
    private Activity activity;
    /**
     * Kept as a field because AdsManager reads this same object live, so a setter called after
     * setConfig still changes the next result.
     */
    private AdConfig config;

    @Before
    public void setUp() {
        // Only create() runs, which is enough for a Context that can hold preferences.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        config = new AdConfig();
        AdsManager.setConfig(config);
    }

    @Test
    public void everyNthCallIsDueAndLoweringNRestartsTheCount() {
        // With N = 3 the counter has to mark the 3rd and 6th calls as due, which gives the array
        // below.
        config.setPriority(3);
        boolean[] due = new boolean[6];
        for (int i = 0; i < 6; i++) {
            due[i] = AdsManager.isFullscreenAdDue(activity);
        }
        assertEquals("[false, false, true, false, false, true]", java.util.Arrays.toString(due));
        // Three calls at N = 5 leave the count at 3, none of them due. When N then drops to 2, a
        // count that carried on would already be past N. The expected false, false, true shows
        // that the count starts again from zero.
        config.setPriority(5);
        AdsManager.isFullscreenAdDue(activity);
        AdsManager.isFullscreenAdDue(activity);
        AdsManager.isFullscreenAdDue(activity);
        config.setPriority(2);
        assertFalse(AdsManager.isFullscreenAdDue(activity));
        assertFalse(AdsManager.isFullscreenAdDue(activity));
        assertTrue(AdsManager.isFullscreenAdDue(activity));

        // N = 1 makes every call due, so the very first call returns true.
        config.setNativePriority(1);
        assertTrue(AdsManager.isNativeAdPriorityDue(activity));
        // The back-press counter is separate, and at 2 only its second call is the priority turn.
        config.setIsAdsOnBack(2);
        assertFalse(BackPressAds.isPriorityAdTurn(activity));
        assertTrue(BackPressAds.isPriorityAdTurn(activity));
        // Zero is expected to switch the native ad off rather than make it due on every call.
        config.setNativePriority(0);
        assertFalse(AdsManager.isNativeAdPriorityDue(activity));
    }

    @Test
    public void everyTrendingAppCanBeChosen() throws Exception {
        // With two entries picked at random 100 times, the chance that one never shows up is 2 ×
        // 0.5^100, so a missing value means the pick cannot reach it, for example the last index.
        JSONArray apps = new JSONArray("[{\"n\":0},{\"n\":1}]");
        java.util.Set<Integer> chosen = new java.util.HashSet<>();
        for (int i = 0; i < 100; i++) {
            chosen.add(AdsManager.getRandomObject(apps).optInt("n"));
        }
        assertEquals(2, chosen.size());
    }

    @Test
    public void roundRobinAndFallbackOrder() {
        // The upper-case G is expected back as g, so the entries are lower-cased before they are
        // cycled.
        config.setAdSequence("G,f,a");
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            order.append(AdsManager.getNextFullscreenSource(activity));
        }
        // Five calls over three entries wrap around once: g, f, a, g, f.
        assertEquals("gfagf", order.toString());
        // The preload cursor is separate; the show cursor names what was preloaded.
        assertEquals("g", AdsManager.getNextPreLoadFullscreenSource(activity));
        assertEquals("f", AdsManager.getNextPreLoadFullscreenSource(activity));
        assertEquals("f", AdsManager.getShowPreLoadFullscreenSource(activity));
        // The back-press sequence still starts at g, unaffected by the cursors above.
        assertEquals("g", BackPressAds.getBackPressAdSeq(activity));
        config.setShowNative("f,g");
        assertEquals("f", AdsManager.getNextNativeAdSource(activity));
        assertEquals("g", AdsManager.getNextNativeAdSource(activity));

        // Each comma-separated chain maps its first source to the next one, so f-a-x gives f → a.
        // The blank entry is skipped, and u, which leads no chain, maps to "".
        config.setInterstitialFail("g-f, ,f-a-x,a-u");
        config.setNativeFail("g-f");
        assertEquals("f", AdsManager.getPrimaryAdMapping("g"));
        assertEquals("a", AdsManager.getPrimaryAdMapping("f"));
        assertEquals("u", AdsManager.getPrimaryAdMapping("a"));
        assertEquals("", AdsManager.getPrimaryAdMapping("u"));
        // The secondary mapping reads the native fail string, not the interstitial one.
        assertEquals("f", AdsManager.getSecondaryAdMapping("g"));
        // With no config installed, the mapping is expected to return "" instead of throwing.
        AdsManager.setConfig(null);
        assertEquals("", AdsManager.getPrimaryAdMapping("g"));
    }

    @Test
    public void timeSlotsPairHoursAndWrapPastMidnight() throws Exception {
        // Each hour in 8|12|18 is paired with the next one, giving 8–12, 12–18, and finally 18–8,
        // which wraps back to the first hour. Every slot starts with noti_done false.
        AdsManager.saveString(activity, "NOTI_TIME", "8|12|18");
        AdsManager.saveNotificationTimeSlots(activity);
        JSONArray slots = new JSONArray(AdsManager.getStringPref(activity, "TIME_SLOT", ""));
        assertEquals(3, slots.length());
        JSONObject last = slots.getJSONObject(2);
        assertEquals(18.0, last.getDouble("fromhour"), 0);
        assertEquals(8.0, last.getDouble("tohour"), 0);
        assertFalse(last.getBoolean("noti_done"));
        // When from is greater than to, the range crosses midnight. For 18–8, the hours 23 and 2
        // fall inside it and 9 does not.
        assertTrue(AdsManager.isInRange(10, 8, 12));
        assertFalse(AdsManager.isInRange(13, 8, 12));
        assertTrue(AdsManager.isInRange(23, 18, 8));
        assertTrue(AdsManager.isInRange(2, 18, 8));
        assertFalse(AdsManager.isInRange(9, 18, 8));
        // An empty noti_time leaves the slots alone instead of crashing the config task.
        AdsManager.saveString(activity, "NOTI_TIME", "");
        AdsManager.saveNotificationTimeSlots(activity);
        // The three slots saved earlier are still stored.
        assertEquals(3, new JSONArray(AdsManager.getStringPref(activity, "TIME_SLOT", "")).length());
    }

    @Test
    public void aSlotFiresOnceUntilTheDailyReset() throws Exception {
        // A slot from hour+1 to hour covers the current hour on both sides of the wrap. At 23 it
        // becomes 0–23, an ordinary range that still holds 23.
        int hour = AdsManager.getCurrentHour();
        AdsManager.saveString(activity, "TIME_SLOT", "[{\"fromhour\":" + ((hour + 1) % 24)
                + ",\"tohour\":" + hour + ",\"noti_done\":false}]");
        // The first trigger marks the slot done, so the second call finds nothing to fire until
        // the reset clears the flag.
        assertTrue(AdsManager.triggerNotificationSlot(activity));
        assertFalse(AdsManager.triggerNotificationSlot(activity));
        AdsManager.resetAllNotificationSlots(activity);
        assertTrue(AdsManager.triggerNotificationSlot(activity));
    }

    @Test
    public void notificationTextPicksAnEntryOrTheDefault() {
        // With no NOTI_TEXT saved, the text falls back to the default title resource.
        assertEquals(activity.getString(com.zonex.ioslauncher.R.string.notification_default_title),
                AdsManager.getNotificationText(activity));
        // The texts are split on | and one of them is picked, so either entry is a valid result.
        AdsManager.saveString(activity, "NOTI_TEXT", "one|two");
        String text = AdsManager.getNotificationText(activity);
        assertTrue(text.equals("one") || text.equals("two"));
    }
}

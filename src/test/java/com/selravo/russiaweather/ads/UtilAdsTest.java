/*
 * Checks the ad counter kept by UtilAds: it starts at 0, an ad is due only once the count passes a
 * random threshold, renew resets it, and randomBetween reaches both its bounds.
 */
package com.selravo.russiaweather.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilAdsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adIsShownOnceTheCounterPassesTheThreshold() {
        assertEquals(0, UtilAds.adCounter(context));
        int thresold = UtilAds.adCounterThresold(context);
        assertTrue(thresold >= UtilAds.AD_COUNTER_THRESOLD_MIN && thresold <= UtilAds.AD_COUNTER_THRESOLD_MAX);

        for (int i = 0; i < thresold; i++) {
            UtilAds.incCounter(context);
        }
        // After exactly thresold increments no ad is due yet; the next increment returns thresold
        // + 1 and turns the answer true.
        assertFalse(UtilAds.mustBeDisplayed(context));
        assertEquals(thresold + 1, UtilAds.incCounter(context));
        assertTrue(UtilAds.mustBeDisplayed(context));

        UtilAds.renew(context);
        assertEquals(0, UtilAds.adCounter(context));
        assertFalse(UtilAds.mustBeDisplayed(context));
    }

    @Test
    public void counterNeverStoredStartsAtZero() {
        // Expects the first incCounter to return 0 when nothing has been stored.
        assertEquals(0, UtilAds.incCounter(context));
    }

    @Test
    public void randomBetweenKeepsBothBounds() {
        boolean sawMin = false;
        boolean sawMax = false;
        // 1000 draws over three values: the chance of never seeing 7, or of never seeing 9, is
        // (2/3)^1000 each, far too small to make the test flaky.
        for (int i = 0; i < 1000; i++) {
            int value = UtilAds.randomBetween(7, 9);
            assertTrue(value >= 7 && value <= 9);
            sawMin |= value == 7;
            sawMax |= value == 9;
        }
        assertTrue(sawMin && sawMax);
    }
}

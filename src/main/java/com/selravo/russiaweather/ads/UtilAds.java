/*
 * Keeps an ad counter and a random threshold in preferences, so an ad is due only after enough
 * counted events. init stores a threshold from 7 to 13 and a zero counter when either is missing,
 * or when renew forces it. adCounter and adCounterThresold call init before reading. incCounter
 * and mustBeDisplayed read the stored values directly.
 */
package com.selravo.russiaweather.ads;

import android.content.Context;

import com.selravo.russiaweather.util.Util;

import java.util.Random;

public class UtilAds {

    public static final String AD_COUNTER_KEY = "adCounterKey";
    public static final String AD_THRESOLD_KEY = "adThresoldKey";

    public static final int AD_COUNTER_THRESOLD_MIN = 7;
    public static final int AD_COUNTER_THRESOLD_MAX = 13;

    public static final Random RANDOM = new Random();

    public static void init(Context context) {
        init(context, false);
    }

    public static void init(Context context, boolean force) {
        int thresold = Util.getPreferenceValue(AD_THRESOLD_KEY, -1, context);
        // -1 is the read default and means no value is stored yet; force overwrites a stored
        // value.
        if (thresold == -1 || force) {
            thresold = randomBetween(AD_COUNTER_THRESOLD_MIN, AD_COUNTER_THRESOLD_MAX);
            Util.saveInPreferences(context, AD_THRESOLD_KEY, thresold);
        }

        int counter = Util.getPreferenceValue(AD_COUNTER_KEY, -1, context);
        if (counter == -1 || force) {
            Util.saveInPreferences(context, AD_COUNTER_KEY, 0);
        }
    }

    public static void renew(Context context) {
        init(context, true);
    }

    public static int adCounter(Context context) {
        init(context);
        return Util.getPreferenceValue(AD_COUNTER_KEY, -1, context);
    }

    public static int incCounter(Context context) {
        // If init never ran, -1 is read here and the first increment stores 0.
        int val = Util.getPreferenceValue(AD_COUNTER_KEY, -1, context);
        val++;
        Util.saveInPreferences(context, AD_COUNTER_KEY, val);
        return val;
    }

    public static int adCounterThresold(Context context) {
        init(context);
        return Util.getPreferenceValue(AD_THRESOLD_KEY, -1, context);
    }

    public static boolean mustBeDisplayed(Context context) {
        int counter = Util.getPreferenceValue(AD_COUNTER_KEY, -1, context);
        int thresold = Util.getPreferenceValue(AD_THRESOLD_KEY, -1, context);

        // The comparison is strict, so a threshold of 7 needs a counter of 8.
        return counter > thresold;
    }

    public static int randomBetween(int min, int max) {
        // Both bounds are inclusive: for 7 and 13, nextInt(7) gives 0 to 6, then adding 7 gives 7
        // to 13.
        return RANDOM.nextInt((max - min) + 1) + min;
    }

}

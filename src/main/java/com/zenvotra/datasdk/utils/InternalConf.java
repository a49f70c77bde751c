/*
 * Shared tuning values for the SDK, held in public static non-final fields, so a runtime change
 * affects every later read. MIN_PLAY_GAP_ONEWAY is in milliseconds because it feeds a Handler
 * delay.
 */
package com.zenvotra.datasdk.utils;

import android.media.AudioManager;

/**
 *  -> All internal configurable variables.
 */

public class InternalConf {
    public static int PLAYER_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    public static int MINIMUM_GAP_BETWEEN_PLAY = 700;
    public static int MIN_PLAY_GAP_ONEWAY = 200;
    public static int MIN_PLAY_COUNT = 1;
    /**
     * Above 1, Helper's byte codecs add and skip a leading algo byte.
     */
    public static int MULTITRY_COUNT = 1;
    public static int MULTITRY_GAP = 300;

    public static float DEFAULT_VOLUME = 0.80f; // [0 - 1] 0 -> mute, 1 -> high
    public static float DEFAULT_AMP = 0.50f;  // range [0 - 1]

    public static float DEFAULT_VOLUME_CR = 0.9f; // [0 - 1] 0 -> mute, 1 -> high
    public static int CR_RETRY_TIMEOUT_AUTO = 3000;
    public static int CR_RETRY_TIMEOUT_MANUAL = 10000;

    public static int MINIMUM_GEN_SAMPLES = 10000;

    public static boolean PRINT_LOGS = true;

}

/*
 * Collects integer codes for SDK states, events, decoder progress and audio engine states, and
 * maps the SDK state codes to display names.
 */
package com.zenvotra.datasdk.utils;

public class States
{
    /**
     * Codes run 301 to 306 with no gaps; PAUSED is 304 and RUNNING 303, so numeric order differs
     * from declaration order.
     */
    public static int STATE_NOT_INITIALISED = 301, STATE_INITIALISED = 302, STATE_PAUSED = 304, STATE_RUNNING = 303, STATE_SENDING_CR = 306, STATE_RECEIVING_CR = 305;
    public static int EVENT_DECODED_DATA = 801, EVENT_DECODED_CR = 802, EVENT_ERROR_DECODING_DATA = 803, EVENT_ERROR_DECODING_CR = 804, EVENT_PLAYED_DATA = 805, EVENT_PLAYED_CR = 806;

    public static String STR_STATE_NOT_INITIALISED = "STATE_NOT_INITIALISED";

    public static String STR_STATE_INITIALISED = "STATE_INITIALISED";
    public static String STR_STATE_PAUSE = "STATE_PAUSE";
    public static String STR_STATE_RUNNING = "STATE_RUNNING";
    public static String STR_SENDING_CR = "STATE_SENDING_CR";
    public static String STR_STATE_RECEIVING_CR = "STATE_RECEIVING_CR";

    /**
     * Matches on literal numbers equal to the STATE_ constants, e.g. 304 gives "STATE_PAUSE"; any
     * other value, including event or decoder codes, gives "NA".
     */
    public static String get_state_str(int data)
    {
        switch(data)
        {
            case 301: return STR_STATE_NOT_INITIALISED;
            case 302: return STR_STATE_INITIALISED;
            case 303: return STR_STATE_RUNNING;
            case 304: return STR_STATE_PAUSE;
            case 305: return STR_STATE_RECEIVING_CR;
            case 306: return STR_SENDING_CR;

            default: return "NA";
        }
    }

    /**
     * Decoder codes have no name mapping; 9 sits apart from the 1 to 3 sequence.
     */
    public static int DECODER_STATE_CTS_FOUND = 1;
    public static int DECODER_STATE_FTS_FOUND = 2;
    public static int DECODER_STATE_DECODED = 3;
    public static int DECODER_STATE_NOT_DECODED = 9;

    public static class AudioEngineState
    {
        public static int STATE_NOT_RUNNING = 601;
        public static int STATE_PLAYING = 602;
        public static int STATE_RECORDING = 603;
    }

}

/*
 * Wraps the system AudioManager to set the PLAYER_STREAM_TYPE stream volume for playback,
 * recording the prior level in volume_level before each change.
 */
package com.zenvotra.datasdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * -> Class for managing Audio Manager state.
 */

public class CustomAudioManager {
    private AudioManager audioManager;
    private LogginMixin logger;
    private boolean play_from_speaker_only;
    private int volume_level;
    private boolean is_volume_set = false;
    private static final String TAG = "CustomAudioManagerClass";

    public CustomAudioManager(Context context, LogginMixin logger, boolean play_from_speaker){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.logger = logger;
        play_from_speaker_only = play_from_speaker;
    }

    public void store_current_system_value() {
        volume_level = audioManager.getStreamVolume(InternalConf.PLAYER_STREAM_TYPE);
    }

    /**
     * Stores the current level, then sets PLAYER_STREAM_TYPE to volume, a fraction of its maximum.
     */
    public void set_player_volume(double volume) {
        store_current_system_value();
        int max_level = audioManager.getStreamMaxVolume(InternalConf.PLAYER_STREAM_TYPE);
        // The cast truncates: volume 0.8 with a maximum of 15 gives level 12, and 0.05 gives 0,
        // which silences the stream; flags 0 shows no volume UI.
        audioManager.setStreamVolume(InternalConf.PLAYER_STREAM_TYPE, (int) (volume * max_level), 0);
        is_volume_set = true;
    }

    public void reset_volume(){

    }

}

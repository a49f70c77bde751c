/*
 * Runs sending and receiving of audio payloads over a CoreWrapper, tracking sender_state,
 * receiver_state and audio_engine_state so the shared audio engine starts and stops only on real
 * transitions. A send plays the payload repeat_count times: start_sending primes repeats_left,
 * start_playing_data triggers each play, and the core's onPlayingCompleted drives retry_playing,
 * which schedules the next play or ends the send. In one-way mode sending and receiving exclude
 * each other; otherwise a send pauses decoding, and receiving restarts once all plays are done.
 * initialise and init_callbacks must both run first, since public methods and core events call
 * callbacks without a null check.
 */
package com.zenvotra.datasdk.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvotra.datasdk.SendingConfiguration;
import com.zenvotra.datasdk.TrillCallbacks;
import com.zenvotra.datasdk.TrillResponse;
import com.zenvotra.datasdk.utils.CustomAudioManager;
import com.zenvotra.datasdk.utils.InternalConf;
import com.zenvotra.datasdk.utils.LogginMixin;

/**
 * -> Class performing all sending receiving oneWay and callbacks.
 */

public class OneWayController {
    private CoreWrapper core;
    public boolean sender_state = false, receiver_state = false;
    private Context context;
    private CustomAudioManager audiomanager;
    private boolean audio_engine_state = false;
    private TrillCallbacks callbacks;
    private boolean oneWay = true;
    private SendingConfiguration sendingConfiguration;
    private int repeats_left;
    private final LogginMixin logger = new LogginMixin();


    public OneWayController(){}

    /**
     * Registers this controller's CoreWrapperCallback on the core, replacing any earlier one, and
     * resets the engine flag without touching the native engine.
     */
    public void initialise(CoreWrapper core, Context context, boolean oneWay) {
        this.oneWay = oneWay;
        this.core = core;
        this.context = context;
        initialise_core_wrapper_callback();
        audio_engine_state = false;
    }


    public void init_callbacks(TrillCallbacks trillcallbacks){
        callbacks = trillcallbacks;
        Log.e("OneWayController", "called : init_callbacks");
    }

    public void initialise_core_wrapper_callback(){
        // Each core event is forwarded to the TrillCallbacks set by init_callbacks; a completed
        // play also advances the repeat cycle through retry_playing.
        core.init_callback(new CoreWrapperCallback() {
            @Override
            public void onPlayingCompleted() {
                super.onPlayingCompleted();
                Log.e("CoreWrapperCallback", "onPlayingCompleted");
                callbacks.onPlayingCompleted();
                retry_playing();
            }

            @Override
            public void onDataReceived(String payload) {
                super.onDataReceived(payload);
                callbacks.onDataReceived(payload);
                Log.e("CoreWrapperCallback", "onDataReceived : "+payload);
            }

            @Override
            public void onTriggerFound() {
                super.onTriggerFound();
                callbacks.onTriggerFound();
                Log.e("CoreWrapperCallback", "onTriggerFound");
            }

            @Override
            public void onDecodeFailed() {
                super.onDecodeFailed();
                callbacks.onDecodeFailed();
                Log.e("CoreWrapperCallback", "onDecodeFailed");
            }
        });
    }


    public boolean start_sending(SendingConfiguration sendingConf) {
        if(receiver_state){
            if(oneWay) {
                callbacks.onError(TrillResponse.CANNOT_SEND_WHILE_RECEIVING, TrillResponse.ERROR_CANNOT_SEND_WHILE_RECEIVING);
                return false;
            } else {
                // In two-way mode receiving is only paused, which leaves the audio engine running
                // so playback can use it.
                pause_receiving();
            }
        }
        if(sender_state){
            callbacks.onError(TrillResponse.ALREADY_PLAYING, TrillResponse.ERROR_ALREADY_PLAYING);
            return false;
        }
        Log.e("OneWayController", "called : start_sending");
        sender_state = true;
        sendingConfiguration = sendingConf;
        repeats_left = sendingConfiguration.repeat_count;
        // A new CustomAudioManager is built for each send and sets the stream volume before the
        // first play.
        audiomanager = new CustomAudioManager(context, logger, sendingConfiguration.play_from_speaker);
        audiomanager.set_player_volume(sendingConfiguration.volume);
        start_playing_data();
        return true;
    }

    public boolean start_playing_data() {
        // repeats_left starts at repeat_count and is the number of plays still due, decremented
        // per play: 3 gives three plays, 0 completes at once without playing.
        if(repeats_left > 0) {
            start_audio_engine();
            Log.e("OneWayController", "Start Playing : "+ sendingConfiguration.getPrintableVariable());
            // The decrement comes before sample generation, so the retry_playing that follows the
            // last play sees 0 and ends the send.
            repeats_left--;
            core.GenerateAudioSamples(sendingConfiguration.payload, sendingConfiguration.algo, sendingConfiguration.amplitude);
        } else {
            Log.e("OneWayController", "Sending is completed with all repeat");
            sender_state = false;
            callbacks.onSendingCompleted();
        }
        return true;
    }


    public boolean stop_sending() {
        if(!sender_state) {
            callbacks.onError(TrillResponse.NOT_PLAYING, TrillResponse.ERROR_NOT_PLAYING);
            return false;
        }
        Log.e("OneWayController", "called : stop_sending");
        sender_state = false;
        // -1 makes any later retry_playing or start_playing_data take the completion branch
        // instead of playing again.
        repeats_left = -1;
        core.stopPlaying();
        return true;
    }

    public boolean start_receiving() {
        if(receiver_state) {
            callbacks.onError(TrillResponse.ALREADY_RECORDING, TrillResponse.ERROR_ALREADY_RECORDING);
            return false;
        }
        // One-way sending stops the audio engine when it ends, so it refuses receiving meanwhile.
        if(oneWay && sender_state) {
            callbacks.onError(TrillResponse.CANNOT_RECEIVE_WHILE_SENDING, TrillResponse.ERROR_CANNOT_RECEIVE_WHILE_SENDING);
            return false;
        }

        receiver_state = true;
        Log.e("OneWayController", "called : start_receiving");
        // start_audio_engine does nothing when a paused two-way receive left the engine on, so
        // only decoding restarts.
        start_audio_engine();
        core.StartDecoding();

        return true;
    }

    public boolean stop_receiving() {
        if(!receiver_state){
            callbacks.onError(TrillResponse.NOT_RECORDING, TrillResponse.ERROR_NOT_RECORDING);
            return false;
        }
        receiver_state = false;
        Log.e("OneWayController", "called : stop_receiving");

        // Stopping shuts the engine as well as decoding, unlike pause_receiving.
        stop_audio_engine();

        core.StopDecoding();

        return true;
    }

    public boolean pause_receiving() {
        if(!receiver_state){
            callbacks.onError(TrillResponse.NOT_RECORDING, TrillResponse.ERROR_NOT_RECORDING);
            return false;
        }

        // The audio engine and audio_engine_state are left as they are, so a following send reuses
        // the running engine.
        receiver_state = false;
        Log.e("OneWayController", "called : pause_receiving");
        core.StopDecoding();
        return true;
    }

    private void start_audio_engine(){
        if(audio_engine_state){
            Log.e("OneWayController", "Audio Engine State is already on.");
            return;
        }
        Log.e("OneWayController", "called : start_audio_engine");
        audio_engine_state = true;
        core.StartAudioEngine();
    }

    private void stop_audio_engine(){
        if(!audio_engine_state){
            Log.e("OneWayController", "Audio Engine is not running");
            return;
        }
        audio_engine_state = false;
        Log.e("OneWayController", "called : stop_audio_engine");
        core.StopAudioEngine();
    }


    private void retry_playing(){
        Log.e("retry_playing", "method called after playingComplete");
        if(repeats_left > 0) {
            // The gap is raised to MIN_PLAY_GAP_ONEWAY in place, changing the stored
            // configuration. With repeat_count 2 and repeat_gap 100, the second play starts 200 ms
            // after the first completes and leaves repeats_left at 0.
            if (sendingConfiguration.repeat_gap < InternalConf.MIN_PLAY_GAP_ONEWAY) {
                sendingConfiguration.repeat_gap = InternalConf.MIN_PLAY_GAP_ONEWAY;
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    start_playing_data();
                }
            }, sendingConfiguration.repeat_gap);
        } else {
            // Only one-way mode stops the engine here; two-way mode keeps it for the receive
            // restarted below.
            if(oneWay) {
                Log.e("ONE WAY retry_playing", "stop_audio_engine");
                stop_audio_engine();
            }
            sender_state = false;
            callbacks.onSendingCompleted();

            if(!oneWay) {
                start_receiving();
            }
        }
    }


    public String core_version(){
        return core.CoreSDKVersion();
    }
    public String core_algo_version(){
        return core.CoreAlgoVersion();
    }
}

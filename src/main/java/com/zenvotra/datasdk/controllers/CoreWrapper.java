/*
 * Bridges Java to a native audio library loaded in the static block. Public methods forward to
 * private native calls for sending, receiving, audio I/O and version strings, while a background
 * thread polls the native Process status. initialise sets up the core, then after 100 ms on the
 * main looper starts that thread, which turns status changes into onTriggerFound and
 * onDecodeFailed. Events go to the single CoreWrapperCallback stored by init_callback.
 * onTriggerFound, onDecodeFailed and onDecoded drop events while that callback is null.
 */
package com.zenvotra.datasdk.controllers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * -> C++ Core Wrapper.
 */

public class CoreWrapper {
    private Thread ProcessorThread;
    public boolean is_recording = false, is_playing =false;
    private boolean is_core_running = false;
    /**
     * Last status returned by Process, read and written only on the processor thread; it lets a
     * run of status 1 raise a single trigger.
     */
    private int prev_status = 0;
    /**
     * Status that Process returns for a failed decode; each poll that returns it raises
     * onDecodeFailed, with no edge detection.
     */
    private static final int decoding_err = -1966;
    private CoreWrapperCallback core_callback;


    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }


    public void initialise(){
        InitCore();

        // The thread starts 100 ms later on the main looper, so initialise returns before polling
        // begins.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                start_processor_thread();
            }
        }, 100);
    }

    public void init_callback(CoreWrapperCallback callback){
        core_callback = callback;
        Log.e("CoreWrapper", "init_callback : "+core_callback);
    }

    public void GenerateAudioSamples(String payload, int algo, float amplitude) {
        generate_samples(payload, algo, amplitude);
    }


    public String CoreSDKVersion(){
        return CoreVersion();
    }
    public String CoreAlgoVersion(){
        return AlgoVersion();
    }

    public void StartAudioEngine(){
        Log.e("CoreWrapper", "StartAudioEngine : "+ core_callback);
        start_audio_IO();
    }


    public void StopAudioEngine(){
        stop_audio_IO();
    }

    public void StartDecoding(){
        start_decoding();
    }

    public void StopDecoding(){
        stop_decoding();
    }

    public void stopPlaying(){
        stop_generating_samples();
    }

    private void start_processor_thread(){
        // The is_core_running check keeps repeated calls from starting a second polling thread.
        if(!is_core_running) {
            is_core_running = true;
            Log.e("Processor", "Thread Started");
            ProcessorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Process is called back to back with no sleep, and the callbacks below run on
                    // this thread, not on the main thread.
                    while (is_core_running) {
                        int status = Process();
                        if(status == 1){
                            Log.e("TAG", "Process: " + status);
                            // The trigger fires only on a 0 to 1 edge: statuses 0,1,1,0,1 raise it
                            // twice, while a 1 right after the decode error status raises nothing
                            // because prev_status is then not 0.
                            if(prev_status == 0){
                                onTriggerFound();
                            }
                        } else if(status == decoding_err){
                            onDecodeFailed();
                        }
                        prev_status = status;
                    }
                }
            });
            ProcessorThread.start();
        }
    }

    public void onTriggerFound(){
        Log.e("onTriggerFound", "Trigger found");
        if(core_callback != null) {
            core_callback.onTriggerFound();
        }
    }

    public void onDecodeFailed(){
        Log.e("onDecodeFailed", "Decoding failed");
        if(core_callback != null) {
            core_callback.onDecodeFailed();
        }
    }

    public void onDecoded(String payload, int len){
        Log.e("onDataReceived", "On Decoded : "+payload);
        Log.e("onDataReceived Callback", String.valueOf(core_callback));
        if(core_callback != null) {
            // len bounds the payload before it reaches the callback; substring throws if len
            // exceeds the string length.
            core_callback.onDataReceived(payload.substring(0, len));
        }
    }

    public void onPlayingCompleted(){
        // Posting with zero delay moves the callback onto the main thread, after the message
        // currently running there.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                core_callback.onPlayingCompleted();
            }
        }, 0);
    }


    private native void InitCore();
    private native int Process();
    private native void generate_samples(String data, int algo, float amplitude);
    private native void start_audio_IO();
    private native void stop_audio_IO();
    private native void stop_generating_samples();
    private native void start_decoding();
    private native void stop_decoding();
    private native String CoreVersion();
    private native String AlgoVersion();
}

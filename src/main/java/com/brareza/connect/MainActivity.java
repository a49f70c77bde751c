/*
 * Connects a Flutter app to the sound data SDK through two channels. A method channel takes
 * commands from Dart, and an event channel sends SDK callbacks back as EventData JSON strings.
 * initSDK has to run first: it stores the TrillSDK singleton and answers only once onSDKReady
 * fires. Every other command is sent on to trillSDK. The event sink only exists once Dart listens
 * on the event channel, which is registered 100 ms after the engine is configured, so callbacks
 * that arrive earlier are dropped.
 */
package com.brareza.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvotra.datasdk.SendingConfiguration;
import com.zenvotra.datasdk.TrillCallbacks;
import com.zenvotra.datasdk.TrillSDK;
import com.zenvotra.datasdk.TrillSDKConf;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

public class MainActivity extends FlutterActivity {

    /**
     * Name of the method channel; the event channel uses the same name with ".event" added.
     */
    private static final String CHANNEL = "zenvotra.com.soundauth";
    /**
     * Set by onListen. It stays null until Dart subscribes, and while it is null sendEvent does
     * nothing.
     */
    EventChannel.EventSink flutter_event_channel;
    TrillSDK trillSDK;
    /**
     * Built again on each send call and read by start_play.
     */
    private SendingConfiguration sendingConfiguration;
    /**
     * Time of the last send request, used only to log elapsed time in the completion callbacks.
     */
    private long startTime;

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Called Method","On Create");
        // Once super.onCreate has run, the engine is attached, so requireNonNull only guards
        // against a null it would otherwise hit later.
        new MethodChannel(Objects.requireNonNull(getFlutterEngine()).getDartExecutor().getBinaryMessenger(), CHANNEL)
                .setMethodCallHandler(
                        (call, result) -> {
                            Log.e("Called method name ===>", call.method);
                            if (call.method.equals("initSDK")) {
                                // A missing or null SDK_KEY answers false without touching the
                                // SDK.
                                if (!call.hasArgument("SDK_KEY") || call.argument("SDK_KEY") == null) {
                                    result.success(false);
                                    return;
                                }

                                // trillSDK is set inside init_sdk before authentication finishes,
                                // so a repeated initSDK answers true at once, while the first
                                // call's result is completed later from onSDKReady.
                                if (trillSDK == null)
                                    init_sdk(result, call.argument("SDK_KEY").toString(), call.argument("ONE_WAY"));
                                else
                                    result.success(true);
                                return;
                            }

                            // Before init_sdk has run, every other method sends an onError event
                            // with code 404 on the event channel instead of replying through
                            // result.
                            if (trillSDK == null) {
                                sendEvent(new EventData("onError", 404, "SDK initialisation is pending."));
                                return;
                            }

                            if (call.method.equals("version")) {
                                // Read through the singleton, which is the same object held in
                                // trillSDK.
                                result.success(TrillSDK.getSdkInstance().get_sdk_version());
                                return;
                            }

                            if (call.method.equals("coreVersion")) {
                                result.success(TrillSDK.getSdkInstance().get_core_version());
                                return;
                            }


                            // Replies with what start_sending returns, which is false while the
                            // SDK state is not yet initialised.
                            if (call.method.equals("send")) {
                                result.success(prepareDataForPlay(call));
                                return;
                            }

                            if (call.method.equals("receive")) {
                                result.success(trillSDK.start_receiving());
                                return;
                            }

                            if (call.method.equals("stopSending")) {
                                result.success(trillSDK.stop_sending());
                                return;
                            }

                            if (call.method.equals("stopReceiving")) {
                                result.success(trillSDK.stop_receiving());
                                return;
                            }

                            if (call.method.equals("isSending")) {
                                result.success(trillSDK.is_sending());
                                return;
                            }

                            if (call.method.equals("isReceiving")) {
                                result.success(trillSDK.is_receiving());
                            }
                        }
                );
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        try {
            // Registration of the event channel is posted to the main looper with a 100 ms delay
            // instead of happening inside this method.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    streamDataToFlutter(flutterEngine);
                }
            }, 100);
        } catch (Exception e) {
            Log.e("configureFlutterEngine", "Unable to register flutter event");
        }
    }

    private void streamDataToFlutter(FlutterEngine flutterEngine) {
        // With CHANNEL as declared, this registers "zenvotra.com.soundauth.event".
        new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL + ".event").setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        Log.e("Event start", "onListen");
                        // Only one sink is kept; a new listen replaces the earlier one.
                        flutter_event_channel = events;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        Log.e("Event start", "onCancel");
                        flutter_event_channel.endOfStream();
                    }
                }
        );
    }

    /** Events are dropped until Dart listens on the event channel. */
    private void sendEvent(EventData eventData) {
        if (flutter_event_channel != null)
            flutter_event_channel.success(eventData.toJSON());
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * Turns the range string from Dart into an algorithm code by exact, case-sensitive match.
     * "Near" gives 101 and "Far" gives 103. Anything else, such as "near" or "Mid", gives ALGO_MID
     * (102).
     */
    private int getSelectedAlgo(String routing_code) {
        Log.e("RECEIVED RANGE", routing_code);
        if (routing_code.equals("Near"))
            return TrillSDKConf.ALGO_NEAR;

        if (routing_code.equals("Far"))
            return TrillSDKConf.ALGO_FAR;

        return TrillSDKConf.ALGO_MID;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets trillSDK before initialising, so later commands pass the null check at once. The Dart
     * initSDK call is answered only inside onSDKReady, after authentication and controller setup,
     * and the returned boolean is always true.
     */
    private boolean init_sdk(MethodChannel.Result result, String SDK_KEY, boolean oneWay) {

        trillSDK = TrillSDK.getSdkInstance();
        trillSDK.initialise(SDK_KEY, oneWay, this, new TrillCallbacks() {
            @Override
            public void onSDKReady() {
                Log.e("onSDKReady", "onSDKReady");
                sendEvent(new EventData("onSDKReady", 0, null));
                // Completes the initSDK call that init_sdk received.
                result.success(true);
            }

            @Override
            public void onInfo(int code, String info) {
                sendEvent(new EventData("onInfo", code, info));
                Log.e("onInfo", "Code: " + code + " Message: " + info);
            }

            @Override
            public void onError(int code, String error) {
                sendEvent(new EventData("onError", code, error));
                Log.e("onError", "Code: " + code + " Message: " + error);

            }

            @Override
            public void onPlayingCompleted() {
                Log.e("onPlayingCompleted", "onPlayingCompleted");
                // Time elapsed since the last prepareDataForPlay call, for logs only.
                Log.e("Time to completePLAY", "" + (System.currentTimeMillis() - startTime));
                sendEvent(new EventData("onPlayingCompleted", 0, ""));
                // This calls the empty onSendingCompleted in TrillCallbacks, not the override
                // below, so it sends no second event.
                super.onSendingCompleted();
            }

            @Override
            public void onSendingCompleted() {
                Log.e("onSendingCompleted", System.currentTimeMillis() + "");
                Log.e("Time to completeSEND", "" + (System.currentTimeMillis() - startTime));
                Log.e("onSendingCompleted", "onSendingCompleted");
                sendEvent(new EventData("onSendingCompleted", 0, ""));

            }

            @Override
            public void onDataReceived(String payload) {
                Log.e("onDataReceived", payload);
                // Posted to the UI thread, because Flutter requires event sink calls to run on the
                // platform main thread.
                runOnUiThread(

                        new Runnable() {
                            @Override
                            public void run() {
                                sendEvent(new EventData("onDataReceived", 0, payload));
                            }
                        });
            }

            @Override
            public void onTriggerFound() {
                Log.e("onTriggerFound", "From Mainactivity");
                runOnUiThread(

                        new Runnable() {
                            @Override
                            public void run() {
                                sendEvent(new EventData("onTriggerFound", 0, ""));
                            }
                        });

                // The TrillCallbacks base method has an empty body, so this call adds no
                // behaviour.
                super.onTriggerFound();
            }

            @Override
            public void onDecodeFailed() {
                Log.e("onDecodeFailed", "From Mainactivity");
                runOnUiThread(

                        new Runnable() {
                            @Override
                            public void run() {
                                sendEvent(new EventData("onDecodeFailed", 0, ""));
                            }
                        });

                super.onDecodeFailed();
            }
        });

        return true;
    }

    /**
     * Builds a fresh SendingConfiguration from the payload, repeat and code arguments, with volume
     * fixed at 0.9 and amplitude at 0.95. It then records the start time and starts sending. The
     * payload and repeat arguments must be present, because one is dereferenced and the other is
     * unboxed to int.
     */
    private boolean prepareDataForPlay(MethodCall methodCall) {
        Log.e("Called method name ===>", "prepareDataForPlay");
        String trill_payload = methodCall.argument("payload").toString();
        // A new configuration each send, so a refused send leaves the one in progress as it was.
        sendingConfiguration = new SendingConfiguration();

        // Provide the Payload that should be played over speaker.
        sendingConfiguration.setPayload(trill_payload);

        // Optional
        // Number of times to repeat the trill_payload
        sendingConfiguration.setRepeat_count(methodCall.argument("repeat"));

        // Optional
        // How loud should the sound be played
        // Fixed at 0.9 here, overriding the configuration default of 0.95.
        sendingConfiguration.setVolume(0.9f);

        // Optional
        // What algo should be used to encode the data
        int algo = getSelectedAlgo(methodCall.argument("code"));
        // For example, code "Far" sets algo 103 here, and a missing or unknown range name sets
        // 102.
        sendingConfiguration.setAlgo(algo);

        // Optional
        // Try changing the amplitude value
        sendingConfiguration.setAmplitude(0.95f);

        Log.e("algo", "" + algo);

        // Set just before sending, so the completion logs measure from this point.
        startTime = System.currentTimeMillis();
        return start_play();
    }

    /**
     * Sends the configuration held in the field, which prepareDataForPlay fills just before
     * calling here.
     */
    private boolean start_play() {
        return trillSDK.start_sending(sendingConfiguration);
    }
}

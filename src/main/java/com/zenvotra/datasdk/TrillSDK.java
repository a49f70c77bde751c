/*
 * Entry point of the SDK, shared as a single instance created on first use by getSdkInstance.
 * initialise authenticates the key through Authentication. On success, finish_initialisation
 * passes the callbacks to OneWayController, initialises CoreWrapper and the controller, marks the
 * state initialised and fires onSDKReady. The start and stop commands pass on to the controller
 * and return false until that state is reached, while the version and is_ queries read the
 * controller without checking it.
 */
package com.zenvotra.datasdk;

import android.content.Context;
import android.util.Log;

import com.zenvotra.datasdk.controllers.CoreWrapper;
import com.zenvotra.datasdk.controllers.OneWayController;
import com.zenvotra.datasdk.utils.LogginMixin;
import com.zenvotra.datasdk.utils.States;

public class TrillSDK {

    /**
     * Created on the first getSdkInstance call and kept afterwards, so every caller gets the same
     * object.
     */
    private static TrillSDK sdkInstance;
    private final CoreWrapper coreWrapper = new CoreWrapper();
    private final LogginMixin logger = new LogginMixin();
    private final OneWayController oneway_controller = new OneWayController();
    /**
     * Only finish_initialisation moves this to STATE_INITIALISED; the four start and stop methods
     * check it.
     */
    private int sdk_state = States.STATE_NOT_INITIALISED;
    private boolean oneWay = true;

    public static TrillSDK getSdkInstance() {
        if (sdkInstance == null) {
            Log.e("TrillSDK", "SDK Object not Found");
            sdkInstance = new TrillSDK();
        } else {
            Log.e("TrillSDK", "SDK Object Found");
        }

        return sdkInstance;
    }

    /**
     * Overload that always selects one-way mode.
     */
    public void initialise(String sdk_key, Context context, final TrillCallbacks trillCallbacks) {
        oneWay = true;
        authenticateSDK(sdk_key, context, trillCallbacks);
    }

    public void initialise(String sdk_key, boolean oneWay,  Context context, final TrillCallbacks trillCallbacks) {
        this.oneWay = oneWay;
        authenticateSDK(sdk_key, context, trillCallbacks);
    }

    /**
     * An authentication error goes straight to onError with its code and message, and sdk_state
     * stays not initialised.
     */
    private void authenticateSDK(String sdk_key, Context context, final TrillCallbacks trillCallbacks) {
        Authentication trill_auth = new Authentication(context);
        trill_auth.authenticate_device(sdk_key, new AuthenticationCallback() {

            @Override
            public void authentication_successful() {
                super.authentication_successful();
                finish_initialisation(context, trillCallbacks);
            }

            @Override
            public void error(int response_code, String response_message) {
                super.error(response_code, response_message);
                trillCallbacks.onError(response_code, response_message);
            }
        });
    }

    /**
     * The state is set before onSDKReady, so code that reacts to the ready callback can start
     * sending or receiving straight away.
     */
    private void finish_initialisation(Context app_context, TrillCallbacks trillCallbacks) {

        oneway_controller.init_callbacks(trillCallbacks);
        coreWrapper.initialise();

        oneway_controller.initialise(coreWrapper, app_context, oneWay);
        sdk_state = States.STATE_INITIALISED;
        Log.e("TrillSDK", "State : INITIALISED");

        trillCallbacks.onSDKReady();
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean start_sending(SendingConfiguration sendingConfiguration) {
        // Before initialisation this returns false without touching the controller. Afterwards it
        // returns true whatever the controller does with the request.
        if (sdk_state != States.STATE_INITIALISED)
            return false;

        Log.e("TrillSDK", "called : start_sending");

        oneway_controller.start_sending(sendingConfiguration);
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean stop_sending() {
        if (sdk_state != States.STATE_INITIALISED)
            return false;

        Log.e("TrillSDK", "called : stop sending");

        oneway_controller.stop_sending();
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean start_receiving() {
        if (sdk_state != States.STATE_INITIALISED)
            return false;

        Log.e("TrillSDK", "called : start_receiving");

        oneway_controller.start_receiving();
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean stop_receiving() {
        if (sdk_state != States.STATE_INITIALISED)
            return false;

        Log.e("TrillSDK", "called : stop_receiving");

        oneway_controller.stop_receiving();
        return true;
    }

    public String get_sdk_version() {
        Log.e("SDK Platform", "Android");
        Log.e("SDK Version", BuildConfig.VERSION_NAME);
        return BuildConfig.VERSION_NAME;
    }

    public String get_core_version() {
        Log.e("TrillSDK", "called : get_core_version" + oneway_controller.core_version());
        // Joins the controller's core version and algorithm version with a slash, in the form
        // core/algo.
        return oneway_controller.core_version() + "/" + oneway_controller.core_algo_version();
    }

    public boolean is_receiving() {
        Log.e("TrillSDK", "called : is_receiving " + oneway_controller.receiver_state);
        // Reads the controller field directly, with no state check.
        return oneway_controller.receiver_state;
    }

    public boolean is_sending() {
        Log.e("TrillSDK", "called : is_sending " + oneway_controller.sender_state);
        return oneway_controller.sender_state;
    }
}

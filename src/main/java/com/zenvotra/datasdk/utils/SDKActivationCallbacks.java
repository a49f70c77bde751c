package com.zenvotra.datasdk.utils;

/**
 * -> Callbacks specifications when authentication/Activation is completed.
 */

public abstract class SDKActivationCallbacks {
    /**
     * Empty defaults; a subclass overrides only the outcomes it handles.
     */
    public void authenticated(){ }
    public void errorAuthenticating(int errorCode){ }
    public void onError(int errorCode){ }
}

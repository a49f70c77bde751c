package com.zenvotra.datasdk.controllers;

/**
 * -> Local callbacks to check callback received from cpp core.
 */

public abstract class CoreWrapperCallback {
    /**
     * Empty defaults, so a subclass overrides only the events it needs.
     */
    public void onTriggerFound(){}
    public void onDecodeFailed(){}
    public void onDataReceived(String data){}
    public void onPlayingCompleted(){}
}

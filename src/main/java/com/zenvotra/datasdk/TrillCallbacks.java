/*
 * Base SDK listener in which every event method has an empty body. Subclasses override only the
 * events they handle, and calling super on them does nothing.
 */
package com.zenvotra.datasdk;

public class TrillCallbacks {

    public void onSDKReady() { }

    public void onError(int code, String message) { }

    public void onInfo(int code, String info) { }

    public void onDataReceived(String payload) { }

    public void onSendingCompleted() { }

    public void onPlayingCompleted() { }

    public void onTriggerFound() { }

    public void onDecodeFailed() { }
}

// Stand-in for Flutter's BinaryMessenger (a host that no registry serves). It keeps what each
// channel registers, by channel name, and has the calls that the app's Dart side makes through a
// real engine: invokeMethod on a method channel, listen to an event channel and cancel that stream.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    public void invokeMethod(String channel, String method, Map<String, Object> arguments, MethodChannel.Result result) {
        registered(methodHandlers, channel).onMethodCall(new MethodCall(method, arguments), result);
    }

    public void listen(String channel, EventChannel.EventSink events) {
        registered(streamHandlers, channel).onListen(null, events);
    }

    public void cancel(String channel) {
        registered(streamHandlers, channel).onCancel(null);
    }

    // Dart gets a MissingPluginException where nothing is registered on the channel.
    private static <T> T registered(Map<String, T> handlers, String channel) {
        T handler = handlers.get(channel);
        if (handler == null)
            throw new IllegalStateException("No implementation found on channel " + channel);
        return handler;
    }
}

package com.brareza.connect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the app's Dart side through the Flutter stand-in's messenger: MainActivity is started as
 * the app starts, and the test listens on the event channel once its 100 ms have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CHANNEL = "zenvotra.com.soundauth";
    private final List<String> events = new ArrayList<>();
    private boolean ended;
    private BinaryMessenger messenger;

    @Before
    public void startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        messenger.listen(CHANNEL + ".event", new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add((String) event);
            }

            @Override
            public void endOfStream() {
                ended = true;
            }
        });
    }

    private List<Object> call(String method, Object... namesAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            arguments.put((String) namesAndValues[i], namesAndValues[i + 1]);
        List<Object> replies = new ArrayList<>();
        messenger.invokeMethod(CHANNEL, method, arguments, replies::add);
        return replies;
    }

    private List<String> callBacks() throws JSONException {
        List<String> names = new ArrayList<>();
        for (String event : events)
            names.add(new JSONObject(event).getString("callBack"));
        return names;
    }

    private JSONObject lastEvent() throws JSONException {
        return new JSONObject(events.get(events.size() - 1));
    }

    @Test
    public void callBeforeInitReportsPendingAndGetsNoReply() throws JSONException {
        assertTrue(call("version").isEmpty());
        assertEquals("{\"callBack\":\"onError\",\"code\":404,\"data\":\"SDK initialisation is pending.\"}", events.get(0));
    }

    @Test
    public void cancellingTheEventStreamEndsIt() {
        messenger.cancel(CHANNEL + ".event");
        assertTrue(ended);
    }
}

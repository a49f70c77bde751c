package com.brareza.connect;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Starts the app and plays its Dart side: listens on the event channel, printing each event, then
 * makes the calls in the file named by -Dcalls, one a line: "method {json arguments}", "wait N"
 * (ms) or "cancel". Run it with: mvn -q test -Dtest=DartSideExample -Dcalls=stubs/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {
    private static final String CHANNEL = "zenvotra.com.soundauth";

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        messenger.listen(CHANNEL + ".event", new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                System.out.println("event " + event);
            }

            @Override
            public void endOfStream() {
                System.out.println("end of stream");
            }
        });

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/calls.txt")))) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts[0].isEmpty())
                continue;
            System.out.println("> " + line.trim());
            if (parts[0].equals("wait")) {
                // Real time for the core's thread, looper time for the posted events and repeat gaps.
                for (int waited = 0; waited < Integer.parseInt(parts[1]); waited += 10) {
                    Thread.sleep(10);
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
                }
            } else if (parts[0].equals("cancel")) {
                messenger.cancel(CHANNEL + ".event");
            } else {
                Map<String, Object> arguments = new HashMap<>();
                JSONObject json = new JSONObject(parts.length > 1 ? parts[1] : "{}");
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    arguments.put(key, json.get(key));
                }
                List<Object> replies = new ArrayList<>();
                messenger.invokeMethod(CHANNEL, parts[0], arguments, replies::add);
                System.out.println(replies.isEmpty() ? "no reply" : "reply " + replies.get(0));
            }
        }
    }
}

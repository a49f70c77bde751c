package com.brareza.connect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenvotra.datasdk.SendingConfiguration;
import com.zenvotra.datasdk.TrillSDK;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the app's Dart side through the Flutter stand-in's messenger: MainActivity is started as
 * the app starts, and the test listens on the event channel once its 100 ms have passed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CHANNEL = "zenvotra.com.soundauth";
    /**
     * NATIVE_LIB_AIR must be set, since Paths.get throws a NullPointerException on a null path
     * when the class loads.
     */
    private static final Path AIR = Paths.get(System.getenv("NATIVE_LIB_AIR"));
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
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
                // Events are expected to be JSON strings; another type would fail this cast, and
                // callBacks and lastEvent parse them as JSON.
                events.add((String) event);
            }

            @Override
            public void endOfStream() {
                ended = true;
            }
        });
    }

    /**
     * Arguments alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException.
     * The handler runs synchronously, so an empty list means no reply came while invokeMethod ran.
     */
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
        // An event without a callBack field throws JSONException here.
        for (String event : events)
            names.add(new JSONObject(event).getString("callBack"));
        return names;
    }

    private JSONObject lastEvent() throws JSONException {
        // Throws IndexOutOfBoundsException when no event has arrived yet.
        return new JSONObject(events.get(events.size() - 1));
    }

    private List<String> callBacksAfterInit(boolean oneWay) throws JSONException {
        // Returns every callBack seen so far, not only those caused by this call.
        assertEquals(List.of(true), call("initSDK", "SDK_KEY", "key", "ONE_WAY", oneWay));
        return callBacks();
    }

    /** Lets the main looper's clock and the core's thread run until the event comes, 5 s at most. */
    private void waitForCallBack(String name) throws JSONException, InterruptedException {
        // The name is checked before each step, so an event that is already there costs no wait.
        for (int i = 0; i < 500 && !callBacks().contains(name); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Turns a timeout into a test failure instead of a silent return.
        assertTrue(callBacks().contains(name));
    }

    private List<String> air() throws IOException {
        // A missing file means nothing has been played yet, so before counts start at 0.
        return Files.exists(AIR) ? Files.readAllLines(AIR) : List.of();
    }

    /** Another phone playing a sound. */
    private void playFromAnotherPhone(String sound) throws IOException {
        // CREATE with APPEND makes the file on first use and adds one line per sound, in the same
        // "number payload" form the sender writes.
        Files.write(AIR, (sound + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    @Test
    public void callBeforeInitReportsPendingAndGetsNoReply() throws JSONException {
        assertTrue(call("version").isEmpty());
        // The error event is still sent even though no reply comes.
        assertEquals("{\"callBack\":\"onError\",\"code\":404,\"data\":\"SDK initialisation is pending.\"}", events.get(0));
    }

    @Test
    public void cancellingTheEventStreamEndsIt() {
        messenger.cancel(CHANNEL + ".event");
        assertTrue(ended);
    }

    @Test
    public void initSDKNeedsAKeyAndReadiesOnce() throws JSONException {
        // Without SDK_KEY the reply is false and no event follows, so the next list holds only
        // onSDKReady.
        assertEquals(List.of(false), call("initSDK", "ONE_WAY", true));
        assertEquals(List.of("onSDKReady"), callBacksAfterInit(true));
        // A second init adds no second onSDKReady.
        assertEquals(List.of("onSDKReady"), callBacksAfterInit(true));
        // A Dart side that calls initSDK before it listens still gets its reply.
        messenger = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor().getBinaryMessenger();
        assertEquals(List.of(true), call("initSDK", "SDK_KEY", "key", "ONE_WAY", true));
    }

    @Test
    public void versionsComeFromTheSDKAndItsCore() throws JSONException {
        callBacksAfterInit(true);
        // These values come through from the SDK and the core as they are.
        assertEquals(List.of("3.9.4"), call("version"));
        assertEquals(List.of("stand-in-core-1.0/stand-in-algo-1.0"), call("coreVersion"));
    }

    @Test
    public void sendPlaysThePayloadEachRepeat() throws Exception {
        callBacksAfterInit(true);
        int before = air().size();
        assertEquals(List.of(true), call("send", "payload", "hello", "repeat", 2, "code", "Near"));
        assertEquals(List.of(true), call("isSending"));
        waitForCallBack("onSendingCompleted");
        // repeat 2 gives one onPlayingCompleted per play and a single onSendingCompleted at the
        // end.
        assertEquals(List.of("onSDKReady", "onPlayingCompleted", "onPlayingCompleted", "onSendingCompleted"), callBacks());
        assertEquals(List.of("101 hello", "101 hello"), air().subList(before, air().size()));
        assertEquals(List.of(false), call("isSending"));
    }

    @Test
    public void anSDKCallerCanSendTheSameConfigurationAgain() throws Exception {
        callBacksAfterInit(true);
        SendingConfiguration configuration = new SendingConfiguration();
        int before = air().size();
        for (int i = 0; i < 2; i++) {
            // Clearing the events makes waitForCallBack wait for this round's completion instead
            // of finding the previous one.
            events.clear();
            TrillSDK.getSdkInstance().start_sending(configuration);
            waitForCallBack("onSendingCompleted");
        }
        // The default configuration writes "103 Data Via Sound" once per round, so reusing it
        // sends twice.
        assertEquals(List.of("103 Data Via Sound", "103 Data Via Sound"), air().subList(before, air().size()));
    }

    @Test
    public void sendSetsTheMusicVolume() throws Exception {
        callBacksAfterInit(true);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starting at volume 1 shows that the send raises it. The expected value truncates, e.g. a
        // maximum of 15 gives (int) 13.5 = 13.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        call("send", "payload", "loud", "repeat", 1, "code", "Near");
        waitForCallBack("onSendingCompleted");
        assertEquals((int) (0.9f * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void secondSendIsRefusedAndStopSendingEndsTheRepeats() throws Exception {
        callBacksAfterInit(true);
        int before = air().size();
        call("send", "payload", "stop me", "repeat", 3, "code", "Mid");
        call("send", "payload", "again", "repeat", 1, "code", "Far");
        // The refused second send reports code 410 and gets no play of its own.
        assertEquals(410, lastEvent().getInt("code"));
        // The refused send changes nothing of the one in progress: its next play is the same.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        call("stopSending");
        waitForCallBack("onSendingCompleted");
        // repeat 3 was stopped after two plays, and the refused "again" never reached the air.
        assertEquals(List.of("102 stop me", "102 stop me"), air().subList(before, air().size()));
        call("stopSending");
        // Stopping when nothing is sending reports code 411.
        assertEquals(411, lastEvent().getInt("code"));
    }

    @Test
    public void receiveHearsAnotherPhone() throws Exception {
        callBacksAfterInit(true);
        call("receive");
        assertEquals(List.of(true), call("isReceiving"));
        playFromAnotherPhone("102 hi there");
        waitForCallBack("onDataReceived");
        assertEquals(List.of("onSDKReady", "onTriggerFound", "onDataReceived"), callBacks());
        assertEquals("hi there", lastEvent().getString("data"));
        // An empty payload after the number ends in onDecodeFailed rather than onDataReceived.
        playFromAnotherPhone("102 ");
        waitForCallBack("onDecodeFailed");
        call("stopReceiving");
        assertEquals(List.of(false), call("isReceiving"));
        call("stopReceiving");
        // Stopping a receiver that is not running reports code 413.
        assertEquals(413, lastEvent().getInt("code"));
    }

    @Test
    public void receiveTwiceReportsTheRecorderRunning() throws Exception {
        callBacksAfterInit(true);
        call("receive");
        call("receive");
        call("stopReceiving");
        // Index 0 is onSDKReady, so index 1 is the second receive's error.
        assertEquals("{\"callBack\":\"onError\",\"code\":412,\"data\":\"Recorder already running\"}", events.get(1));
    }

    @Test
    public void oneWaySendingAndReceivingRefuseEachOther() throws Exception {
        callBacksAfterInit(true);
        call("receive");
        int before = air().size();
        call("send", "payload", "hello", "repeat", 1, "code", "Near");
        // In one-way mode a send during receiving is refused with code 414 and writes nothing to
        // the air.
        assertEquals(414, lastEvent().getInt("code"));
        call("stopReceiving");
        assertEquals(before, air().size());
        call("send", "payload", "hello", "repeat", 2, "code", "Near");
        call("receive");
        assertEquals("{\"callBack\":\"onError\",\"code\":415,\"data\":\"Cannot start receiver while sender is active, try stopping the sender to start receiving.\"}", lastEvent().toString());
        waitForCallBack("onSendingCompleted");
        // The refused receive leaves receiving off even after the send ends.
        assertEquals(List.of(false), call("isReceiving"));
    }

    @Test
    public void twoWaySendPausesReceivingWithoutHearingItself() throws Exception {
        // ONE_WAY false lets receiving and sending run together.
        callBacksAfterInit(false);
        call("receive");
        call("send", "payload", "mine", "repeat", 1, "code", "Far");
        waitForCallBack("onSendingCompleted");
        assertEquals(List.of(true), call("isReceiving"));
        playFromAnotherPhone("103 theirs");
        waitForCallBack("onDataReceived");
        assertEquals("theirs", lastEvent().getString("data"));
        assertFalse(callBacks().contains("onDecodeFailed"));
        // The app's own "mine" play brings no onTriggerFound or onDataReceived; only the other
        // phone's sound does.
        assertEquals(List.of("onSDKReady", "onPlayingCompleted", "onSendingCompleted", "onTriggerFound", "onDataReceived"), callBacks());
        call("stopReceiving");
    }
}

/*
 * Runs the singleton ZaldaViaJNI engine against ShadowZaldaViaSipJNI, whose SIP events are
 * delivered when drained. setUp re-initializes the engine with a listener that queues each notice
 * as its type, a space and its JSON. The CallSession from getCallState holds registration, call
 * state, SDP and media settings. SIP events are handled on the engine's worker thread, so tests
 * call settle before checking state. tearDown hangs up and settles so the next test starts idle.
 */
package com.zaldavia.jni.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldavia.jni.ZaldaViaJNI;
import com.zaldavia.sipjni.ZaldaViaSipJNI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.rongkejni.ShadowZaldaViaSipJNI;

@RunWith(RobolectricTestRunner.class)
public class ZaldaViaJNIImplTest {
    private static final String OFFER = "v=0\r\nm=audio 9 RTP/SAVPF 111\r\nm=video 9 RTP/SAVPF 96\r\n";

    /**
     * Callbacks can arrive from the worker thread, so a thread-safe queue hands them to the test
     * in order.
     */
    private final BlockingQueue<String> notices = new LinkedBlockingQueue<String>();
    private BaseZaldaViaJNI engine;
    private CallSession call;

    @Before
    public void setUp() throws Exception {
        engine = (BaseZaldaViaJNI) ZaldaViaJNI.getInstance();
        engine.initialize((type, msg) -> notices.add(type + " " + msg), RuntimeEnvironment.getApplication());
        engine.initMediaServer("127.0.0.1", "u", "p");
        call = engine.getCallState();
    }

    @After
    public void tearDown() throws Exception {
        engine.hangup(0);
        settle();
    }

    /** Waits until the stand-in's events, and what the worker does with them, are through. */
    static void settle() throws Exception {
        BaseZaldaViaJNI engine = (BaseZaldaViaJNI) ZaldaViaJNI.getInstance();
        // A second round drains events raised while the worker handled the first. Each round ends
        // once a marker task queued behind them has run, and a worker stalled for ten seconds
        // fails the assertion.
        for (int i = 0; i < 2; i++) {
            ShadowZaldaViaSipJNI.drain();
            CountDownLatch done = new CountDownLatch(1);
            engine.workerThread.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    /**
     * A call needs a registration and an offer first; without createOffer, dail returns -1, as a
     * test below shows.
     */
    private int dial(boolean video) throws Exception {
        engine.register("c", "u1", "p", "127.0.0.1:5060");
        engine.createOffer(video);
        int n = engine.dail("u2", "127.0.0.1", "info", "c", "", "127.0.0.1:5060");
        settle();
        return n;
    }

    private String notice() throws Exception {
        // Gives null after ten seconds without a notice, which fails the assertion that compares
        // it.
        return notices.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void setUpKeepsTheMediaSettingsInTheSession() {
        SurfaceViewRenderer local = new SurfaceViewRenderer(RuntimeEnvironment.getApplication());
        SurfaceViewRenderer remote = new SurfaceViewRenderer(RuntimeEnvironment.getApplication());
        assertSame(engine, ZaldaViaJNI.getInstance());

        engine.ConfigVideo(0, 320, 240, 10);
        engine.setVideoDisplay(local, remote);

        // The server, video and renderer settings are in the session at once, with no settle.
        assertEquals("127.0.0.1", call.serverHost);
        assertEquals("u", call.turnUsername);
        assertEquals("p", call.turnPassword);
        assertSame(local, call.localRenderer);
        assertSame(remote, call.remoteRenderer);
        assertEquals(320, call.videoWidth);
        assertEquals(240, call.videoHeight);
        assertEquals(10, call.videoFrameRate);
    }

    @Test
    public void registerThenUnregister() throws Exception {
        int id = engine.register("c", "u1", "p", "127.0.0.1:5060");
        // While idle after registering, getCurrentCallno reports the registration id, and
        // unregister sets registrationId back to -1.
        assertTrue(id >= 0);
        settle();
        assertEquals(CallSession.CallMode.IDLE, call.state);
        assertEquals(id, engine.getCurrentCallno());

        engine.unregister(id);
        assertEquals(-1, call.registrationId);
    }

    @Test
    public void registrationIsDroppedOnRejectAndOnNetworkLoss() throws Exception {
        // An empty username is refused with -1. A registered client loses its registration when
        // the SIP layer reports the network lost.
        assertEquals(-1, engine.register("c", "", "p", "127.0.0.1:5060"));
        settle();
        assertEquals(CallSession.CallMode.IDLE, call.state);

        engine.register("c", "u1", "p", "127.0.0.1:5060");
        settle();
        engine.onEvent(ZaldaViaSipJNI.StatusListener.RK_SIP_NET_LOST, null);
        settle();
        assertEquals(-1, call.registrationId);
    }

    @Test
    public void dialReachesTheAnsweredState() throws Exception {
        int n = dial(false);
        assertTrue(n >= 0);
        // The call ends answered, with one type 101 notice for activity 0 and this call number,
        // and a remote SDP with an audio line.
        assertEquals("101 {\"activity\":0,\"callNo\":" + n + "}", notice());
        assertEquals(CallSession.CallMode.IN_CALL, call.state);
        assertTrue(call.remoteSdp.contains("m=audio"));
    }

    @Test
    public void dialWithoutAnOfferPlacesNoCall() throws Exception {
        engine.register("c", "u1", "p", "127.0.0.1:5060");
        assertEquals(-1, engine.dail("u2", "127.0.0.1", "info", "c", "", "127.0.0.1:5060"));
        settle();
        assertEquals(CallSession.CallMode.IDLE, call.state);
    }

    @Test
    public void aDialFailingOnTheWorkerReturnsAndTheWorkerGoesOn() throws Exception {
        engine.register("c", "u1", "p", "127.0.0.1:5060");
        engine.createOffer(false);
        // With sipJNI cleared, dail must still return within ten seconds and the worker must still
        // run settle's marker. The field is restored in finally so later tests get it back.
        Object sip = ReflectionHelpers.getField(engine, "sipJNI");
        ReflectionHelpers.setField(engine, "sipJNI", null);
        FutureTask<Integer> dial = new FutureTask<>(() -> engine.dail("u2", "127.0.0.1", "info", "c", "", "127.0.0.1:5060"));
        new Thread(dial).start();
        try {
            dial.get(10, TimeUnit.SECONDS);
        } finally {
            ReflectionHelpers.setField(engine, "sipJNI", sip);
        }
        settle();
    }

    @Test
    public void directCallWithoutRegistering() throws Exception {
        // directCall places the call without register and passes the caller name and number set
        // here into the SIP call.
        engine.setcallerid("Ann", "100");
        engine.createOffer(false);
        int n = engine.directCall("c", "u1", "p", "127.0.0.1", 5060, "u2", "200");
        assertTrue(n >= 0);
        settle();
        assertEquals(CallSession.CallMode.IN_CALL, call.state);
        assertEquals("Ann", ShadowZaldaViaSipJNI.call(n).name);
        assertEquals("100", ShadowZaldaViaSipJNI.call(n).number);
    }

    @Test
    public void answerAnIncomingCall() throws Exception {
        engine.register("c", "u1", "p", "127.0.0.1:5060");
        // OFFER carries both audio and video lines, and the answered call ends with video enabled.
        int n = ShadowZaldaViaSipJNI.ring("u2", "u1", OFFER);
        settle();
        assertEquals(n, call.callNo);

        engine.createAnswer(OFFER);
        engine.answer(n);
        settle();
        assertEquals(CallSession.CallMode.IN_CALL, call.state);
        assertTrue(call.videoEnabled);
        assertEquals("101 {\"activity\":0,\"callNo\":" + n + "}", notice());
    }

    @Test
    public void unansweredCallEndsOnTimeout() throws Exception {
        CallTimeoutTask kept = engine.callTimeout;
        // A CallTimeoutTask built with 50 replaces the engine's own, so an unanswered ring ends
        // quickly. The ring gives type 102, then type 1 with call number -1, and the SIP call is
        // gone. The original task is put back in finally.
        engine.callTimeout = new CallTimeoutTask(engine, 50);
        try {
            engine.register("c", "u1", "p", "127.0.0.1:5060");
            int n = ShadowZaldaViaSipJNI.ring("u2", "u1", OFFER);
            assertEquals("102 {\"activity\":0,\"callNo\":" + n + "}", notice());
            assertEquals("1 {\"activity\":0,\"callNo\":-1}", notice());
            assertNull(ShadowZaldaViaSipJNI.call(n));
        } finally {
            engine.callTimeout = kept;
        }
    }

    @Test
    public void hangupWithNoCallNotifiesTheEnd() throws Exception {
        // Hanging up with no call still sends a type 1 notice with call number -1.
        engine.hangup(0);
        assertEquals("1 {\"activity\":0,\"callNo\":-1}", notice());
    }

    /** Jobs 6, 8 and 9: one call from dail to hangup. */
    @Test
    public void oneCallNotifiesInOrderAndReportsItsNumber() throws Exception {
        int id = engine.register("c", "u1", "p", "127.0.0.1:5060");
        settle();
        assertEquals(id, engine.getCurrentCallno());
        engine.createOffer(false);
        int n = engine.dail("u2", "127.0.0.1", "info", "c", "", "127.0.0.1:5060");
        settle();
        // During the call getCurrentCallno reports 1, and after hangup it reports -1.
        assertEquals(1, engine.getCurrentCallno());

        engine.hangup(n);
        settle();
        List<JSONObject> got = new ArrayList<JSONObject>();
        // Each notice is parsed from after its first space. Iterating leaves the queue intact, so
        // peek still sees the first notice, of type 101.
        for (String notice : notices) {
            got.add(new JSONObject(notice.substring(notice.indexOf(' ') + 1)));
        }
        assertEquals(2, got.size());
        assertEquals(n, got.get(0).getInt("callNo"));
        assertEquals(-1, got.get(1).getInt("callNo"));
        assertEquals(0, got.get(1).getInt("activity"));
        assertTrue(notices.peek().startsWith("101 "));
        assertEquals(-1, engine.getCurrentCallno());
    }

    @Test
    public void inCallControlsSendTheirNotice() throws Exception {
        // muteVideo with no call sends no notice. The 101 notice from dial is then cleared so the
        // next poll sees the one from StopVideo.
        engine.muteVideo(true);
        settle();
        assertTrue(notices.isEmpty());

        int n = dial(true);
        notices.clear();
        engine.StopVideo(n, 0);
        settle();
        // StopVideo sends the peer a text whose escaped nested JSON holds value 4, and raises a
        // type 1 notice with activity 4.
        assertTrue(ShadowZaldaViaSipJNI.call(n).texts.get(0).contains("value\\\":4"));
        assertEquals("1 {\"activity\":4,\"callNo\":" + n + "}", notice());
    }

    @Test
    public void statisticsFollowTheCall() throws Exception {
        engine.ConfigVideo(0, 320, 240, 10);
        engine.setVideoDisplay(new SurfaceViewRenderer(RuntimeEnvironment.getApplication()), new SurfaceViewRenderer(RuntimeEnvironment.getApplication()));
        dial(true);
        List<StatsReport[]> got = new ArrayList<StatsReport[]>();
        // false yields the video report and true the audio one, each stamped 1234. The video
        // values start with VP8 and the configured 320 by 240 at 10 frames, and the audio names
        // OPUS.
        engine.getStatisticalData(false, got::add, 1234L);
        engine.getStatisticalData(true, got::add, 1234L);

        StatsReport video = got.get(0)[0];
        assertEquals(1234.0, video.timestamp, 0);
        StringBuilder values = new StringBuilder();
        for (StatsReport.Value value : video.values) {
            values.append(value.name).append('=').append(value.value).append(' ');
        }
        assertTrue(values.toString().startsWith("googCodecName=VP8 googFrameWidthSent=320 googFrameHeightSent=240 googFrameRateSent=10"));
        assertEquals("OPUS", got.get(1)[0].values[0].value);

        engine.hangup(0);
        settle();
        // Once the call is hung up, the audio request gives an empty report array.
        engine.getStatisticalData(true, got::add, 1234L);
        assertEquals(0, got.get(2).length);
    }
}

package standin.rongkejni;

import com.zaldavia.sipjni.ZaldaViaSipJNI;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener.callStatus;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener.eventStatus;
import com.zaldavia.sipjni.ZaldaViaSipJNI.StatusListener.registrationResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native signalling library (librongkejni) and its server, in-process and with no
 * sockets: a Robolectric shadow of ZaldaViaSipJNI's natives. Registrations and calls are kept per
 * number for the sandbox's lifetime; the far end of a placed call rings back and answers at once.
 * Events go to the listener from rk_initialize on the stand-in's own thread, in order.
 *
 * Event layout shared with com.zaldavia.jni.impl.ZaldaViaJNIImpl: what is an eventStatus ordinal;
 * extend is a JSON object with "code" (the callStatus or registrationResult ordinal), "id" (the call
 * or registration number) and, where there is one, "sdp", "from" (the caller), "name" and "number"
 * (the caller id) and "text".
 */
@Implements(ZaldaViaSipJNI.class)
public class ShadowZaldaViaSipJNI {
    /** One call on the stand-in server. */
    public static final class Call {
        public final int callNo;
        public final String name;
        public final String number;
        public final List<String> texts = new CopyOnWriteArrayList<String>();
        final StatusListener listener;
        boolean answered;

        Call(int callNo, String name, String number, StatusListener listener) {
            this.callNo = callNo;
            this.name = name;
            this.number = number;
            this.listener = listener;
        }
    }

    private static final class Registration {
        final String userId;
        final String server;
        final StatusListener listener;

        Registration(String userId, String server, StatusListener listener) {
            this.userId = userId;
            this.server = server;
            this.listener = listener;
        }
    }

    private static final AtomicInteger numbers = new AtomicInteger();
    private static final Map<Integer, Registration> registrations = new ConcurrentHashMap<Integer, Registration>();
    private static final Map<Integer, Call> calls = new ConcurrentHashMap<Integer, Call>();
    private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rongkejni-events");
        t.setDaemon(true);
        return t;
    });

    private StatusListener listener;
    private String callerName = "";
    private String callerNumber = "";

    /** The stand-in server's call with this number, or null once it has ended. */
    public static Call call(int callNo) {
        return calls.get(callNo);
    }

    /** Waits until the events sent so far have reached their listeners. */
    public static void drain() throws Exception {
        events.submit(() -> { }).get();
    }

    /**
     * Another user calls a registered user: the callee's listener gets CALL_RINGING with the caller,
     * the call number and the offer. Returns the call number, or -1 when the callee is not registered.
     */
    public static int ring(String from, String to, String offer) {
        for (Registration registration : registrations.values()) {
            if (registration.userId.equals(to)) {
                Call call = new Call(numbers.getAndIncrement(), from, "", registration.listener);
                calls.put(call.callNo, call);
                send(call.listener, eventStatus.EVENT_STATE, event(call.callNo, "code", callStatus.CALL_RINGING.ordinal(), "from", from, "sdp", offer));
                return call.callNo;
            }
        }
        return -1;
    }

    @Implementation
    protected int rk_initialize(StatusListener listener) {
        this.listener = listener;
        return 0;
    }

    @Implementation
    protected int rk_register(String userId, String password, int keepAlive, String host, int port, int register, int flags) {
        if (userId == null || userId.isEmpty() || host == null || host.isEmpty()) {
            send(listener, eventStatus.EVENT_REGISTRATION, event(-1, "code", registrationResult.REGISTRATION_REJECT.ordinal()));
            return -1;
        }
        int id = numbers.getAndIncrement();
        registrations.put(id, new Registration(userId, host + ":" + port, listener));
        send(listener, eventStatus.EVENT_REGISTRATION, event(id, "code", registrationResult.REGISTRATION_ACCEPT.ordinal()));
        return id;
    }

    @Implementation
    protected int rk_unregister(int id) {
        Registration registration = registrations.remove(id);
        if (registration == null) {
            return -1;
        }
        send(registration.listener, eventStatus.EVENT_REGISTRATION, event(id, "code", registrationResult.REGISTRATION_ACCEPT.ordinal()));
        return 0;
    }

    @Implementation
    protected int rk_set_callerid(String number, String name) {
        callerNumber = number;
        callerName = name;
        return 0;
    }

    @Implementation
    protected int rk_dial(String destUid, String registeredServer, String signalServer, int timeout) {
        for (Registration registration : registrations.values()) {
            if (registration.server.equals(registeredServer)) {
                return place(destUid);
            }
        }
        return -1;
    }

    @Implementation
    protected int rk_dial_direct(String localName, String password, String server, int port, int register, String destUid, String callNumber, int flags) {
        return place(destUid);
    }

    /** The far end rings back, then answers with SDP built from the call. */
    private int place(String to) {
        Call call = new Call(numbers.getAndIncrement(), callerName, callerNumber, listener);
        call.answered = true;
        calls.put(call.callNo, call);
        send(listener, eventStatus.EVENT_STATE, event(call.callNo, "code", callStatus.CALL_RINGBACK.ordinal(), "name", call.name, "number", call.number));
        String answer = "v=0\r\no=" + to + " " + call.callNo + " 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 RTP/SAVPF 111\r\na=rtpmap:111 OPUS/48000/2\r\n"
                + "m=video 9 RTP/SAVPF 96\r\na=rtpmap:96 VP8/90000\r\n";
        send(listener, eventStatus.EVENT_STATE, event(call.callNo, "code", callStatus.CALL_ANSWERED.ordinal(), "sdp", answer, "name", call.name, "number", call.number));
        return call.callNo;
    }

    @Implementation
    protected int rk_answer(int callNo, String reason, int code) {
        Call call = calls.get(callNo);
        if (call == null || call.answered) {
            return -1;
        }
        call.answered = true;
        send(call.listener, eventStatus.EVENT_STATE, event(callNo, "code", callStatus.CALL_ANSWERED.ordinal()));
        return 0;
    }

    @Implementation
    protected int rk_hangup(int callNo) {
        Call call = calls.remove(callNo);
        if (call == null) {
            return -1;
        }
        send(call.listener, eventStatus.EVENT_STATE, event(callNo, "code", callStatus.CALL_BYE.ordinal()));
        return 0;
    }

    @Implementation
    protected int rk_send_text(int callNo, String destUid, String signalServer, String text) {
        Call call = calls.get(callNo);
        if (call == null) {
            return -1;
        }
        call.texts.add(text);
        send(call.listener, eventStatus.EVENT_MESSAGE, event(callNo, "text", text));
        return 0;
    }

    private static JSONObject event(int id, Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static void send(final StatusListener listener, final eventStatus what, JSONObject event) {
        final String extend = event.toString();
        events.execute(() -> listener.onEvent(what.ordinal(), extend));
    }
}

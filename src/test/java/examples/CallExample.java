/*
 * Runs one outgoing call against the engine singleton and prints the state after each listener
 * event. initialize installs the listener first, so any event raised later has a receiver. The
 * listener turns each event into text on a queue, and the test thread waits on that queue. The
 * engine is then given media server credentials, registers a user, prepares an offer, dials, and
 * after the first event hangs up.
 */
package examples;

import com.zaldavia.jni.ZaldaViaJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Registers with the signalling stand-in, offers and dials a user, prints what the app listener
 * receives, then hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallExample {

    @Test
    public void run() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        ZaldaViaJNI engine = ZaldaViaJNI.getInstance();
        // The listener may run on another thread, so it hands each event over through an unbounded
        // blocking queue, where add never blocks or fails for lack of space.
        engine.initialize((type, msg) -> events.add("type " + type + ", " + msg), RuntimeEnvironment.getApplication());
        engine.initMediaServer("127.0.0.1", "turnuser", "turnpass");

        int id = engine.register("call-1", "alice", "secret", "127.0.0.1:5060");
        System.out.println("registered alice, registration id " + id);

        engine.createOffer(false);
        int callNo = engine.dail("bob", "127.0.0.1", "alice", "call-1", "", "127.0.0.1:5060");
        System.out.println("dialled bob, call number " + callNo);
        // poll waits up to ten seconds and gives null if no event came, which prints as "event:
        // null".
        System.out.println("event: " + events.poll(10, TimeUnit.SECONDS));
        System.out.println("getCurrentCallno (1 while media is up): " + engine.getCurrentCallno());

        // Hang up with the number dail returned, so the same call that was dialled is the one
        // ended.
        engine.hangup(callNo);
        System.out.println("event: " + events.poll(10, TimeUnit.SECONDS));
        System.out.println("getCurrentCallno (1 while media is up): " + engine.getCurrentCallno());
    }
}

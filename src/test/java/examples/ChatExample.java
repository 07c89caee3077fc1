/*
 * Sends one text message to the logged-in user's own id, so the same client both sends and
 * receives it. A Recorder running in a temporary folder captures listener calls between start and
 * stop. After logout and stop, the test prints the recorded calls and reads back the last
 * onMessage entry as the received message. It also prints the state held by the sent message
 * object.
 */
package examples;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMDefines.CXIMConversationType;
import com.seldeto.cxim.CXIMDefines.CXMessagetype;
import com.seldeto.cxim.CXIMMessage;
import com.seldeto.cxim.Recorder;
import com.seldeto.cxim.messageBody.CXIMTextMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat SDK end to end on the in-memory engine: log in, send a text to oneself, print what the listeners got. */
@RunWith(RobolectricTestRunner.class)
public class ChatExample {
	/**
	 * The TemporaryFolder rule creates a fresh directory before the test and deletes it
	 * afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void chat() throws Exception {
		Recorder recorder = Recorder.start(tmp.newFolder("im"));
		CXIMClient client = CXIMClient.getInstance();
		System.out.println("version: " + client.version());
		client.login("alice");
		CXIMMessage msg = new CXIMMessage();
		msg.setRecvUid("alice");
		msg.setConversationType(CXIMConversationType.CT_SINGLE);
		msg.setMessageType(CXMessagetype.MT_Chat);
		CXIMTextMessageBody body = new CXIMTextMessageBody();
		body.setTextContent("hello, me");
		msg.addBody(body);
		// The send happens between login and logout, and the recorder is stopped only after
		// logout, so every callback from this exchange falls inside the recording.
		client.chatManager.sendMessage(msg);
		client.logout();
		recorder.stop();
		System.out.println("listener calls: " + recorder.calls);
		CXIMMessage got = recorder.last("onMessage");
		// The cast assumes the first body is the text body added above and throws
		// ClassCastException for any other body type.
		System.out.println("received from " + got.getSendUid() + ": "
				+ ((CXIMTextMessageBody) got.getMessageBodys()[0]).getTextContent());
		System.out.println("sent message state: " + msg.getMessageState());
	}
}

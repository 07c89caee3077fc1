/*
 * Drives the singleton CXIMClient end to end: login and logout, sending text, image, voice and
 * command messages, live and offline delivery, paging and deleting conversations, read receipts,
 * thumbnail downloads and typed attributes. Each test re-inits the client through Recorder.start
 * with a fresh temporary fileDir. The Recorder logs every listener callback, so a test can compare
 * callback order or pull out the message a callback carried. Messages sent to the logged-in uid
 * come straight back as received messages, which is how the receive tests get incoming data.
 */
package com.seldeto.cxim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.seldeto.cxim.CXIMDefines.CXIMConversationType;
import com.seldeto.cxim.CXIMDefines.CXMessagetype;
import com.seldeto.cxim.CXIMDefines.SendMessageState;
import com.seldeto.cxim.messageBody.CXIMCmdMessageBody;
import com.seldeto.cxim.messageBody.CXIMImageMessageBody;
import com.seldeto.cxim.messageBody.CXIMReceiptMessageBody;
import com.seldeto.cxim.messageBody.CXIMTextMessageBody;
import com.seldeto.cxim.messageBody.CXIMVoiceMessageBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Each test logs in with its own uids: the client and the engine behind it live across tests.
@RunWith(RobolectricTestRunner.class)
public class CXIMClientTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final CXIMClient client = CXIMClient.getInstance();
	private Recorder recorder;
	private String fileDir;

	@Before
	public void setUp() throws Exception {
		recorder = Recorder.start(tmp.newFolder("im"));
		// This is read only after Recorder.start, because init takes fileDir from the new
		// temporary folder. Tests append relative paths such as upload/ to it.
		fileDir = client.config.fileDir;
	}

	@After
	public void tearDown() {
		recorder.stop();
	}

	/**
	 * Builds a one-to-one message to the given uid with no body yet; callers add the bodies.
	 */
	private CXIMMessage message(String to, CXMessagetype type) {
		CXIMMessage msg = new CXIMMessage();
		msg.setRecvUid(to);
		msg.setConversationType(CXIMConversationType.CT_SINGLE);
		msg.setMessageType(type);
		return msg;
	}

	private CXIMMessage sendText(String to, String text) {
		CXIMMessage msg = message(to, CXMessagetype.MT_Chat);
		CXIMTextMessageBody body = new CXIMTextMessageBody();
		body.setTextContent(text);
		msg.addBody(body);
		client.chatManager.sendMessage(msg);
		return msg;
	}

	private static String text(CXIMMessage msg) {
		// Assumes the first body is text; any other body type fails the cast.
		return ((CXIMTextMessageBody) msg.getMessageBodys()[0]).getTextContent();
	}

	private List<String> chatters() throws CXIMException {
		List<String> chatters = new ArrayList<>();
		for (CXIMConversation conversation : client.chatManager.getAllConversation()) {
			chatters.add(conversation.getChatter());
		}
		return chatters;
	}

	@Test
	public void logsInAndOutAndReportsTheConnection() {
		assertNotNull(client.groupManager);
		assertTrue(new File(fileDir + "upload/").isDirectory());
		// An empty uid is refused.
		assertFalse(client.login(""));
		assertTrue(client.login("a1"));
		assertTrue(client.isConnect());
		assertTrue(client.logout());
		assertFalse(client.isConnect());
		assertEquals(List.of("onState 1", "onCount 0"), recorder.calls);

		CXIMMessage msg = sendText("a2", "late");
		// Sending after logout leaves the message in the failed state.
		assertEquals(SendMessageState.SENDMESSAGESTATE_FAILED, msg.getMessageState());
	}

	@Test
	public void sendsImageWithAttributeAndReportsUpload() throws Exception {
		client.login("b1");
		CXIMMessage msg = message("b2", CXMessagetype.MT_Chat);
		msg.setAttribute("n", 7);
		CXIMImageMessageBody image = new CXIMImageMessageBody(Recorder.png(tmp.newFile("photo.png"), 40, 20).getPath());
		msg.addBody(image);
		// The send copies the image into upload/ under fileDir and keeps only the path relative to
		// fileDir, taking the 40 by 20 size from the file. The expected list gives the exact
		// callback order after login's onState 1.
		assertTrue(client.chatManager.sendMessage(msg));

		assertEquals(List.of("onState 1", "onError 0", "onProgress", "onReadAck true", "onError 1"), recorder.calls);
		assertEquals(SendMessageState.SENDMESSAGESTATE_SUCCESS, msg.getMessageState());
		assertTrue(new File(fileDir + "upload/photo.png").exists());
		assertEquals("upload/photo.png", image.getPicLocalPath());
		assertEquals(40, image.getPicWith());
		assertEquals(20, image.getPicHeight());
		// The int attribute survives into the stored latest message, looked up without creating
		// the conversation.
		assertEquals(7, client.chatManager.getConversationByIdAndType("b2", CXIMConversationType.CT_SINGLE, false)
				.getLatestMessage().getIntAttribute("n"));

		// Unlike the image, the voice file is copied into upload/ as soon as the body is built,
		// before any send.
		CXIMVoiceMessageBody voice = new CXIMVoiceMessageBody(tmp.newFile("hi.amr").getPath());
		voice.setVoiceDuration(3);
		assertEquals("upload/hi.amr", voice.getLocalPath());
		assertTrue(new File(fileDir + "upload/hi.amr").exists());
	}

	@Test
	public void receivesLiveCommandAndOfflineMessages() throws Exception {
		client.login("c1");
		CXIMMessage sent = message("c1", CXMessagetype.MT_Chat);
		sent.setAttribute("k", "v");
		CXIMTextMessageBody body = new CXIMTextMessageBody();
		body.setTextContent("hi");
		sent.addBody(body);
		client.chatManager.sendMessage(sent);
		// Sending to the logged-in uid delivers the message back, so onMessage carries a received
		// copy with its sender and string attribute.
		CXIMMessage got = recorder.last("onMessage");
		assertEquals("hi", text(got));
		assertEquals("c1", got.getSendUid());
		assertEquals("v", got.getStringAttribute("k"));

		CXIMMessage command = message("c1", CXMessagetype.MT_cmd);
		CXIMCmdMessageBody cmd = new CXIMCmdMessageBody("refresh");
		cmd.setValue("1");
		command.addBody(cmd);
		client.chatManager.sendMessage(command);
		// A command message comes back through onAck, with action and value intact.
		CXIMCmdMessageBody gotCmd = (CXIMCmdMessageBody) recorder.last("onAck").getMessageBodys()[0];
		assertEquals("refresh", gotCmd.getAction());
		assertEquals("1", gotCmd.getValue());

		sendText("c2", "while away");
		// c2 is not logged in, so nothing arrives live. Logging in as c2 delivers the stored
		// message through onMessages, in the not-sent state.
		assertFalse(recorder.calls.contains("onMessages"));
		client.login("c2");
		CXIMMessage offline = recorder.last("onMessages");
		assertEquals("while away", text(offline));
		// a received message's chatter is its sender
		assertEquals("c1", offline.getConversationChatter());
		assertEquals(SendMessageState.SENDMESSAGESTATE_NOSEND, offline.getMessageState());
	}

	@Test
	public void listsPagesAndDeletesConversations() throws Exception {
		client.login("d1");
		for (String text : new String[] {"m0", "m1", "m2"}) {
			sendText("d2", text);
		}
		assertTrue(chatters().contains("d2"));
		CXIMConversation conversation = client.chatManager.getConversationByIdAndType("d2", CXIMConversationType.CT_SINGLE, false);
		assertEquals(CXIMConversationType.CT_SINGLE, conversation.getConverSationType());
		CXIMMessage newest = conversation.getLatestMessage();
		assertEquals("m2", text(newest));
		// Both paging calls return messages older than the given id or timestamp, oldest first, so
		// m2 itself is left out.
		List<CXIMMessage> older = conversation.loadMoreMessaegsWithMsgId(newest.getMessageId(), 10);
		assertEquals(List.of("m0", "m1"), List.of(text(older.get(0)), text(older.get(1))));
		older = conversation.loadMoreMessagesWithTime(newest.getMessageTimestamp(), 10);
		assertEquals(List.of("m0", "m1"), List.of(text(older.get(0)), text(older.get(1))));

		// The result counts the removed messages, and two of the three remain.
		assertEquals(1, conversation.removeMessageByMids(new ArrayList<>(List.of(newest.getMessageId()))));
		assertEquals(2, conversation.loadAllMessages().size());
		// With true, the conversation leaves the list and lookup without create returns null. The
		// object still held now throws from its getters.
		assertTrue(client.chatManager.deleteConversationById("d2", true));
		assertFalse(chatters().contains("d2"));
		assertNull(client.chatManager.getConversationByIdAndType("d2", CXIMConversationType.CT_SINGLE, false));
		assertThrows(CXIMException.class, conversation::getChatter);
		assertThrows(CXIMException.class, conversation::getConverSationType);

		sendText("d3", "kept");
		// With false, the conversation leaves the list but its message stays, so re-creating it
		// with create set to true finds that one message.
		assertTrue(client.chatManager.deleteConversationById("d3", false));
		assertFalse(chatters().contains("d3"));
		assertEquals(1, client.chatManager.getConversationByIdAndType("d3", CXIMConversationType.CT_SINGLE, true).loadAllMessages().size());
	}

	@Test
	public void marksReadAndSendsReceipts() {
		client.login("e1");
		CXIMMessage first = sendText("e1", "one");
		sendText("e1", "two");
		CXIMConversation conversation = client.chatManager.getConversationByIdAndType("e1", CXIMConversationType.CT_SINGLE, false);
		// Both messages went to the logged-in uid itself, so both come back unread.
		assertEquals(2, conversation.getUnreadMessagesCount());

		// Marking one message read with true sends a receipt, seen through onCancel, whose start
		// and end ids both equal that message id. It also sets the state to read-ack, and there is
		// no onComplete yet.
		assertTrue(conversation.markMessageAsRead(first.getMessageId(), true));
		assertEquals(1, conversation.getUnreadMessagesCount());
		CXIMReceiptMessageBody receipt = (CXIMReceiptMessageBody) recorder.last("onCancel").getMessageBodys()[0];
		assertEquals(first.getMessageId(), receipt.getStartMessageId());
		assertEquals(first.getMessageId(), receipt.getEndMessageId());
		assertEquals(SendMessageState.SENDMESSAGESTATE_READACK, first.getMessageState());
		assertFalse(recorder.calls.contains("onComplete"));

		// Marking the rest read with false clears the count, and onComplete appears only after
		// this call.
		conversation.markAllMessageAsRead(false);
		assertEquals(0, conversation.getUnreadMessagesCount());
		assertTrue(recorder.calls.contains("onComplete"));
	}

	@Test
	public void downloadsThumbnailOfReceivedImage() throws Exception {
		client.login("f1");
		CXIMMessage msg = message("f1", CXMessagetype.MT_Chat);
		msg.addBody(new CXIMImageMessageBody(Recorder.png(tmp.newFile("big.png"), 400, 200).getPath()));
		client.chatManager.sendMessage(msg);
		CXIMMessage got = recorder.last("onMessage");
		recorder.calls.clear();

		// The received copy's thumbnail downloads with progress, then success. The 400 by 200
		// source comes back as 100 by 50, keeping its 2:1 ratio.
		client.chatManager.downloadThumbnailImgForMessage(got);
		assertEquals(List.of("onProgress", "onResult true"), recorder.calls);
		CXIMImageMessageBody image = (CXIMImageMessageBody) got.getMessageBodys()[0];
		assertTrue(new File(fileDir + image.getThumbnailPicLocalPath()).exists());
		assertEquals(100, image.getThumbnailPicWith());
		assertEquals(50, image.getThumbnailPicHeight());

		// Once the uploaded copies under server are deleted, the next download reports onResult
		// false with no onProgress.
		for (File uploaded : new File(fileDir, "server").listFiles()) {
			assertTrue(uploaded.delete());
		}
		recorder.calls.clear();
		client.chatManager.downloadThumbnailImgForMessage(got);
		assertEquals(List.of("onResult false"), recorder.calls);
	}

	@Test
	public void storesConversationExtAndTypedAttributes() throws Exception {
		// Passing true creates the conversation if absent; its type and ext string are stored as
		// given.
		CXIMConversation conversation = client.chatManager.getConversationByIdAndType("g9", CXIMConversationType.CT_GROUP, true);
		conversation.setConversationExt("{\"top\":1}");
		assertEquals("{\"top\":1}", conversation.getConversationExt());
		assertEquals(CXIMConversationType.CT_GROUP, conversation.getConverSationType());
		assertEquals(CXIMConversationType.CT_CHATROOM, client.chatManager
				.getConversationByIdAndType("r9", CXIMConversationType.CT_CHATROOM, true).getConverSationType());

		CXIMMessage msg = new CXIMMessage();
		msg.setAttribute("b", true);
		msg.setAttribute("i", 5);
		// 2^40 is outside int range, so it reads back as a long while getIntAttribute on it
		// throws. A missing key and a boolean read of a string throw too.
		msg.setAttribute("l", 1L << 40);
		msg.setAttribute("s", "x");
		msg.setAttribute("o", new JSONObject().put("a", 1));
		msg.setAttribute("a", new JSONArray().put(2));
		assertTrue(msg.getBooleanAttribute("b"));
		assertEquals(5, msg.getIntAttribute("i"));
		// An int attribute can be read as a long.
		assertEquals(5L, msg.getLongAttribute("i"));
		assertEquals(1L << 40, msg.getLongAttribute("l"));
		assertEquals("x", msg.getStringAttribute("s"));
		assertEquals(1, msg.getJSONObjectAttribute("o").getInt("a"));
		// A JSONArray attribute read as a string gives its JSON text.
		assertEquals("[2]", msg.getStringAttribute("a"));
		assertThrows(CXIMException.class, () -> msg.getIntAttribute("missing"));
		assertThrows(CXIMException.class, () -> msg.getIntAttribute("l"));
		assertThrows(CXIMException.class, () -> msg.getBooleanAttribute("s"));
	}
}

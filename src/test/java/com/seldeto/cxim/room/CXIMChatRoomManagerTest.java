/*
 * Logged in as r1, creates a chat room, posts two text messages to it, then loads, pages and
 * deletes them and changes the description. It ends by leaving and rejoining the room.
 */
package com.seldeto.cxim.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMDefines.CXIMConversationType;
import com.seldeto.cxim.CXIMMessage;
import com.seldeto.cxim.Recorder;
import com.seldeto.cxim.messageBody.CXIMTextMessageBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CXIMChatRoomManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sends a text addressed to the room id as a chat-room conversation and returns the message
	 * id, read after the send.
	 */
	private static String sendToRoom(String roomId, String text) {
		CXIMMessage msg = new CXIMMessage();
		msg.setRecvUid(roomId);
		msg.setConversationType(CXIMConversationType.CT_CHATROOM);
		CXIMTextMessageBody body = new CXIMTextMessageBody();
		body.setTextContent(text);
		msg.addBody(body);
		CXIMClient.getInstance().chatManager.sendMessage(msg);
		return msg.getMessageId();
	}

	@Test
	public void createsJoinsLeavesAndLoadsRoom() throws Exception {
		Recorder.start(tmp.newFolder("im")).stop();
		CXIMClient client = CXIMClient.getInstance();
		client.login("r1");
		CXIMChatRoom room = client.chatRoomManager.CreateChatRoom("talk");
		String id = room.GetChatRoomId();
		assertEquals("talk", room.GetChatRoomSubject());
		String first = sendToRoom(id, "a");
		sendToRoom(id, "b");

		// With null as the last argument, both messages come back within the limit of ten. Paging
		// after the first id returns b.
		assertEquals(2, room.LoadNumbersOfMessages(10, null).size());
		List<CXIMMessage> after = client.chatRoomManager.LoadNumbersChatroomOfMessagesAfterMessageId(id, 10, first);
		assertEquals("b", ((CXIMTextMessageBody) after.get(0).getMessageBodys()[0]).getTextContent());
		assertTrue(room.SetChatRoomDesc("x"));
		assertEquals("x", room.GetChatRoomDesc());
		assertTrue(room.deleteMessageById(first));
		// After a is deleted, one message is left. An unknown room id gives an empty list from
		// both loaders.
		assertEquals(1, client.chatRoomManager.LoadNumbersChatroomOfMessages(id, 10, null).size());
		assertTrue(client.chatRoomManager.LoadNumbersChatroomOfMessages("no-room", 10, null).isEmpty());
		assertTrue(client.chatRoomManager.LoadNumbersChatroomOfMessagesAfterMessageId("no-room", 10, first).isEmpty());

		// Leaving a second time fails, and joining again returns a room with the same id.
		assertTrue(client.chatRoomManager.LeaveChatRoom(id));
		assertFalse(client.chatRoomManager.LeaveChatRoom(id));
		assertEquals(id, client.chatRoomManager.JoinChatRoom(id).GetChatRoomId());
	}
}

/*
 * Exposes one native conversation through its handle: getting and setting the chatter and type,
 * paging and deleting stored messages, marking them read, and keeping an extension string. Each
 * method forwards the handle to a matching native call. Only getChatter and getConverSationType
 * check the result and turn an unusable handle into CXIMException; the rest return the native
 * result unchanged.
 */
package com.seldeto.cxim;

import com.seldeto.cxim.CXIMDefines.CXIMConversationType;

import java.io.Serializable;
import java.util.ArrayList;

public class CXIMConversation implements Serializable {
	/**
	 * Not assigned anywhere in this class; every method passes it to native code as it stands.
	 */
	private long conversationObj;

	public String getChatter() throws CXIMException {
		String re = GetChatterJni(conversationObj);
		// A null chatter is treated as an unusable handle, so callers get a checked exception
		// instead of null.
		if (re == null) {
			throw new CXIMException("conversation obj isNULL");
		}
		return re;
	}

	public void setChatter(String chatter) {
		SetChatterJni(conversationObj, chatter);
	}

	public CXIMConversationType getConverSationType() throws CXIMException {
		int t = GetConversationTypeJni(conversationObj);
		// -1 marks an unusable handle, 0 is single chat and 2 a chat room. Every other value is
		// reported as CT_GROUP.
		if (t == -1) {
			throw new CXIMException("conversation obj isNULL");
		} else if (t == 0) {
			return CXIMConversationType.CT_SINGLE;
		} else if (t == 2) {
			return CXIMConversationType.CT_CHATROOM;
		} else {
			return CXIMConversationType.CT_GROUP;
		}
	}

	/**
	 *
	 * 获取所有消息列表
	 */
	public ArrayList<CXIMMessage> loadAllMessages() {
		return LoadAllMessagesJni(conversationObj);
	}

	/**
	 *
	 * 根据消息ID获取N条消息列表
	 * @param startmid 起始的消息ID
	 * @param count 条数
	 */
	public ArrayList<CXIMMessage> loadMoreMessaegsWithMsgId(String startmid, int count) {
		// Pages from a message id; startmid and count go to native code unchanged, with no check
		// on count here.
		return LoadMoreMessaegsWithMsgIdJni(conversationObj, startmid, count);
	}

	/**
	 *
	 * 根据时间戳获取N条消息列表
	 * @param timestamp 起始时间戳
	 * @param count 条数
	 */
	public ArrayList<CXIMMessage> loadMoreMessagesWithTime(long timestamp, int count) {
		// Pages from a timestamp instead of an id; the arguments are again forwarded unchecked.
		return LoadMoreMessagesWithTimeJni(conversationObj, timestamp, count);
	}

	/**
	 *
	 * 标记单条消息为已读
	 * @param msgId 消息id
	 * @param sendReadAck 是否发送已读回执
	 */
	public boolean markMessageAsRead(String msgId, boolean sendReadAck) {
		return MarkMessageAsReadJni(conversationObj, msgId, sendReadAck);
	}

	/**
	 *
	 * 标记所有消息为已读
	 * @param sendReadAck 是否发送已读回执
	 */
	public boolean markAllMessageAsRead(boolean sendReadAck) {
		return MarkAllMessageAsReadJni(conversationObj, sendReadAck);
	}

	/**
	 *
	 * 获取未读消息数
	 */
	public int getUnreadMessagesCount() {
		return GetUnreadMessagesCountJni(conversationObj);
	}


	/**
	 *
	 * 获取最新消息
	 */
	public CXIMMessage getLatestMessage() {
		return GetLatestMessageJni(conversationObj);
	}

	/**
	 *
	 * 删除某条消息
	 */
	public boolean removeMessage(CXIMMessage message) {
		return RemoveMessageJni(conversationObj, message);
	}

	/**
	 *
	 * 删除多条消息
	 */
	public int removeMessageByMids(ArrayList<String> messageIds) {
		// Returns the native int result as is, unlike the boolean results of the other removal
		// methods.
		return RemoveMessageByMidsJni(conversationObj, messageIds);
	}

	/**
	 *
	 * 删除所有消息
	 */
	public boolean removeAllMessages() {
		return RemoveAllMessagesJni(conversationObj);
	}

	/**
	 * 设置conversation扩展属性
	 * @param ext 扩展属性
	 */
	public void setConversationExt(String ext){
		// Both extension methods use the fixed key "conversationExt", so the setter and the getter
		// address the same single slot for each conversation.
		SetConversationExtJni(conversationObj, "conversationExt", ext);
	}

	/**
	 * 获取conversation扩展属性
	 */
	public String  getConversationExt(){
		return GetConversationExtJni(conversationObj,  "conversationExt");
	}


	private native String GetChatterJni(long conversationObj);
	private native void SetChatterJni(long conversationObj, String chatter);
	private native int GetConversationTypeJni(long conversationObj);
	private native ArrayList<CXIMMessage> LoadAllMessagesJni(long conversationObj);
	private native ArrayList<CXIMMessage> LoadMoreMessaegsWithMsgIdJni(long conversationObj, String startmid, int count);
	private native ArrayList<CXIMMessage> LoadMoreMessagesWithTimeJni(long conversationObj, long timestamp,
			int count);
	private native boolean MarkMessageAsReadJni(long conversationObj, String msgId, boolean sendReadAck);
	private native boolean MarkAllMessageAsReadJni(long conversationObj, boolean sendReadAck);
	private native int GetUnreadMessagesCountJni(long conversationObj);
	private native CXIMMessage GetLatestMessageJni(long conversationObj);
	private native boolean RemoveMessageJni(long conversationObj, CXIMMessage message);
	private native int  RemoveMessageByMidsJni(long conversationObj, ArrayList<String> messageIds);
	private native boolean RemoveAllMessagesJni(long conversationObj);
	private native void SetConversationExtJni(long conversationObj, String key, String ext);
	private native String  GetConversationExtJni(long conversationObj, String key);
}

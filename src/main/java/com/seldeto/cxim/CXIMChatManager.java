/*
 * Wraps a native chat-manager handle built from a client and works in two directions. Outbound
 * methods pass that handle and their arguments straight to a native method and return its result
 * unchanged. Inbound methods take message events and fan each one out to every MessageListener in
 * one static list. Because the list is static, a listener registered through any instance receives
 * events raised on every instance.
 */
package com.seldeto.cxim;

import com.seldeto.cxim.listener.MessageListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CXIMChatManager implements Serializable {
	/**
	 * The list is static and copy-on-write. Each dispatch loop walks a snapshot, so adding or
	 * removing a listener during a callback neither throws ConcurrentModificationException nor
	 * changes the dispatch already running.
	 */
	private static final List<MessageListener> delegates = new CopyOnWriteArrayList<>();
	/**
	 * Native handle returned by CreateChatManagerObj; every outbound call hands it back to native
	 * code.
	 */
	private long chatManagerObj;

	public CXIMChatManager(CXIMClient client) {
		// The handle is created once, here; the client is passed to native code and not kept in a
		// Java field.
		this.chatManagerObj = CreateChatManagerObj(client);
	}

	/**
	 * Duplicates are kept, so a listener added twice is called twice for each event.
	 */
	public void addDelegate(MessageListener delegate) {
		delegates.add(delegate);
	}

	public void removeDelegate(MessageListener delegate) {
		// Removes only the first matching entry; removing a listener that was never added changes
		// nothing.
		delegates.remove(delegate);
	}

	/**
	 *
	 * 发送消息
	 * @param msg 待发的消息
	 */
	public boolean sendMessage(CXIMMessage msg) {
		return SendMessageObj(chatManagerObj, msg);
	}

	/**
	 *
	 * 重新发送消息
	 * @param msg 待重发的消息
	 */
	public boolean reSendMessage(CXIMMessage msg) {
		return ResendMessageObj(chatManagerObj, msg);
	}

	/**
	 * 发送已读回执
	 * @param messages 待发的消息
	 */
	public boolean sendReadAckForMessages(ArrayList<CXIMMessage> messages) {
		return SendReadAckForMessages(chatManagerObj, messages);
	}

	/**
	 * 获取所有会话列表
	 */
	public ArrayList<CXIMConversation> getAllConversation() {
		return GetAllConversationObj(chatManagerObj);
	}

	/**
	 * 获取会话
	 * @param chatter 会话对象id，用户id或群组id等
	 * @param type 会话类型，单聊为0，群聊为1，聊天室为2
	 * @param createIfNotExist 如果不存在是否创建
	 */
	public CXIMConversation getConversationByIdAndType(String chatter, CXIMDefines.CXIMConversationType type, boolean createIfNotExist) {
		// CT_CHATROOM is sent as 2, as CXIMMessage.setConversationType does; null is sent as 0.
		int typeCode = 0;
		if (type == CXIMDefines.CXIMConversationType.CT_SINGLE) {
			typeCode = 0;
		} else if (type == CXIMDefines.CXIMConversationType.CT_GROUP) {
			typeCode = 1;
		} else if (type == CXIMDefines.CXIMConversationType.CT_CHATROOM) {
			typeCode = 2;
		}
		return GetConversationByIdAndTypeObj(chatManagerObj, chatter, typeCode, createIfNotExist);
	}

	/*
	删除会话
	 */
	public boolean deleteConversationById(String chatter, boolean deleteMessages) {
		return DeleteConversationByIdObj(chatManagerObj, chatter, deleteMessages);
	}

	/**
	 *
	 * 下载缩略图
	 */
	public void downloadThumbnailImgForMessage(CXIMMessage msg) {
		DownloadThumbnailImgForMessageObj(chatManagerObj, msg);
	}

	/**
	 *
	 * 下载原图
	 */
	public void downloadFullImgForMessage(CXIMMessage msg) {
		DownloadFullImgForMessageObj(chatManagerObj, msg);
	}

	/**
	 *
	 * 插入消息到数据库中
	 */
	public boolean insertMessagesToDbForChatter(ArrayList<CXIMMessage> messages,  String chatter) {
		return InsertMessagesToDbForChatterObj(chatManagerObj, messages, chatter);
	}

	/**
	 * Each dispatch method calls the listeners in registration order with its arguments unchanged.
	 * An exception thrown by one listener ends the loop, so the listeners after it miss that
	 * event.
	 */
	public void RecvMessage(CXIMMessage msg) {
		for (MessageListener delegate : delegates) {
			delegate.onMessage(msg);
		}
	}
	public void DidRecvOfflineMessages(ArrayList<CXIMMessage> msgs) {
		for (MessageListener delegate : delegates) {
			delegate.onMessages(msgs);
		}
	}
	public void SendMessageState(CXIMMessage msg, int errcode) {
		for (MessageListener delegate : delegates) {
			delegate.onError(msg, errcode);
		}
	}
	/**
	 * Listener methods are paired with events exactly as written here: a read response reaches
	 * onCancel, a command message onAck, and reading all conversations onComplete. Keep these
	 * pairings in step when renaming either side.
	 */
	public void DidReceiveHasReadResponse(CXIMMessage message) {
		for (MessageListener delegate : delegates) {
			delegate.onCancel(message);
		}
	}

	public void DidReceiveCmdMessage(CXIMMessage message) {
		for (MessageListener delegate : delegates) {
			delegate.onAck(message);
		}
	}

	public void DidReadAllConversations() {
		for (MessageListener delegate : delegates) {
			delegate.onComplete();
		}
	}
	public void DownloadMessageAttachmentState(CXIMMessage msg, boolean isSuccess) {
		for (MessageListener delegate : delegates) {
			delegate.onResult(msg, isSuccess);
		}
	}

	/**
	 * Upload results reach onReadAck, while download results reach onResult, so a listener tells
	 * the two apart only by which method fired.
	 */
	public void UploadMessageAttachmentState(CXIMMessage msg, boolean isSuccess) {
		for (MessageListener delegate : delegates) {
			delegate.onReadAck(msg, isSuccess);
		}
	}

	/**
	 * The percent value is forwarded exactly as received, with no range check or scaling.
	 */
	public void MessageAttachmentProgress(CXIMMessage msg, float percent) {
		for (MessageListener delegate : delegates) {
			delegate.onProgress(msg, percent);
		}
	}

	/**
	 * Native entry points. Every one except the factory takes the handle from CreateChatManagerObj
	 * as its first argument; the factory takes the client instead.
	 */
	private native long CreateChatManagerObj(CXIMClient client);
	private native boolean SendMessageObj(long obj, CXIMMessage msg);
	private native boolean ResendMessageObj(long obj, CXIMMessage msg);
	private native boolean SendReadAckForMessages(long obj, ArrayList<CXIMMessage> messages);
	private native ArrayList<CXIMConversation>  GetAllConversationObj(long obj);
	private native CXIMConversation GetConversationByIdAndTypeObj(long obj, String chatter, int type, boolean createIfNotExist);
	private native boolean DeleteConversationByIdObj(long obj,  String chatter, boolean deleteMessages);
	private native void DownloadThumbnailImgForMessageObj(long obj, CXIMMessage msg);
	private native void DownloadFullImgForMessageObj(long obj, CXIMMessage msg);
	private native boolean InsertMessagesToDbForChatterObj(long obj, ArrayList<CXIMMessage> messages, String chatter);
}

/*
 * Wraps one native message handle, created in the constructor and released by free. Setters turn
 * Java values into native codes, and getters turn native codes back into enums, with a default for
 * unknown codes. Typed attributes are stored under string keys: numbers and strings go in
 * directly, and JSON values go in as text flagged as JSON. The typed getters check the class of
 * the stored object, then convert it or throw CXIMException.
 */
package com.seldeto.cxim;

import com.seldeto.cxim.CXIMDefines.CXIMConversationType;
import com.seldeto.cxim.CXIMDefines.CXMessagetype;
import com.seldeto.cxim.CXIMDefines.SendMessageState;
import com.seldeto.cxim.messageBody.CXIMMessageBody;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CXIMMessage implements Serializable {

    /**
     * Handle from CreateMessageObj; free releases the native object but leaves this field holding
     * the same value.
     */
    private long messageObj;

	public CXIMMessage() {
		this.messageObj = CreateMessageObj();
	}

    public void free() {
        FreeMessageObj(this.messageObj);
    }

	public void setRecvUid(String uid) {
		this.SetRecvUidObj(this.messageObj, uid);
	}

	/**
	 * Null and CT_CHATROOM both map to 2 here, whereas getConversationByIdAndType sends null as 0.
	 */
	public void setConversationType(CXIMConversationType type) {
		int typeCode = 0;
		if (type == CXIMConversationType.CT_SINGLE) {
			typeCode = 0;
		} else if (type == CXIMConversationType.CT_GROUP) {
			typeCode = 1;
		} else {
			typeCode = 2;
		}
		SetConversationTypeObj(this.messageObj, typeCode);
	}

	public void setMessageType(CXMessagetype type) {
		// Sends the enum ordinal, so the code depends on declaration order. getMessageType maps
		// codes 0 to 5 back by explicit numbers, so the two must stay in agreement. A null type
		// throws NullPointerException.
		this.SetMessageTypeObj(this.messageObj, type.ordinal());
	}

	public void addBody(CXIMMessageBody body) {
		this.AddBodyObj(this.messageObj, body);
	}

	/**
	 *
	 * 获取消息体列表
	 */
	public CXIMMessageBody[] getMessageBodys(){
			return GetMessageBodysObj(this.messageObj);
	}


	/**
	 *
	 * 获取本地消息ID
	 */
	public String getMessageLocalId() {
		// Both id getters share one native call; the flag selects the local id (true) or the
		// message id (false).
		return GetMessageIdObj(this.messageObj, true);
	}

	/**
	 *
	 * 获取消息ID
	 */
	public String getMessageId() {
		return GetMessageIdObj(this.messageObj, false);
	}

	/**
	 *
	 * 获取消息时间戳
	 */
	public long getMessageTimestamp() {
		return GetMessageTimestampObj(this.messageObj);
	}

	/**
	 *
	 * 获取消息发送状态
	 */
	public CXIMDefines.SendMessageState getMessageState() {
		int type = GetMessageStateObj(this.messageObj);
		// Codes outside 0 to 5 skip every case and keep this default, so an unknown state reads as
		// SENDMESSAGESTATE_SUCCESS.
		SendMessageState stateType = SendMessageState.SENDMESSAGESTATE_SUCCESS;
		switch (type) {
			case 0:
				stateType = SendMessageState.SENDMESSAGESTATE_SENDING;
				break;
			case 1:
				stateType = SendMessageState.SENDMESSAGESTATE_SUCCESS;
				break;
			case 2:
				stateType = SendMessageState.SENDMESSAGESTATE_FAILED;
				break;
			case 3:
				stateType = SendMessageState.SENDMESSAGESTATE_READACK;
				break;
			case 4:
				stateType = SendMessageState.SENDMESSAGESTATE_NOSEND;
				break;
			case 5:
				stateType = SendMessageState.SENDMESSAGESTATE_NOSEND_READACK;
				break;
		}
		return stateType;
	}

	/**
	 *
	 * 会话类型
	 */
	public CXIMConversationType getConversationTYpe() {
		int type = GetConversationTypeObj(this.messageObj);
		// Unknown codes keep this default and read as CT_SINGLE.
		CXIMConversationType ct = CXIMConversationType.CT_SINGLE;
		switch (type) {
			case 0:
				ct = CXIMConversationType.CT_SINGLE;
				break;
			case 1:
				ct = CXIMConversationType.CT_GROUP;
				break;
			case 2:
				ct = CXIMConversationType.CT_CHATROOM;
				break;
		}
		return ct;
	}


	/**
	 *
	 * 已读状态
	 */
	public boolean getMessageIsRead() {
		return GetMessageIsReadObj(this.messageObj);
	}


	/**
	 *
	 * 发件人UID
	 */
	public String getSendUid() {
		return GetSendUidObj(this.messageObj);
	}


	/**
	 *
	 * 会话Chatter
	 */
	public String getConversationChatter() {
		// Trace: state code 4 or 5 with conversation code 0 returns the sender uid. Any other
		// state, or a group or room conversation, returns the receiver id.
		SendMessageState state = getMessageState();
		if (state == SendMessageState.SENDMESSAGESTATE_NOSEND ||
				state == SendMessageState.SENDMESSAGESTATE_NOSEND_READACK) {
			if (getConversationTYpe() == CXIMConversationType.CT_SINGLE) {
				return getSendUid();
			}else{
				return GetRecvIdObj(this.messageObj);
			}
		}else
		{
			return GetRecvIdObj(this.messageObj);
		}
	}


	/**
	 *
	 * 消息类型
	 */
	public CXMessagetype getMessageType() {
		int mtype = GetMessageTypeObj(this.messageObj);
		// Codes outside 0 to 5 keep this default and read as MT_Chat.
		CXMessagetype messageType = CXMessagetype.MT_Chat;
		switch (mtype) {
			case 0:
				messageType = CXMessagetype.MT_Chat;
				break;
			case 1:
				messageType = CXMessagetype.MT_Notify;
				break;
			case 2:
				messageType = CXMessagetype.MT_cmd;
				break;
			case 3:
				messageType = CXMessagetype.MT_receipt;
				break;
			case 4:
				messageType = CXMessagetype.MT_groupOperate;
				break;
			case 5:
				messageType = CXMessagetype.MT_userabout;
				break;
		}
		return messageType;
	}

	/**
	 * 设置属性：布尔类型
	 *
	 * @param key   属性key
	 * @param value 属性value
	 */
	public void setAttribute(String key, boolean value) {
		// Booleans are stored as int 1 or 0 with the JSON flag off, which is why
		// getBooleanAttribute reads back numbers.
		SetAttributeObj(this.messageObj, key, value ? 1 : 0, false);
	}

	/**
	 * 设置属性：int类型
	 *
	 * @param key   属性key
	 * @param value 属性value
	 */
	public void setAttribute(String key, int value) {
		SetAttributeObj(this.messageObj, key, value, false);
	}

	/**
	 * 设置属性：long类型
	 *
	 * @param key   属性key
	 * @param value 属性value
	 */
	public void setAttribute(String key, long value) {
		SetAttributeObj(this.messageObj, key, value, false);
	}


	/**
	 * 设置属性：String类型
	 *
	 * @param key   属性key
	 * @param value 属性value
	 */
	public void setAttribute(String key, String value) {
		SetAttributeObj(this.messageObj, key, value, false);
	}


	/**
	 * 设置属性：JSONArray类型
	 *
	 * @param key   属性key
	 * @param value 属性value
	 */
	public void setAttribute(String key, JSONArray value) {
		// JSON values are serialized to text by the imported instrumentation helper and sent with
		// the JSON flag set; setAttribute(String, String) leaves that flag off.
		String json =value instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(value) :value.toString();
		SetAttributeObj(this.messageObj, key, json, true);
	}

	/**
	 * 设置属性：JSONObject类型
	 *
	 * @param key   属性key
	 * @param value 属性value
	 */
	public void setAttribute(String key, JSONObject value) {
		String json =value instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(value) : value.toString();
		SetAttributeObj(this.messageObj, key, json, true);
	}

	/**
	 * 获取布尔类型属性
	 * @param key   属性key
	 * @return 属性value
	 */
	public boolean getBooleanAttribute(String key) throws CXIMException {
		Object obj = GetAttributeObj(this.messageObj, key);
		if (obj == null) {
			throw new CXIMException("attribute " + key + " not found");
		}
		// Only exactly 1 counts as true, so 0, 2 and -1 all give false. A Long is truncated to int
		// first: 4294967297L becomes 1 and reads as true.
		if (obj instanceof Integer) {
			return ((Integer) obj) == 1 ? true : false;
		}
		if (obj instanceof Long) {
			long o = (Long) obj;
			int value = (int) o;
			return value == 1 ? true : false;
		}
		throw new CXIMException("Value of attribute " + key + " to boolean fail");
	}

	public int getIntAttribute(String key) throws CXIMException {
		Object obj = GetAttributeObj(this.messageObj, key);
		if (obj == null) {
			throw new CXIMException("attribute " + key + " not found");
		}
		if (obj instanceof Integer) {
			return (Integer) obj;
		}
		if (obj instanceof Long) {
			Long result = (Long) obj;
			// A Long is accepted only inside the int range: 5L returns 5, while 3000000000L falls
			// through to the exception.
			if (result <= Integer.MAX_VALUE && result >= Integer.MIN_VALUE) {
				return (int) (long) result;
			}
		}
		throw new CXIMException("Value of attribute " + key + " to int fail");
	}


	public long getLongAttribute(String key) throws CXIMException {
		Object obj = GetAttributeObj(this.messageObj, key);
		if (obj == null) {
			throw new CXIMException("attribute " + key + " not found");
		}
		// Integer values widen to long, so an attribute set through either numeric setter reads
		// back here.
		if (obj instanceof Integer) {
			return  ((Integer) obj);
		}
		if (obj instanceof Long) {
			return (Long) obj;
		}
		throw new CXIMException("Value of attribute " + key + " to long fail");
	}

	public String getStringAttribute(String key) throws CXIMException {
		Object obj = GetAttributeObj(this.messageObj, key);
		if (obj == null) {
			throw new CXIMException("attribute " + key + " not found");
		}
		// No type check is made: a value that is not a String, such as an int attribute, throws
		// ClassCastException rather than CXIMException.
		return (String) obj;
	}

	public JSONObject getJSONObjectAttribute(String key) throws CXIMException {
		Object obj = GetAttributeObj(this.messageObj, key);
		if(obj == null){
			throw new CXIMException("attribute " + key + " not found");
		}
		// Stored JSON comes back as a String and is parsed here. Text that is not an object, such
		// as an array attribute "[1]", makes the parser throw, and the method then returns null
		// instead of raising CXIMException.
		if(obj instanceof String){
			try {
				return NBSJSONObjectInstrumentation.init((String)obj);
			} catch (JSONException e) {
				return null;
			}
		}
		else
		{
			throw new CXIMException("attribute " + key + " not JSONObject type");
		}
	}

	private native long CreateMessageObj();
	private native void FreeMessageObj(long msg);
	private native void SetRecvUidObj(long msg, String uid);
	private native void SetConversationTypeObj(long msg, int type);
	private native void SetMessageTypeObj(long msg, int type);
	private native void AddBodyObj(long msg, CXIMMessageBody body);
	private native String GetMessageIdObj(long msg, boolean isLocalId);
	private native long GetMessageTimestampObj(long msg);
	private native int GetMessageStateObj(long msg);
	private native int GetConversationTypeObj(long msg);
	private native boolean GetMessageIsReadObj(long msg);
	private native String GetSendUidObj(long msg);
	private native int GetMessageTypeObj(long msg);
	private native String GetRecvIdObj(long msg);
	private native CXIMMessageBody[] GetMessageBodysObj(long msg);
	/**
	 * One setter carries every attribute type as an Object; isJsonObject is true only for the two
	 * JSON overloads.
	 */
	private native void SetAttributeObj(long msg, String key, Object value, boolean isJsonObject);
	private native Object GetAttributeObj(long msg, String key);


}

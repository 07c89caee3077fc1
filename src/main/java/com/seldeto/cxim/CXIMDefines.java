package com.seldeto.cxim;

/**
 * Enums shared by the SDK. The order of CXMessagetype, SendMessageState and CXIMConversationType is
 * the native code of each constant.
 */
public class CXIMDefines {
	public static enum CXMessagetype {
		MT_Chat, MT_Notify, MT_cmd, MT_receipt, MT_groupOperate, MT_userabout
	}

	public static enum SendMessageState {
		SENDMESSAGESTATE_SENDING, SENDMESSAGESTATE_SUCCESS, SENDMESSAGESTATE_FAILED,
		SENDMESSAGESTATE_READACK, SENDMESSAGESTATE_NOSEND, SENDMESSAGESTATE_NOSEND_READACK
	}

	public static enum CXIMConversationType {
		CT_SINGLE, CT_GROUP, CT_CHATROOM
	}

	// 客户端所在平台
	public static enum CXDevice {
		CX_ANDROID
	}

	// 群组类型
	public static enum CXGroupStyle {
		CX_GROUP_PRIVATE, CX_GROUP_PUBLIC
	}
}

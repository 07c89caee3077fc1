package com.seldeto.cxim.room;

import com.seldeto.cxim.CXIMMessage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * wrapper around a native chatRoom object
 */
public class CXIMChatRoom implements Serializable {
    /**
     * get the chatRoom id
     * @return chatRoom Id string
     */
    public String GetChatRoomId(){
        return GetChatRoomIdObj(chatRoomObj);
    }
    /**
     * The room is picked by the handle alone, so no id travels with these calls.
     */
    private native String GetChatRoomIdObj(long chatroomObj);

    /**
     * get chatRoom subject
     * @return chatRoom subject
     */
    public String GetChatRoomSubject(){
        return GetChatRoomSubjectObj(chatRoomObj);
    }
    private native String GetChatRoomSubjectObj(long chatroomObj);

    /**
     * get the chatRoom description
     * @return chatRoom description string
     */
    public String GetChatRoomDesc(){
        return GetChatRoomDescObj(chatRoomObj);
    }
    private native String GetChatRoomDescObj(long chatroomObj);

    /**
     * set the chatRoom description
     * @param desc the description
     */
    public boolean SetChatRoomDesc(String desc){
        // The boolean comes straight from native code; this class keeps no copy of the
        // description.
        return SetChatRoomDescObj(chatRoomObj,desc);
    }
    private native boolean SetChatRoomDescObj(long chatroomObj, String desc);

    /**
     * load chatroom messages relative to msgId
     * @param maxCount Indicates the number of messages to be returned at most
     * @param msgId the message Id to load from
     * @return specific messages content
     */
    public ArrayList<CXIMMessage> LoadNumbersOfMessages(int maxCount, String msgId){
        return LoadNumbersOfMessagesObj(chatRoomObj,maxCount,msgId);
    }
    /**
     * maxCount is an upper bound, so the returned list can hold fewer messages than requested.
     */
    private native ArrayList<CXIMMessage> LoadNumbersOfMessagesObj(long chatroomObj,int maxCount, String msgId);

    /**
     * load chatroom messages after msgId
     * @param maxCount Indicates the number of messages to be returned at most
     * @param msgId the message Id to load after
     * @return specific messages content
     */
    public ArrayList<CXIMMessage> LoadNumbersOfMessagesAfterMessageId(int maxCount, String msgId){
            return LoadNumbersOfMessagesAfterMessageIdObj(chatRoomObj,maxCount,msgId);
    }
    private native ArrayList<CXIMMessage> LoadNumbersOfMessagesAfterMessageIdObj(long chatroomObj, int maxCount, String msgId);

    /**
     * delete the chatroom message
     * @param messageId the messageId string need to delete
     * @return the result of the native delete
     */
    public boolean deleteMessageById(String messageId){
        return DeleteMessageObj(chatRoomObj,messageId);
    }
    private native boolean DeleteMessageObj(long chatroomObj,String messageId);

    /**
     * Opaque handle to the native chat room. Every public method passes it unchanged as the first
     * argument of its native counterpart, and the Java side does nothing else with it.
     */
    private long chatRoomObj;
}

package com.seldeto.cxim.room;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class CXIMChatRoomManager implements Serializable {
    /**
     * the constructor of ChatRoom manager
     * @param client the cxim client
     */
    public CXIMChatRoomManager(CXIMClient client){
        // Every later native call takes the handle stored here as its first argument, and this
        // constructor is the only place in the class that sets it.
        this.chatRoomManagerObj = CreateChatRoomManagerObj(client);
    }
    private native long CreateChatRoomManagerObj(CXIMClient client);
    /**
     * create chatRoom
     * @param subject the subject of chatRoom
     * @return the CXIMChatRoom object returned by the native layer
     */
    public CXIMChatRoom CreateChatRoom(String subject){
        return CreateChatRoomObj(chatRoomManagerObj,subject);
    }
    private native CXIMChatRoom CreateChatRoomObj(long chatRoomManagerObj, String subject);

    /**
     * join chatRoom
     * @param chatRoomId the id string of chatRoom
     * @return the CXIMChatRoom object returned by the native layer
     */
    public CXIMChatRoom JoinChatRoom(String chatRoomId){
        return JoinChatRoomObj(chatRoomManagerObj,chatRoomId);
    }
    private native CXIMChatRoom JoinChatRoomObj(long chatRoomManagerObj, String chatRoomId);

    /**
     * leave chatRoom
     * @param chatRoomId the id of chatRoom
     * @return the result of the native leave
     */
    public boolean LeaveChatRoom(String chatRoomId){
        return LeaveChatRoomObj(chatRoomManagerObj,chatRoomId);
    }
    private native boolean LeaveChatRoomObj(long chatRoomManagerObj,String chatRoomId);

    /**
     * load chatRoom messages relative to the messageId
     * @param chatRoomId the id of chatRoom
     * @param maxCount the max count of message
     * @param messageId messageId
     * @return CXIMMessage list
     */
    public ArrayList<CXIMMessage> LoadNumbersChatroomOfMessages(String chatRoomId, int maxCount,String messageId){
        // Unlike the loaders on CXIMChatRoom, this one names the room by chatRoomId rather than by
        // a room handle, so no CXIMChatRoom object is needed.
        return LoadNumbersOfMessagesObj(chatRoomManagerObj,chatRoomId,maxCount,messageId);
    }
    private native ArrayList<CXIMMessage> LoadNumbersOfMessagesObj(long chatRoomManagerObj,String chatRoomId,int maxCount,String messageId);

    /**
     * load chatRoom messages after the messageId
     * @param chatRoomId the id of chatRoom
     * @param maxCount the max count of message
     * @param messageId messageId
     * @return CXIMMessage list
     */
    public ArrayList<CXIMMessage> LoadNumbersChatroomOfMessagesAfterMessageId(String chatRoomId, int maxCount,String messageId){
        return LoadNumbersOfMessagesAfterMessageIdObj(chatRoomManagerObj,chatRoomId,maxCount,messageId);
    }
    private native ArrayList<CXIMMessage> LoadNumbersOfMessagesAfterMessageIdObj(long chatRoomManagerObj,String chatRoomId,int maxCount,String messageId);

    /**
     * Opaque native handle for the manager, only ever passed on to native calls.
     */
    private long chatRoomManagerObj;
}

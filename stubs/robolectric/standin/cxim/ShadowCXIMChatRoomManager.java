/*
 * The manager handle is ignored and rooms live in CximEngine's shared map. Creating a room also
 * joins it as the current uid, and an unknown room id loads from an empty history.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMMessage;
import com.seldeto.cxim.room.CXIMChatRoom;
import com.seldeto.cxim.room.CXIMChatRoomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** Stand-in for libcxim's chat room manager natives; the rooms are CximEngine's. */
@Implements(CXIMChatRoomManager.class)
public class ShadowCXIMChatRoomManager {
    @Implementation
    protected long CreateChatRoomManagerObj(CXIMClient client) {
        return put(this);
    }

    @Implementation
    protected CXIMChatRoom CreateChatRoomObj(long h, String subject) {
        Room r = new Room();
        r.subject = subject;
        rooms.put(r.id, r);
        return JoinChatRoomObj(h, r.id);
    }

    @Implementation
    protected CXIMChatRoom JoinChatRoomObj(long h, String chatRoomId) {
        Room r = rooms.get(chatRoomId);
        if (r == null) {
            return null;
        }
        r.members.add(uid);
        return wrap(r);
    }

    @Implementation
    protected boolean LeaveChatRoomObj(long h, String chatRoomId) {
        Room r = rooms.get(chatRoomId);
        return r != null && r.members.remove(uid);
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadNumbersOfMessagesObj(long h, String chatRoomId, int maxCount, String messageId) {
        return before(rooms.containsKey(chatRoomId) ? rooms.get(chatRoomId).msgs : new ArrayList<>(), messageId, maxCount);
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadNumbersOfMessagesAfterMessageIdObj(long h, String chatRoomId, int maxCount, String messageId) {
        return after(rooms.containsKey(chatRoomId) ? rooms.get(chatRoomId).msgs : new ArrayList<>(), messageId, maxCount);
    }
}

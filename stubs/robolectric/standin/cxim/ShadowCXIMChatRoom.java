/*
 * Room histories are kept sorted by time, and a null or unknown message id counts as the end of
 * that history.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMMessage;
import com.seldeto.cxim.room.CXIMChatRoom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** Stand-in for libcxim's chat room natives; a room holds the messages sent to its id with CT_CHATROOM. */
@Implements(CXIMChatRoom.class)
public class ShadowCXIMChatRoom {
    private static Room r(long h) {
        return (Room) objects.get(h);
    }

    @Implementation
    protected String GetChatRoomIdObj(long h) {
        return r(h).id;
    }

    @Implementation
    protected String GetChatRoomSubjectObj(long h) {
        return r(h).subject;
    }

    @Implementation
    protected String GetChatRoomDescObj(long h) {
        return r(h).desc;
    }

    @Implementation
    protected boolean SetChatRoomDescObj(long h, String desc) {
        r(h).desc = desc;
        return true;
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadNumbersOfMessagesObj(long h, int maxCount, String msgId) {
        return before(r(h).msgs, msgId, maxCount);
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadNumbersOfMessagesAfterMessageIdObj(long h, int maxCount, String msgId) {
        return after(r(h).msgs, msgId, maxCount);
    }

    @Implementation
    protected boolean DeleteMessageObj(long h, String messageId) {
        return r(h).msgs.removeIf(m -> is(m, messageId));
    }
}

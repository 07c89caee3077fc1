/*
 * Histories are kept sorted by time, so LoadMoreMessagesWithTime returns up to count messages just
 * before the first one at or after timestamp. Marking messages read can send receipts. It fires
 * DidReadAllConversations once none of the uid's conversations still has unread messages.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMConversation;
import com.seldeto.cxim.CXIMMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for libcxim's conversation natives; the state is CximEngine's. A deleted conversation's handle is bad. */
@Implements(CXIMConversation.class)
public class ShadowCXIMConversation {
    private static Conv c(long h) {
        return (Conv) objects.get(h);
    }

    @Implementation
    protected String GetChatterJni(long h) {
        return c(h) == null ? null : c(h).chatter;
    }

    @Implementation
    protected void SetChatterJni(long h, String chatter) {
        c(h).chatter = chatter;
    }

    @Implementation
    protected int GetConversationTypeJni(long h) {
        return c(h) == null ? -1 : c(h).type;
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadAllMessagesJni(long h) {
        return page(c(h).msgs, 0, c(h).msgs.size());
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadMoreMessaegsWithMsgIdJni(long h, String startmid, int count) {
        return before(c(h).msgs, startmid, count);
    }

    @Implementation
    protected ArrayList<CXIMMessage> LoadMoreMessagesWithTimeJni(long h, long timestamp, int count) {
        List<Msg> list = c(h).msgs;
        int i = 0;
        while (i < list.size() && list.get(i).time < timestamp) {
            i++;
        }
        return page(list, i - count, i);
    }

    @Implementation
    protected boolean MarkMessageAsReadJni(long h, String msgId, boolean sendReadAck) {
        return markRead(c(h), msgId, sendReadAck);
    }

    @Implementation
    protected boolean MarkAllMessageAsReadJni(long h, boolean sendReadAck) {
        markRead(c(h), null, sendReadAck);
        return true;
    }

    @Implementation
    protected int GetUnreadMessagesCountJni(long h) {
        return unread(c(h));
    }

    @Implementation
    protected CXIMMessage GetLatestMessageJni(long h) {
        List<Msg> list = c(h).msgs;
        return list.isEmpty() ? null : wrap(list.get(list.size() - 1));
    }

    @Implementation
    protected boolean RemoveMessageJni(long h, CXIMMessage message) {
        return c(h).msgs.remove(msg(message));
    }

    @Implementation
    protected int RemoveMessageByMidsJni(long h, ArrayList<String> messageIds) {
        List<Msg> list = c(h).msgs;
        int n = list.size();
        list.removeIf(m -> messageIds.stream().anyMatch(id -> is(m, id)));
        return n - list.size();
    }

    @Implementation
    protected boolean RemoveAllMessagesJni(long h) {
        c(h).msgs.clear();
        return true;
    }

    @Implementation
    protected void SetConversationExtJni(long h, String key, String ext) {
        c(h).ext.put(key, ext);
    }

    @Implementation
    protected String GetConversationExtJni(long h, String key) {
        return c(h).ext.get(key);
    }
}

/*
 * Each native here ignores the chat manager handle it gets and works on CximEngine's shared state
 * for the current uid, so before any login it acts on conversations owned by null. Deleting a
 * conversation without its messages keeps them under owner/chatter, and creating that conversation
 * again takes them back.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMChatManager;
import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMConversation;
import com.seldeto.cxim.CXIMMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in for libcxim's chat manager natives; the state is CximEngine's, which calls back the last manager made. */
@Implements(CXIMChatManager.class)
public class ShadowCXIMChatManager {
    @RealObject private CXIMChatManager real;

    @Implementation
    protected long CreateChatManagerObj(CXIMClient client) {
        manager = real;
        return put(this);
    }

    @Implementation
    protected boolean SendMessageObj(long obj, CXIMMessage msg) {
        return send(msg);
    }

    @Implementation
    protected boolean ResendMessageObj(long obj, CXIMMessage msg) {
        return send(msg);
    }

    @Implementation
    protected boolean SendReadAckForMessages(long obj, ArrayList<CXIMMessage> messages) {
        List<Msg> list = new ArrayList<>();
        for (CXIMMessage m : messages) {
            list.add(msg(m));
        }
        ack(list);
        return true;
    }

    @Implementation
    protected ArrayList<CXIMConversation> GetAllConversationObj(long obj) {
        ArrayList<CXIMConversation> out = new ArrayList<>();
        for (Conv c : convs) {
            if (Objects.equals(c.owner, uid)) {
                out.add(wrap(c));
            }
        }
        return out;
    }

    @Implementation
    protected CXIMConversation GetConversationByIdAndTypeObj(long obj, String chatter, int type, boolean createIfNotExist) {
        Conv c = conv(uid, chatter, type, createIfNotExist);
        return c == null ? null : wrap(c);
    }

    @Implementation
    protected boolean DeleteConversationByIdObj(long obj, String chatter, boolean deleteMessages) {
        Conv c = conv(uid, chatter, 0, false);
        if (c == null) {
            return false;
        }
        convs.remove(c);
        objects.remove(c.h);
        if (deleteMessages) {
            c.msgs.forEach(m -> objects.remove(m.h));
        } else {
            keptMsgs.put(uid + "/" + chatter, c.msgs);
        }
        return true;
    }

    @Implementation
    protected void DownloadThumbnailImgForMessageObj(long obj, CXIMMessage msg) {
        download(msg, true);
    }

    @Implementation
    protected void DownloadFullImgForMessageObj(long obj, CXIMMessage msg) {
        download(msg, false);
    }

    @Implementation
    protected boolean InsertMessagesToDbForChatterObj(long obj, ArrayList<CXIMMessage> messages, String chatter) {
        Conv c = conv(uid, chatter, 0, true);
        for (CXIMMessage m : messages) {
            store(c.msgs, msg(m));
        }
        return true;
    }
}

/*
 * Maps each message handle to a Msg in CximEngine's object table; setters and getters read and
 * write its fields. Freeing drops the handle unless the message is stored, and bodies come back
 * wrapped, in the order added.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMMessage;
import com.seldeto.cxim.messageBody.CXIMMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/** Stand-in for libcxim's message natives; the state is CximEngine's. */
@Implements(CXIMMessage.class)
public class ShadowCXIMMessage {
    private static Msg m(long h) {
        return (Msg) objects.get(h);
    }

    @Implementation
    protected long CreateMessageObj() {
        return new Msg().h;
    }

    @Implementation
    protected void FreeMessageObj(long h) {
        if (!m(h).stored) {
            objects.remove(h);
        }
    }

    @Implementation
    protected void SetRecvUidObj(long h, String uid) {
        m(h).recipient = uid;
    }

    @Implementation
    protected void SetConversationTypeObj(long h, int type) {
        m(h).convType = type;
    }

    @Implementation
    protected void SetMessageTypeObj(long h, int type) {
        m(h).type = type;
    }

    @Implementation
    protected void AddBodyObj(long h, CXIMMessageBody body) {
        m(h).bodies.add((Body) of(body, "messageBodyObj"));
    }

    @Implementation
    protected String GetMessageIdObj(long h, boolean isLocalId) {
        return isLocalId ? m(h).localId : m(h).id;
    }

    @Implementation
    protected long GetMessageTimestampObj(long h) {
        return m(h).time;
    }

    @Implementation
    protected int GetMessageStateObj(long h) {
        return m(h).state;
    }

    @Implementation
    protected int GetConversationTypeObj(long h) {
        return m(h).convType;
    }

    @Implementation
    protected boolean GetMessageIsReadObj(long h) {
        return m(h).read;
    }

    @Implementation
    protected String GetSendUidObj(long h) {
        return m(h).sender;
    }

    @Implementation
    protected int GetMessageTypeObj(long h) {
        return m(h).type;
    }

    @Implementation
    protected String GetRecvIdObj(long h) {
        return m(h).recipient;
    }

    @Implementation
    protected CXIMMessageBody[] GetMessageBodysObj(long h) {
        List<Body> bodies = m(h).bodies;
        CXIMMessageBody[] out = new CXIMMessageBody[bodies.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = wrap(bodies.get(i));
        }
        return out;
    }

    @Implementation
    protected void SetAttributeObj(long h, String key, Object value, boolean isJsonObject) {
        m(h).attrs.put(key, value);
    }

    @Implementation
    protected Object GetAttributeObj(long h, String key) {
        return m(h).attrs.get(key);
    }
}

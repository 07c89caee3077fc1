package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.messageBody.CXIMReceiptMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libcxim's receipt body natives: the first and last acked ids, set by CximEngine.ack. */
@Implements(CXIMReceiptMessageBody.class)
public class ShadowCXIMReceiptMessageBody extends ShadowCXIMMessageBody {
    @Implementation
    protected long CreateReceiptMessageBodyObj() {
        return new Body(6).h;
    }

    @Implementation
    protected String GetStartMessageIdJni(long h) {
        return b(h).start;
    }

    @Implementation
    protected String GetEndMessageIdJni(long h) {
        return b(h).end;
    }
}

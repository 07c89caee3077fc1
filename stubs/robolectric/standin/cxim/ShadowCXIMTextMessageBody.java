/*
 * Keeps the text body's byte array as given, with no copy.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.messageBody.CXIMTextMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libcxim's text body natives: the text bytes as given. */
@Implements(CXIMTextMessageBody.class)
public class ShadowCXIMTextMessageBody extends ShadowCXIMMessageBody {
    @Implementation
    protected long CreateTextMessageBodyObj() {
        return new Body(0).h;
    }

    @Implementation
    protected void SetTextContentObj(long h, byte[] textObj) {
        b(h).text = textObj;
    }

    @Implementation
    protected byte[] GetTextContentObj(long h) {
        return b(h).text;
    }
}

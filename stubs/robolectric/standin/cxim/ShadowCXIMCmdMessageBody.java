/*
 * Creating a body registers a type-5 Body in CximEngine's shared handle map.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.messageBody.CXIMCmdMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libcxim's command body natives: action and value as given. */
@Implements(CXIMCmdMessageBody.class)
public class ShadowCXIMCmdMessageBody extends ShadowCXIMMessageBody {
    @Implementation
    protected long CreateCmdMessageBodyObj() {
        return new Body(5).h;
    }

    @Implementation
    protected void SetActionJni(long h, String action) {
        b(h).action = action;
    }

    @Implementation
    protected String GetActionJni(long h) {
        return b(h).action;
    }

    @Implementation
    protected void SetValueJni(long h, String value) {
        b(h).value = value;
    }

    @Implementation
    protected String GetValueJni(long h) {
        return b(h).value;
    }
}

/*
 * Path calls map the local flag to key 1, else 2, in one map.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.messageBody.CXIMVoiceMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libcxim's voice body natives: local (key 1) and remote (key 2) path and the duration. */
@Implements(CXIMVoiceMessageBody.class)
public class ShadowCXIMVoiceMessageBody extends ShadowCXIMMessageBody {
    @Implementation
    protected long CreateVoiceMessageBodyObj() {
        return new Body(3).h;
    }

    @Implementation
    protected void SetPathJni(long h, String path, boolean bLocal) {
        b(h).paths.put(bLocal ? 1 : 2, path);
    }

    @Implementation
    protected void SetVoiceDurationJni(long h, int value) {
        b(h).duration = value;
    }

    @Implementation
    protected String GetPathJni(long h, boolean bLocal) {
        return b(h).paths.get(bLocal ? 1 : 2);
    }

    @Implementation
    protected int GetDurationJni(long h) {
        return b(h).duration;
    }
}

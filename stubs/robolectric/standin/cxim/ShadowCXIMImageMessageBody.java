/*
 * Stores body paths and sizes in Body's maps by key; an unset size reads as 0.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.messageBody.CXIMImageMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libcxim's image body natives: paths and sizes by key (1 local, 2 remote, 3-4 the thumbnail's). */
@Implements(CXIMImageMessageBody.class)
public class ShadowCXIMImageMessageBody extends ShadowCXIMMessageBody {
    @Implementation
    protected long CreateImgMessageBodyObj() {
        return new Body(1).h;
    }

    @Implementation
    protected void SetPicLocalPathObj(long h, String picPath) {
        b(h).paths.put(1, picPath);
    }

    @Implementation
    protected void SetPicWithHeightJni(long h, int value, int key) {
        b(h).sizes.put(key, value);
    }

    @Implementation
    protected String GetPathJni(long h, int key) {
        return b(h).paths.get(key);
    }

    @Implementation
    protected int GetPicWithHeightJni(long h, int key) {
        return b(h).sizes.getOrDefault(key, 0);
    }
}

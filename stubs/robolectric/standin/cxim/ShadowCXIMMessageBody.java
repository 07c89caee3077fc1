package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.messageBody.CXIMMessageBody;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for libcxim's message body natives; the state is CximEngine's. The body shadows beside it extend this one. */
@Implements(CXIMMessageBody.class)
public class ShadowCXIMMessageBody {
    static Body b(long h) {
        return (Body) objects.get(h);
    }

    @Implementation
    public int GetMessageBodyTypeObj(long h) {
        return b(h).type;
    }
}

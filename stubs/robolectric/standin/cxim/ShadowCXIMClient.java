/*
 * Login accepts any non-empty user, being connected just means a uid is set, and the auto-login
 * flag is stored but read nowhere here.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;

/** Stand-in for libcxim's client natives; the state is CximEngine's. */
@Implements(CXIMClient.class)
public class ShadowCXIMClient {
    @RealObject private CXIMClient real;

    @Implementation
    protected long CreateClient() {
        return put(this);
    }

    @Implementation
    protected void InitObj(long clientObj, CXIMConfig config) {
        client = real;
        device = config.Device;
        fileDir = config.fileDir;
        new File(fileDir, "upload").mkdirs();
    }

    @Implementation
    protected boolean LoginObj(long clientObj, String user) {
        return login(user);
    }

    @Implementation
    protected boolean LogoutObj(long clientObj) {
        logout();
        return true;
    }

    @Implementation
    protected boolean isConnectObj(long clientObj) {
        return uid != null;
    }

    @Implementation
    protected void SetIsAutoLoginObj(long clientObj, boolean autoLogin) {
        CximEngine.autoLogin = autoLogin;
    }

    @Implementation
    protected String versionjni() {
        return "cxim in-memory stand-in 1.0";
    }
}

/*
 * Nothing here creates or changes a group: each getter reads a Group already registered under the
 * handle, and the id lists come back as copies.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.group.CXIMGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** Stand-in for libcxim's group natives: reads what createGroupJni kept. */
@Implements(CXIMGroup.class)
public class ShadowCXIMGroup {
    private static Group g(long h) {
        return (Group) objects.get(h);
    }

    @Implementation
    protected String GetGroupIdJni(long h) {
        return g(h).id;
    }

    @Implementation
    protected String GetGroupOwnerJni(long h) {
        return g(h).owner;
    }

    @Implementation
    protected String GetGroupSubjectJni(long h) {
        return g(h).subject;
    }

    @Implementation
    protected String GetGroupDescriptionJni(long h) {
        return g(h).desc;
    }

    @Implementation
    protected int GetGroupOccupantsCountJni(long h) {
        return g(h).members.size();
    }

    @Implementation
    protected ArrayList<String> GetGroupAdminIdListJni(long h) {
        return new ArrayList<>(g(h).admins);
    }

    @Implementation
    protected ArrayList<String> GetGroupMemberIdListJni(long h) {
        return new ArrayList<>(g(h).members);
    }
}

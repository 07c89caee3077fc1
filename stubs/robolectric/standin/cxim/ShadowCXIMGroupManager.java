/*
 * Keeps groups in CximEngine's map: creation needs uid set, makes that user owner, admin and first
 * member, and returns the group id.
 */
package standin.cxim;

import static standin.cxim.CximEngine.*;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.group.CXIMGroup;
import com.seldeto.cxim.group.CXIMGroupManager;
import com.seldeto.cxim.group.CXIMGroupSetting;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/** Stand-in for libcxim's group manager natives (the ones Java calls); the groups are CximEngine's. */
@Implements(CXIMGroupManager.class)
public class ShadowCXIMGroupManager {
    @Implementation
    protected long CreateGroupManagerObj(CXIMClient imClient) {
        return put(this);
    }

    @Implementation
    protected String createGroupJni(long h, String groupSubject, String groupDescription, String[] users, CXIMGroupSetting groupSetting) {
        if (uid == null) {
            return null;
        }
        Group g = new Group();
        g.owner = uid;
        g.subject = groupSubject;
        g.desc = groupDescription;
        g.style = groupSetting.groupStyle;
        g.maxUsers = groupSetting.nGroupMaxUsersCount;
        g.members.add(uid);
        Collections.addAll(g.members, users);
        g.admins.add(uid);
        groups.put(g.id, g);
        return g.id;
    }

    @Implementation
    protected CXIMGroup getGroupByGroupIdJni(long h, String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : wrap(new CXIMGroup(), "groupObj", g);
    }
}

/*
 * Logged in as g1, creates a public group capped at 50 users and reads it back by id. It then
 * checks that creating a group after logout returns an empty id.
 */
package com.seldeto.cxim.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMDefines;
import com.seldeto.cxim.Recorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CXIMGroupManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void createsAndReadsGroup() throws Exception {
		// Starting and at once stopping the recorder just re-inits the shared client with a fresh
		// fileDir.
		Recorder.start(tmp.newFolder("im")).stop();
		CXIMClient client = CXIMClient.getInstance();
		client.login("g1");
		CXIMGroupSetting setting = new CXIMGroupSetting();
		setting.groupStyle = CXIMDefines.CXGroupStyle.CX_GROUP_PUBLIC;
		setting.nGroupMaxUsersCount = 50;

		String id = client.groupManager.createGroup("s", "d", new String[] {"g2", "g3"}, setting);
		assertFalse(id.isEmpty());
		CXIMGroup group = client.groupManager.getGroupByGroupId(id);
		assertEquals(id, group.getGroupId());
		assertEquals("s", group.getGroupSubject());
		assertEquals("d", group.getGroupDescription());
		assertEquals("g1", group.getGroupOwner());
		// The creator becomes owner and sole admin, the members include the invited uids, and the
		// occupant count equals the member list size.
		assertEquals(List.of("g1"), group.getGroupAdminIdList());
		assertTrue(group.getGroupMemberIdList().containsAll(List.of("g2", "g3")));
		assertEquals(group.getGroupMemberIdList().size(), group.getGroupOccupantsCount());

		client.logout();
		assertEquals("", client.groupManager.createGroup("s", "d", new String[0], setting));
	}
}

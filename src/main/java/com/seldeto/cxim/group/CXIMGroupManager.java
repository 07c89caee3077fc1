package com.seldeto.cxim.group;

import com.seldeto.cxim.CXIMClient;

import java.io.Serializable;

public class CXIMGroupManager implements Serializable{
	/**
	 * Native handle created once in the constructor and passed to every native call.
	 */
	private long groupManagerObj;

	public CXIMGroupManager(CXIMClient client){
		// The handle is built from the given client, so each manager is tied to that client.
		groupManagerObj = CreateGroupManagerObj(client);
	}

	/**
	 * 创建群组
	 * @param groupSubject
	 * @param groupDescription
	 * @param membersList
	 * @param groupSetting
	 * @return
	 */
	public String createGroup(String groupSubject,String groupDescription,String[] membersList,CXIMGroupSetting groupSetting){

		String groupId = createGroupJni(groupManagerObj, groupSubject, groupDescription, membersList, groupSetting);
		// A null id from native code becomes an empty string, so callers check isEmpty rather than
		// null.
		if (groupId != null){
			return groupId;
		}
		return "";
	}
	/**
	 * 根据ID得到群组对象
	 * @param groupId 群组ID
	 * @return
	 */
	public CXIMGroup getGroupByGroupId(String groupId){
		// Returns whatever the native side builds; no null check is made here.
		return getGroupByGroupIdJni(groupManagerObj,groupId);
	}
	/**
	 * 从服务器刷新群组
	 * @param groupIds 群组ID列表
	 * @return
	 */
	public boolean refreshGroupsFromServer(String groupIds[]){
		return true;
	}

	/**
	 * 更改群组详情
	 * @param groupId 群组ID
	 * @param description 群组详情
	 * @return
	 */
	public boolean changeGroupDesc(String groupId,String description){
		return true;
	}
	/**
	 * 更改群组主题
	 * @param groupId 群组ID
	 * @param subject 群主题
	 * @return
	 */
	public boolean changeGroupSubject(String groupId,String subject){
		return true;
	}
	/**
	 * 向群组中添加群成员
	 * @param groupId 群组ID
	 * @param  users 要添加的群成员ID列表
	 * @return
	 */
	public boolean addUsersToGroup(String groupId,String[] users){
		return true;
	}
	/**
	 * 从群组中移除群成员
	 * @param groupId 群组ID
	 * @param  users 要移除的群成员ID列表
	 * @return
	 */
	public boolean removeUsersFromGroup(String groupId,String[] users){
		return true;
	}


	/**
	 * 指定群组是否接收push
	 * @param groupId 群组ID
	 * @param ignore true为不接收，false为接收
	 * @return
	 */
	public boolean ignoreGroupPushNotification(String groupId,boolean ignore){
		return false;
	}
	/**
	 * 退出群组
	 * @param groupId 群组ID
	 * @return
	 */
	public boolean exitFromGroup(String groupId){
		return true;
	}
	/**
	 * 解散群组
	 * @param groupId 群组ID
	 * @return
	 */
	public boolean exitAndDeleteGroup(String groupId){
		return true;
	}

	private native long CreateGroupManagerObj(CXIMClient imClient);
	private native String createGroupJni(long groupManagerObj,String groupSubject,String groupDescription,String[] users,CXIMGroupSetting groupSetting);
	private native CXIMGroup getGroupByGroupIdJni(long groupManagerObj,String groupId);
	private native  boolean refreshGroupsFromServerJni(long groupManagerObj,String[] groupIds);
    private native  boolean changeGroupDescJni(long groupManagerObj,String groupId,String description);
    private native  boolean changeGroupSubjectJni(long groupManagerObj,String groupId,String subject);
    private native  boolean addUsersToGroupJni(long groupManagerObj,String groupId,String[] users);
    private native boolean removeUsersFromGroupJni(long groupManagerObj, String groupId, String[] users);
    private native boolean exitFromGroupJni(long groupManagerObj,String groupId);
    private native  boolean exitAndDeleteGroupJni(long groupManagerObj,String groupId);

}

/*
 * Reads a group's ID, owner, subject, description, member count and admin and member ID lists.
 * Each getter passes the stored handle groupObj to its matching native method, so the class keeps
 * no group data in Java fields of its own.
 */
package com.seldeto.cxim.group;

import java.io.Serializable;
import java.util.ArrayList;

public class CXIMGroup implements Serializable{
	/**
	 * Native handle that identifies the group; every getter forwards it unchanged.
	 */
	private long             groupObj;
	/**
	 * 获取群组ID
	 * @return
	 */
	public String getGroupId(){
		return GetGroupIdJni(groupObj);
	}
	/**
	 * 获取群组所有者
	 * @return
	 */
	public String getGroupOwner(){
		return GetGroupOwnerJni(groupObj);
	}
	/**
	 * 获取群组主题
	 * @return
	 */
	public String getGroupSubject(){
		return GetGroupSubjectJni(groupObj);
	}
	/**
	 * 获取群组详情
	 * @return
	 */
	public String getGroupDescription(){
		return GetGroupDescriptionJni(groupObj);
	}
	/**
	 * 获取群成员数目
	 * @return
	 */
	public int getGroupOccupantsCount(){
		return GetGroupOccupantsCountJni(groupObj);
	}
    /**
     * 获取群管理员列表
     * @return
     */
	public ArrayList<String> getGroupAdminIdList(){
		return GetGroupAdminIdListJni(groupObj);
	}
	/**
	 * 获取群成员列表
	 * @return
	 */
	public ArrayList<String> getGroupMemberIdList(){
		return GetGroupMemberIdListJni(groupObj);
	}


	/**
	 * Each native method takes the handle as an argument instead of reading the field itself.
	 */
	private native String GetGroupIdJni(long groupObj);
	private native String GetGroupOwnerJni(long groupObj);
	private native String GetGroupSubjectJni(long groupObj);
	private native String GetGroupDescriptionJni(long groupObj);
	private native int    GetGroupOccupantsCountJni(long groupObj);
	private native ArrayList<String>  GetGroupAdminIdListJni(long groupObj);
	private native ArrayList<String>  GetGroupMemberIdListJni(long groupObj);
}

/*
 * Serializable holder for a group style and a maximum member count, passed to group creation.
 */
package com.seldeto.cxim.group;

import com.seldeto.cxim.CXIMDefines;

import java.io.Serializable;

/**
 * 群组的设置
 * @Package com.seldeto.cxim.group
 */
public class CXIMGroupSetting implements Serializable{
	public CXIMDefines.CXGroupStyle groupStyle;
	public int nGroupMaxUsersCount;
}

/*
 * Bundles a user's basic info, tag list and VIP info from the entity package into one object.
 */
package com.ixdera.api2.model;

import com.ixdera.api2.entity.UserBasicInfo;
import com.ixdera.api2.entity.VipInfo;

import java.util.List;

/**
 * 用户资料: basic info, tags and VIP level
 */
public class UserProfile {

	private UserBasicInfo userInfo;
	private List<Tag> tagList;
	private VipInfo vipInfo;

	public UserBasicInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserBasicInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<Tag> getTags() {
		return tagList;
	}

	/**
	 * setTags and setTagList both store the given list as is, so getTags returns whatever was set
	 * last.
	 */
	public void setTags(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public VipInfo getVipInfo() {
		return vipInfo;
	}

	public void setVipInfo(VipInfo vipInfo) {
		this.vipInfo = vipInfo;
	}
}

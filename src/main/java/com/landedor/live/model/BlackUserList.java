/*
 * Wrapper that holds the list of BlackListInfo entries as one object; it may be null if never set.
 */
package com.landedor.live.model;

import java.util.List;

public class BlackUserList {

	private List<BlackListInfo> blackuserlist;

	public List<BlackListInfo> getBlackuserlist() {
		return blackuserlist;
	}

	public void setBlackuserlist(List<BlackListInfo> blackuserlist) {
		this.blackuserlist = blackuserlist;
	}
	
}

/*
 * One ranking entry: a listflag, a present count and a user. The user accessors are named getUser
 * and setUser, though the field is userinfo.
 */
package com.landedor.live.model;

public class ContributeTopEntity {

	private int listflag;
	private int presentcount;
	private BaseMccUser userinfo;
	
	public int getListflag() {
		return listflag;
	}
	public void setListflag(int listflag) {
		this.listflag = listflag;
	}
	public int getPresentcount() {
		return presentcount;
	}
	public void setPresentcount(int presentcount) {
		this.presentcount = presentcount;
	}
	public BaseMccUser getUser() {
		return userinfo;
	}
	public void setUser(BaseMccUser userinfo) {
		this.userinfo = userinfo;
	}
	
}

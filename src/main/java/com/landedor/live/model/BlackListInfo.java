/*
 * One entry of a user list: a listflag string paired with the user it refers to.
 */
package com.landedor.live.model;

public class BlackListInfo {

	private String listflag;
	private TutuUsers userinfo;
	
	public String getListflag() {
		return listflag;
	}
	public void setListflag(String listflag) {
		this.listflag = listflag;
	}
	public TutuUsers getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(TutuUsers userinfo) {
		this.userinfo = userinfo;
	}
	
}

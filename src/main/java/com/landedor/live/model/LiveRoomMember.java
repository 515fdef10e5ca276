package com.landedor.live.model;

import java.util.List;

/**
 * Room audience data: a total, the room owner's user record, a list of members, and the host's
 * income and like counts.
 */
public class LiveRoomMember {
	private int total;
	private TutuUsers liveroomuserinfo;
	private List<LiveRoomUser> list;
	//主播收到的蛋钻石数量
	private int incomebeannum;
	//主播获得点赞数
	private int diggcount;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public TutuUsers getLiveroomuserinfo() {
		return liveroomuserinfo;
	}
	public void setLiveroomuserinfo(TutuUsers liveroomuserinfo) {
		this.liveroomuserinfo = liveroomuserinfo;
	}
	public List<LiveRoomUser> getList() {
		return list;
	}
	public void setList(List<LiveRoomUser> list) {
		this.list = list;
	}
	public int getIncomebeannum() {
		return incomebeannum;
	}
	public void setIncomebeannum(int incomebeannum) {
		this.incomebeannum = incomebeannum;
	}
	
	public int getDiggcount() {
		return diggcount;
	}
	public void setDiggcount(int diggcount) {
		this.diggcount = diggcount;
	}
	/**
	 * 直播间usermodel
	 */
	public static class LiveRoomUser{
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
		
		/**
		 * Two members are equal only when both have userinfo and their uid values match. listflag
		 * is ignored, so the same uid under two listflags is one member for list lookups.
		 */
		@Override
		public boolean equals(Object o) {
			if(!(o instanceof LiveRoomUser)){
				return false;
			}else if(userinfo == null || ((LiveRoomUser) o).userinfo == null){
				return false;
			}else {
				return userinfo.uid == ((LiveRoomUser)o).userinfo.uid;
			}
		}

		@Override
		public int hashCode() {
			// Consistent with equals: uid 42 hashes to 42, and a member with no userinfo hashes to
			// 0.
			return userinfo == null ? 0 : userinfo.uid;
		}
	}
}

/*
 * System start-up data: a debug flag, the server time, login and payment type lists, version info
 * and the server's per-list update times. The array getters return the stored arrays themselves,
 * so changes made by a caller show up in this object. ServerTime and VersionInfo are non-static
 * inner classes, so each instance is tied to an enclosing InitSysInfo and must be created from
 * one.
 */
package com.landedor.live.model;

public class InitSysInfo {
	private int isdebug;
	private long servertime;
	private String[] logintypelist;
	private String[] paytypelist;
	private VersionInfo adrversioninfo;
	private ServerTime syncdataserveruptime;

	public int getIsdebug() {
		return isdebug;
	}

	public void setIsdebug(int isdebug) {
		this.isdebug = isdebug;
	}

	public long getServertime() {
		return servertime;
	}

	public void setServertime(long servertime) {
		this.servertime = servertime;
	}

	public VersionInfo getAdrversioninfo() {
		return adrversioninfo;
	}

	public void setAdrversioninfo(VersionInfo adrversioninfo) {
		this.adrversioninfo = adrversioninfo;
	}

	public ServerTime getSyncdataserveruptime() {
		return syncdataserveruptime;
	}

	public void setSyncdataserveruptime(ServerTime syncdataserveruptime) {
		this.syncdataserveruptime = syncdataserveruptime;
	}

	public String[] getLogintypelist() {
		return logintypelist;
	}

	public void setLogintypelist(String[] logintypelist) {
		this.logintypelist = logintypelist;
	}

	public String[] getPaytypelist() {
		return paytypelist;
	}

	public void setPaytypelist(String[] paytypelist) {
		this.paytypelist = paytypelist;
	}

	/** 档次服务器更新时间 */
	public class ServerTime {
		/**
		 * Update times kept as longs for the black list, the follow list and the gift list.
		 */
		private long blackuserlist;
		private long followuserlist;
		private long giftlist;

		public long getBlackuserlist() {
			return blackuserlist;
		}

		public void setBlackuserlist(long blackuserlist) {
			this.blackuserlist = blackuserlist;
		}

		public long getGiftlist() {
			return giftlist;
		}

		public void setGiftlist(long giftlist) {
			this.giftlist = giftlist;
		}

		public long getFollowuserlist() {
			return followuserlist;
		}

		public void setFollowuserlist(long followuserlist) {
			this.followuserlist = followuserlist;
		}

	}

	/** 版本信息 */
	public class VersionInfo {
		/**
		 * Holds the version description, the current version and the forced-update version as
		 * strings. autoupdate is an int flag, and apkdownurl is kept as a plain string.
		 */
		private String vertiondesc;
		/** 版本号 */
		private String nowversion;
		/** 强更版本 */
		private String forceupdateversion;
		/** Apk下载地址 */
		private String apkdownurl;
		/** 是否是强更版本 */
		private int autoupdate;

		public String getNowversion() {
			return nowversion;
		}

		public void setNowversion(String nowversion) {
			this.nowversion = nowversion;
		}

		public String getForceupdateversion() {
			return forceupdateversion;
		}

		public void setForceupdateversion(String forceupdateversion) {
			this.forceupdateversion = forceupdateversion;
		}

		public String getApkdownurl() {
			return apkdownurl;
		}

		public void setApkdownurl(String apkdownurl) {
			this.apkdownurl = apkdownurl;
		}

		public int getAutoupdate() {
			return autoupdate;
		}

		public void setAutoupdate(int autoupdate) {
			this.autoupdate = autoupdate;
		}

		public String getVertiondesc() {
			return vertiondesc;
		}

		public void setVertiondesc(String vertiondesc) {
			this.vertiondesc = vertiondesc;
		}

	}
}

/*
 * One home-list entry. When rebuilt by LiveCacheStore, sortvalue comes from the Sort column and
 * expirestime is an absolute time in milliseconds.
 */
package com.landedor.live.model;

public class LiveHomeListInfoModle {

	private long expirestime;
	private long sortvalue;
	private LiveInfo liveinfo;
	public long getExpirestime() {
		return expirestime;
	}
	public void setExpirestime(long expirestime) {
		this.expirestime = expirestime;
	}
	
	public long getSortvalue() {
		return sortvalue;
	}
	public void setSortvalue(long sortvalue) {
		this.sortvalue = sortvalue;
	}
	public LiveInfo getLiveinfo() {
		return liveinfo;
	}
	public void setLiveinfo(LiveInfo liveinfo) {
		this.liveinfo = liveinfo;
	}
	
	
}

/*
 * Home-list response. expirestime is read by LiveCacheStore as seconds and multiplied by 1000 to
 * set the cache expiry. livelist is walked entry by entry, so it must not be null when cached.
 * bannerlist and fullscreenlivecount are not touched by the cache.
 */
package com.landedor.live.model;

import java.util.List;

public class LiveHomeListModle {
	private String servertime;
	private long expirestime;
	private List<LiveHomeListInfoModle> livelist;
	private List<HomeBannerlist> bannerlist;
	private int fullscreenlivecount;

	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public long getExpirestime() {
		return expirestime;
	}

	public void setExpirestime(long expirestime) {
		this.expirestime = expirestime;
	}

	public List<LiveHomeListInfoModle> getLivelist() {
		return livelist;
	}

	public void setLivelist(List<LiveHomeListInfoModle> livelist) {
		this.livelist = livelist;
	}

	public List<HomeBannerlist> getBannerlist() {
		return bannerlist;
	}

	public void setBannerlist(List<HomeBannerlist> bannerlist) {
		this.bannerlist = bannerlist;
	}

	public int getFullscreenlivecount() {
		return fullscreenlivecount;
	}

	public void setFullscreenlivecount(int fullscreenlivecount) {
		this.fullscreenlivecount = fullscreenlivecount;
	}
	
}

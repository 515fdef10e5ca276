/*
 * Pairs a user with their LevelInfo, with plain getters and setters over package-private fields.
 */
package com.landedor.live.model;

public class LevelJsonEntity {
	/**
	 * Package-private fields, reachable directly within com.landedor.live.model.
	 */
	TutuUsers userinfo;
	LevelInfo levelinfo;
	public TutuUsers getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(TutuUsers userinfo) {
		this.userinfo = userinfo;
	}
	public LevelInfo getLevelinfo() {
		return levelinfo;
	}
	public void setLevelinfo(LevelInfo levelinfo) {
		this.levelinfo = levelinfo;
	}
}

/*
 * Join-room payload: the system message inherited from JoinRoomMsg plus the LiveInfo of the room
 * joined, with its own serial id.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class JoinRoom extends JoinRoomMsg implements Serializable{

	private static final long serialVersionUID = 6688387350221910538L;
	private LiveInfo liveinfo;

	public LiveInfo getLiveinfo() {
		return liveinfo;
	}

	public void setLiveinfo(LiveInfo liveinfo) {
		this.liveinfo = liveinfo;
	}
	
}

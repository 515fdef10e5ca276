/*
 * Serializable holder for a single join-room system message. The field is protected so the
 * JoinRoom subclass can read it directly.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class JoinRoomMsg implements Serializable{

	private static final long serialVersionUID = -7776668908060894630L;
	protected String jionroomsystemmsg;

	public String getJionroomsystemmsg() {
		return jionroomsystemmsg;
	}

	public void setJionroomsystemmsg(String jionroomsystemmsg) {
		this.jionroomsystemmsg = jionroomsystemmsg;
	}
	
}

/*
 * Holds one livesign string, with a getter and setter and no logic.
 */
package com.landedor.live.model;

public class LiveSign {
	private String livesign;

	public String getLivesign() {
		return livesign;
	}

	public void setLivesign(String livesign) {
		this.livesign = livesign;
	}
	
}

/*
 * Serializable pair of integer amounts, coinnum and moneynum, with plain accessors and no logic.
 */
package com.landedor.live.model;

import java.io.Serializable;

public class Coin implements Serializable{

	private int coinnum;
	private int moneynum;
	public int getCoinnum() {
		return coinnum;
	}
	public void setCoinnum(int coinnum) {
		this.coinnum = coinnum;
	}
	public int getMoneynum() {
		return moneynum;
	}
	public void setMoneynum(int moneynum) {
		this.moneynum = moneynum;
	}
	
}

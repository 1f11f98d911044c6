package com.sf.bean;

import java.io.Serializable;

/**
 * One currency conversion of the history list: source and target currency, amount and date.
 */
public class ExchangeHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String src;
	private String dest;
	private String num;
	private String date;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

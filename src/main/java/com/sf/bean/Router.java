package com.sf.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a waybill's route: when, where, and what happened (the message may hold HTML).
 */
public class Router implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private String address;
	@SerializedName("status_message")
	private String statueMessage;

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getStatueMessage() {
		return statueMessage;
	}

	/**
	 * "time address message", leaving out the parts that are missing.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { time, address, statueMessage }) {
			if (part != null && part.length() > 0) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}
}

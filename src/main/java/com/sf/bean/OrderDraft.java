/*
 * Serializable draft of an order. It holds an id, delivery id, user id, a type string and a
 * timestamp string, plus both single and list forms of sender and receiver. getShortDate reparses
 * the timestamp with the full date-time pattern and reformats it as a date only.
 */
package com.sf.bean;

import com.sf.parse.PeopleListParser;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderDraft implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Static formatters shared by every instance. The timestamp must fit the first pattern.
	 */
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static DateFormat ssdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private String deliveryId;
	private String userId;

	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public PeopleListParser.Result.People getReceiver() {
		return receiver;
	}

	public void setReceiver(PeopleListParser.Result.People receiver) {
		this.receiver = receiver;
	}

	public List<PeopleListParser.Result.People> getSenders() {
		return senders;
	}

	public void setSenders(List<PeopleListParser.Result.People> senders) {
		this.senders = senders;
	}

	/**
	 * Returns only the date part of a valid timestamp. If parsing fails, it prints the stack trace
	 * and returns null.
	 */
	public String getShortDate() {
		String date = null;
		try {
			date = ssdf.format(sdf.parse(timestamp));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private int id;

	private String timestamp;

	/**
	 * A free-form string. Nothing here checks its value.
	 */
	private String type;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A single sender and a sender list exist side by side, and likewise for receivers. No method
	 * keeps the single and list forms consistent.
	 */
	private PeopleListParser.Result.People sender;
	private PeopleListParser.Result.People receiver;
	private List<PeopleListParser.Result.People> senders;
	private List<PeopleListParser.Result.People> receivers;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public PeopleListParser.Result.People getSender() {
		return sender;
	}

	public void setSender(PeopleListParser.Result.People sender) {
		this.sender = sender;
	}

	public List<PeopleListParser.Result.People> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<PeopleListParser.Result.People> receivers) {
		this.receivers = receivers;
	}

}

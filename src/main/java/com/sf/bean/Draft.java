/*
 * Serializable saved draft with an id, a timestamp string, one sender and a list of receivers.
 * getShortDate turns the stored timestamp into a date-only string using two shared formatters.
 */
package com.sf.bean;

import com.sf.parse.PeopleListParser;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Draft implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The timestamp must match this full pattern for getShortDate to work. Both formatters are
	 * static and shared by every Draft.
	 */
	private static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static DateFormat ssdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Parses the timestamp with the full pattern and formats it with the date-only one, dropping
	 * the time part. If parsing fails, it prints the stack trace and returns null.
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

	private PeopleListParser.Result.People sender;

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

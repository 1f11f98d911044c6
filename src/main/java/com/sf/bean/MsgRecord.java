/*
 * Moves one message between its table and the message screens; being Serializable, a message can
 * be handed between screens whole.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A stored message of the message centre (one row of the message table; columns by field name).
 */
public class MsgRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is the table's own autoincrement key (the column is named id, not _id as in the other
	 * tables), while msg_id is a separate text value.
	 */
	private int id;
	private String msg_id;
	private String title;
	private String content;
	private String token;
	private String bno;
	/**
	 * The read and deleted flags are text, not booleans, so any check on them must compare
	 * strings.
	 */
	private String is_read;
	private String is_delete;
	/**
	 * Times are kept as text, so ordering by them follows string order, which matches time order
	 * only if every value has the same fixed-width format.
	 */
	private String createTm;
	private String modifiedTm;
	private String param_chr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBno() {
		return bno;
	}

	public void setBno(String bno) {
		this.bno = bno;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getCreateTm() {
		return createTm;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public String getModifiedTm() {
		return modifiedTm;
	}

	public void setModifiedTm(String modifiedTm) {
		this.modifiedTm = modifiedTm;
	}

	public String getParam_chr() {
		return param_chr;
	}

	public void setParam_chr(String param_chr) {
		this.param_chr = param_chr;
	}
}

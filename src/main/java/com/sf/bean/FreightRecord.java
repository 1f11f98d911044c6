/*
 * Carries one row of the freight history between the database layer and the screens. Being
 * Serializable, it can be passed whole with both Region objects inside, since Region is
 * Serializable too.
 */
package com.sf.bean;

import java.io.Serializable;

/**
 * A stored shipping-price query (table freight): both regions (kept as JSON), goods type, weight and unit codes.
 */
public class FreightRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * _id is the table's autoincrement key and stays 0 until it is set from a stored row.
	 */
	private int _id;
	private Region sendRegion;
	private Region recevRgion;
	private String type;
	private String weight;
	private String unit;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public Region getSendRegion() {
		return sendRegion;
	}

	public void setSendRegion(Region sendRegion) {
		this.sendRegion = sendRegion;
	}

	public Region getRecevRgion() {
		return recevRgion;
	}

	public void setRecevRgion(Region recevRgion) {
		this.recevRgion = recevRgion;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}

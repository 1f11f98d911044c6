package com.sf.bean;

import java.io.Serializable;

/**
 * One shipping-price query of the history list, as shown: sending and receiving place, goods type, weight and unit codes.
 */
public class CarriageHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String send;
	private String rece;
	private String type;
	private String weight;
	private String unit;

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public String getRece() {
		return rece;
	}

	public void setRece(String rece) {
		this.rece = rece;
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

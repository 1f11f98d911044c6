package com.sf.bean;

import java.io.Serializable;

/**
 * A picked wheel position (the chosen item's code) shared between a selector and its screen.
 */
public class Position implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pos;

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}
}

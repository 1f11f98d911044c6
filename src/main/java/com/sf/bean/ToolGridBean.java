/*
 * A public id and name pair with no behavior.
 */
package com.sf.bean;

public class ToolGridBean {
	public int id;
	public String name;
}

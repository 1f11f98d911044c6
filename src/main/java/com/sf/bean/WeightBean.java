/*
 * Stores a weight and its unit as strings. The weight starts empty and the unit stays null until
 * set.
 */
package com.sf.bean;

public class WeightBean
{
	private String uint;//单位
	private String weight="";//重量

	public String getUint()
	{
		return uint;
	}

	public void setUint(String uint)
	{
		this.uint = uint;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}
	
}

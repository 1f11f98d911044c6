/*
 * Callback contract that receives a clicked item's position as an int.
 */
package com.sf.tools;

public interface Foreign {

	void OnClick(int position);
	
}

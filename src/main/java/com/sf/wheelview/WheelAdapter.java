package com.sf.wheelview;

/**
 * wheel View adapter interface
 *
 */
public interface WheelAdapter {
	
	/**
	 * Gets items count
	 * 获取总条数
	 * @return the count of wheel items
	 */
    public int getItemsCount();
	
    /**
     * Gets a wheel item by index
     * 根据位置获取条目
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * 获取最大长度，用于确定滚轮宽度
     * 如果返回-1则使用默认宽度
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}

/*
 * Query data for a shipping price: the sending and destination regions, plus weight, its unit and
 * the goods type as strings.
 */
package sf.syt.common.bean;

public class ShippingPriceBean {
	
	public RegionBean sendRegion;
	public RegionBean destRegion;
	public String unit;
	public String weight;
	public String goodsType;
	
}

/*
 * Public-field holder with a nested address and page, all strings. memNo appears both at top level
 * and inside Address, and nothing links the two.
 */
package sf.syt.cn.model.bean;

public class GetAddressTypeBean
{
	public class Address
	{
		public String address;
		public String addressType;
		public String contractName;
		public String memNo;
		public String mobile;
	}
	public class Page
	{
		public String currentPage;
		public String pageSize;
	}
	public Address address;
	public String memNo;
	public Page page;
}

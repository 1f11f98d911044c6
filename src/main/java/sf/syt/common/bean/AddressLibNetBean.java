/*
 * Response wrapper pairing an address database version string with the list of address rows it
 * carries.
 */
package sf.syt.common.bean;

import java.util.List;

public class AddressLibNetBean {
	public String address_db_ver;
	public List<AddressLibBean> areaList;
}

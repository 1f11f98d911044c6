/*
 * Names two address modes: selecting an existing address or editing one.
 */
package sf.syt.common.db;

public final class SytExpressContract {
	/**
	 * 用来区分收件人信息是否需要编辑
	 */
	public interface ContractValue {
		public enum AddressMode {
			SELECT_ADDRESS_MODE, EDIT_ADDRESS_MODE;
		}
	}
}

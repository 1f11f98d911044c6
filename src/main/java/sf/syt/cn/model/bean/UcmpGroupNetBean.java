/*
 * Gson-mapped list of UCMP address groups. Group entries are compared by name alone, so hashed
 * collections treat same-named groups as duplicates.
 */
package sf.syt.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @desc Ucmp群组信息
 */
public class UcmpGroupNetBean {

	/**
	 * Bound to the JSON key "groupList"; the field stays null when the response omits that key.
	 */
	@SerializedName(value = "groupList")
	private List<UcmpGroupInfo> groupList;

	public List<UcmpGroupInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<UcmpGroupInfo> groupList) {
		this.groupList = groupList;
	}

	public class UcmpGroupInfo {

		/**
		 * 群组ID
		 */
		public String id;
		/**
		 * 变量类型
		 */
		public String classtype;
		/**
		 * 版本号
		 */
		public String version;
		/**
		 * 修改时间
		 */
		public String modifiedTm;
		/**
		 * memberId
		 */
		public String memberId;
		/**
		 * 创建时间
		 */
		public String createTm;
		/**
		 * 群组名称
		 */
		public String name;
		/**
		 * 序列号
		 */
		public String serialNumber;
		/**
		 * 描述
		 */
		public String description;

		@Override
		public boolean equals(Object o) {
			// Equality looks only at name: two groups with different ids but the same name are
			// equal, two null names are equal, and a null name never equals a non-null one.
			return o instanceof UcmpGroupInfo ? (name == null ? ((UcmpGroupInfo) o).name == null : name
					.equals(((UcmpGroupInfo) o).name)) : false;
		}

		@Override
		public int hashCode() {
			// Matches equals by hashing name alone, with 0 for a null name, so equal groups always
			// share a hash code.
			return name == null ? 0 : name.hashCode();
		}
	}
}

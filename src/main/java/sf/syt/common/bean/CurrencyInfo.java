/*
 * Parcelable record for one currency row: an int flagId, a code, a name, a money amount kept as
 * text, and an int type. The parcel layout is int, three strings, int, and both writeToParcel and
 * createFromParcel must keep it.
 */
package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyInfo implements android.os.Parcelable {

	/**
	 * These are the two values the code defines for type; nothing in this class checks that type
	 * holds only one of them.
	 */
	public static final int SOURCE_CURRENCY = 0;
	public static final int DEST_CURRENCY = 1;

	int flagId;
	String code;
	String name;
	/**
	 * The amount is kept as a String, so this class does no arithmetic or formatting on it.
	 */
	String money;

	int type;

	public static final Parcelable.Creator<CurrencyInfo> CREATOR = new Parcelable.Creator<CurrencyInfo>() {
		public CurrencyInfo createFromParcel(Parcel in) {
			CurrencyInfo item = new CurrencyInfo();
			item.setFlagId(in.readInt());
			item.setCode(in.readString());
			item.setName(in.readString());
			item.setMoney(in.readString());

			item.setType(in.readInt());

			return item;
		}

		public CurrencyInfo[] newArray(int size) {
			return null;
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCode() {
		return code;
	}

	public int getFlagId() {
		return flagId;
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFlagId(int flagId) {
		this.flagId = flagId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// The write order int, string, string, string, int mirrors createFromParcel, with type
		// last.
		out.writeInt(flagId);
		out.writeString(code);
		out.writeString(name);
		out.writeString(money);

		out.writeInt(type);
	}

}

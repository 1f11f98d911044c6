package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A monthly settlement card bound to a member: server id, card number, the member's note and
 * whether it is the default card. Sent to and read from the server as JSON, passed between
 * screens as the "monthly_card_info" extra.
 */
public class MonthlyCardInfo implements Parcelable {

	private String id;
	private String cardNumber;
	private String note;
	@SerializedName("isDefault")
	private String defaultFlag;
	private String memNo;

	public MonthlyCardInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * The server marks the default card with "1" (or "true").
	 */
	public boolean isDefault() {
		return "1".equals(defaultFlag) || "true".equalsIgnoreCase(defaultFlag);
	}

	public void setDefault(boolean isDefault) {
		this.defaultFlag = isDefault ? "1" : "0";
	}

	public String getMemNo() {
		return memNo;
	}

	public void setMemNO(String memNo) {
		this.memNo = memNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cardNumber);
		dest.writeString(note);
		dest.writeString(defaultFlag);
		dest.writeString(memNo);
	}

	public static final Parcelable.Creator<MonthlyCardInfo> CREATOR = new Parcelable.Creator<MonthlyCardInfo>() {

		@Override
		public MonthlyCardInfo createFromParcel(Parcel in) {
			MonthlyCardInfo info = new MonthlyCardInfo();
			info.id = in.readString();
			info.cardNumber = in.readString();
			info.note = in.readString();
			info.defaultFlag = in.readString();
			info.memNo = in.readString();
			return info;
		}

		@Override
		public MonthlyCardInfo[] newArray(int size) {
			return new MonthlyCardInfo[size];
		}
	};
}

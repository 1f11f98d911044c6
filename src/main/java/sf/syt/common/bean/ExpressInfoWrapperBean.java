/*
 * Parcelable bundle of the shipping details for one express order: payment method, monthly
 * account, weight, goods name, insurance flag and value, remark, a nested GoodsWrapperBean and an
 * electronic-waybill flag. Fields are public and also have accessors. writeToParcel and
 * createFromParcel exchange the same nine values in the same order. The nested goods bean goes
 * through its own Parcelable code, and the boolean travels as one byte.
 */
package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressInfoWrapperBean implements Parcelable {

	public String payMethod;
	public String monthAccount;
	public String weightValue;
	public String goodsName;

	/**
	 * secure starts as "0", so a new bean has a value before any setter runs; createFromParcel
	 * overwrites it with whatever was written, including null.
	 */
	public String secure = "0";
	public String secureValue;
	public String sendRemark;
	public GoodsWrapperBean goodsBean;

	// 是否是电子面单
	public boolean isElectronicWayBill;

	public String getGoodsName() {
		return goodsName;
	}

	public String getMonthAccount() {
		return monthAccount;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getSecure() {
		return secure;
	}

	public String getSecureValue() {
		return secureValue;
	}

	public String getSendRemark() {
		return sendRemark;
	}

	public String getWeightValue() {
		return weightValue;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setMonthAccount(String monthAccount) {
		this.monthAccount = monthAccount;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setSecure(String secure) {
		this.secure = secure;
	}

	public void setSecureValue(String secureValue) {
		this.secureValue = secureValue;
	}

	public void setSendRemark(String sendRemark) {
		this.sendRemark = sendRemark;
	}

	public void setWeightValue(String weightValue) {
		this.weightValue = weightValue;
	}

	public static final Parcelable.Creator<ExpressInfoWrapperBean> CREATOR = new Parcelable.Creator<ExpressInfoWrapperBean>() {
		public ExpressInfoWrapperBean createFromParcel(Parcel in) {
			ExpressInfoWrapperBean item = new ExpressInfoWrapperBean();
			item.setPayMethod(in.readString());
			item.setMonthAccount(in.readString());
			item.setWeightValue(in.readString());
			item.setGoodsName(in.readString());
			item.setSecure(in.readString());
			item.setSecureValue(in.readString());
			item.setSendRemark(in.readString());
			// Passing GoodsWrapperBean's class loader lets readParcelable find that type's
			// CREATOR; a goodsBean written as null comes back as null.
			item.setGoodsBean((GoodsWrapperBean) in
					.readParcelable(GoodsWrapperBean.class.getClassLoader()));
			// Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
			item.setElectronicWayBill(in.readByte() != 0);
			return item;
		}

		public ExpressInfoWrapperBean[] newArray(int size) {
			return new ExpressInfoWrapperBean[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(payMethod);
		out.writeString(monthAccount);
		out.writeString(weightValue);
		out.writeString(goodsName);
		out.writeString(secure);
		out.writeString(secureValue);
		out.writeString(sendRemark);

		// The flag passed here reaches GoodsWrapperBean.writeToParcel as its second argument,
		// which that method does not read.
		out.writeParcelable(goodsBean, PARCELABLE_WRITE_RETURN_VALUE);
		
		// The boolean is stored as one byte, 1 for true and 0 for false, and must stay the last
		// value because createFromParcel reads it last.
		out.writeByte((byte) (isElectronicWayBill ? 1 : 0));
	}

	public void setGoodsBean(GoodsWrapperBean goodsBean) {
		this.goodsBean = goodsBean;
	}

	public GoodsWrapperBean getGoodsBean() {
		return goodsBean;
	}
	
	public boolean isElectronicWayBill() {
		return isElectronicWayBill;
	}
	
	public void setElectronicWayBill(boolean isElectronicWayBill) {
		this.isElectronicWayBill = isElectronicWayBill;
	}
}

/*
 * Collects the fields of one express order request, including the sender and receiver SendInfoBean
 * objects, and carries it between components as a Parcelable. Several fields start with fixed
 * default codes. clearData restores those defaults and nulls the rest, so one instance can be
 * reused for a new order. writeToParcel and CREATOR must list the fields in the same order. That
 * order is not the declaration order: monthAccount comes before weight, and both SendInfoBeans
 * come last.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import sf.syt.common.bean.SendInfoBean;

/**
 * 云工单快递实体类，参数说明详见文档
 */
public class CallOrderBean implements Parcelable {
    String userMobile;//  客户电话
    String orderValiCode;//  下单验证码
    /**
     * These initial values ("1", "0", "", "13", "0", "T4", "0") are what a new instance sends
     * unless a setter changes them. clearData sets the same values again.
     */
    String bookTag = "1";//下单标识  1立即下单,2预约下单
    String bookDate;//预约下单时间
    String conSign = "0";//合并标识 是否合单打印 0为否 1为是
    String currencyValue;//币值  币值代码
    String goodsName;//产品名称
    String goodsNum;//  数量
    String length;// 长
    String msg = "";//物品信息备注  产品特征描述
    String orderMemo;//  备注
    String orderResource = "13";//  订单来源
    String orderType = "0";//   订单类型  0为普通 1为快速
    String payMethod;//   付款方式
    String productType = "T4";//快递类型
    String secure = "0";// 是否保价
    String secureValue;//保价金额
    String memNo;// 会员编号
    String userType;// 会员类型
    SendInfoBean sendInfo;//     寄件人信息类
    SendInfoBean destInfo;//   收件人信息类
    String weight;//  重量
    String monthAccount;//月结账号

    /**
     * Resets the instance for reuse. Fields that start with a value get that value back; the
     * others become null, including both SendInfoBean references.
     */
    public void clearData() {
        userMobile = null;//  客户电话
        orderValiCode = null;//  下单验证码
        bookTag = "1";//下单标识  1立即下单,2预约下单
        bookDate = null;//预约下单时间
        conSign = "0";//合并标识 是否合单打印 0为否 1为是
        currencyValue = null;//币值  币值代码
        goodsName = null;//产品名称
        goodsNum = null;//  数量
        length = null;// 长
        msg = "";//物品信息备注  产品特征描述
        orderMemo = null;//  备注
        orderResource = "13";//  订单来源
        orderType = "0";//   订单类型  0为普通 1为快速
        payMethod = null;//   付款方式
        productType = "T4";//快递类型
        secure = "0";// 是否保价
        secureValue = null;//保价金额
        memNo = null;// 会员编号
        userType = null;// 会员类型
        weight = null;//  重量
        sendInfo = null;
        destInfo = null;
        // Unlike a new instance, where monthAccount starts as null, clearing leaves it as an empty
        // string.
        monthAccount = "";
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getBookTag() {
        return bookTag;
    }

    public String getConSign() {
        return conSign;
    }

    public String getCurrencyValue() {
        return currencyValue;
    }

    public SendInfoBean getDestInfo() {
        return destInfo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getLength() {
        return length;
    }

    public String getMemNo() {
        return memNo;
    }

    public String getMonthAccount() {
        return monthAccount;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public String getOrderResource() {
        return orderResource;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * The getter is spelled getOrderValicode while the setter is setOrderValiCode. Code found by
     * name, such as reflection or bean mapping, sees these two as different properties.
     */
    public String getOrderValicode() {
        return orderValiCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getProductType() {
        return productType;
    }

    public String getSecure() {
        return secure;
    }

    public String getSecureValue() {
        return secureValue;
    }

    public SendInfoBean getSendInfo() {
        return sendInfo;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserType() {
        return userType;
    }

    public String getWeight() {
        return weight;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public void setBookTag(String bookTag) {
        this.bookTag = bookTag;
    }

    public void setConSign(String conSign) {
        this.conSign = conSign;
    }

    public void setCurrencyValue(String currencyValue) {
        this.currencyValue = currencyValue;
    }

    public void setDestInfo(SendInfoBean destInfo) {
        this.destInfo = destInfo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMemNo(String memNo) {
        this.memNo = memNo;
    }

    public void setMonthAccount(String monthAccount) {
        this.monthAccount = monthAccount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderMemo(String orderMemo) {
        this.orderMemo = orderMemo;
    }

    public void setOrderResource(String orderResource) {
        this.orderResource = orderResource;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderValiCode(String orderValiCode) {
        this.orderValiCode = orderValiCode;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public void setSecureValue(String secureValue) {
        this.secureValue = secureValue;
    }

    public void setSendInfo(SendInfoBean sendInfo) {
        this.sendInfo = sendInfo;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 strings and then the two nested parcelables, with monthAccount before weight.
     * createFromParcel reads back in the same sequence. Changing the order here alone corrupts
     * every later field on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userMobile);
        dest.writeString(this.orderValiCode);
        dest.writeString(this.bookTag);
        dest.writeString(this.bookDate);
        dest.writeString(this.conSign);
        dest.writeString(this.currencyValue);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsNum);
        dest.writeString(this.length);
        dest.writeString(this.msg);
        dest.writeString(this.orderMemo);
        dest.writeString(this.orderResource);
        dest.writeString(this.orderType);
        dest.writeString(this.payMethod);
        dest.writeString(this.productType);
        dest.writeString(this.secure);
        dest.writeString(this.secureValue);
        dest.writeString(this.memNo);
        dest.writeString(this.userType);
        dest.writeString(this.monthAccount);
        dest.writeString(this.weight);
        // writeParcelable also writes the class name, or a null marker, so either SendInfoBean may
        // be null and is read back as null.
        dest.writeParcelable(this.sendInfo, 0);
        dest.writeParcelable(this.destInfo, 1);
    }

    /**
     * Builds a fresh bean and overwrites every field, including the defaulted ones, with the
     * parcel's values.
     */
    public static final Creator<CallOrderBean> CREATOR =new Creator<CallOrderBean>() {
        @Override
        public CallOrderBean createFromParcel(Parcel in) {
            CallOrderBean bean = new CallOrderBean();
            bean.userMobile = in.readString();
            bean.orderValiCode = in.readString();
            bean.bookTag = in.readString();
            bean.bookDate = in.readString();
            bean.conSign = in.readString();
            bean.currencyValue = in.readString();
            bean.goodsName = in.readString();
            bean.goodsNum = in.readString();
            bean.length = in.readString();
            bean.msg = in.readString();
            bean.orderMemo = in.readString();
            bean.orderResource = in.readString();
            bean.orderType = in.readString();
            bean.payMethod = in.readString();
            bean.productType = in.readString();
            bean.secure = in.readString();
            bean.secureValue = in.readString();
            bean.memNo = in.readString();
            bean.userType = in.readString();
            bean.monthAccount = in.readString();
            bean.weight = in.readString();
            // SendInfoBean's class loader is passed so that the nested objects can be found by
            // name when they are unparcelled.
            bean.sendInfo =in.readParcelable(SendInfoBean.class.getClassLoader());
            bean.destInfo =in.readParcelable(SendInfoBean.class.getClassLoader());

            return bean;
        }

        @Override
        public CallOrderBean[] newArray(int size) {
            return new CallOrderBean[size];
        }
    };
}

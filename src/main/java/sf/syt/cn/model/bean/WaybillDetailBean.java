/*
 * Holds the details of one waybill, filled by Gson. The route list comes from the "router" key
 * through @SerializedName; the other fields use their own names by default. It is Serializable so
 * it can travel in an Intent or Bundle. Two flags are kept as raw strings and become booleans only
 * through isShowWqsMessage and isNeedSms.
 */
package sf.syt.cn.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 运单详情Bean
 * @ClassName: WaybillDetailBean
 * @Description: 运单详情Bean
 */
public class WaybillDetailBean implements Serializable
{ 
    /**
     * Pins the serialized form. Changing this value makes objects serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = -6492145529117879552L;

    /** 预计送达时间 */
    private String exceptTime;
    
    /** 运单状态 */
    private String waybillStatus;
    
    /** 运单号 */
    private String waybillNo;
    
    private String stubTag;
    
    /** 是否需要短信验证 */
    private String isSms;
    
    /** 目的城市 */
    private String destCityName;
    
    /** 寄件城市 */
    private String sourceCityName;
    
    /** WQS标志 Y/N */
    private String wqsImageTag;
    
    /** 运单信息 */
    private String waybillMessage;
    
    /** 产品类型 */
    private String productType;
    

    /** 快递路由信息 */
    @SerializedName(value = "router")
    private ArrayList<ExpressRouteBean> routesBeans;

    public String getExceptTime()
    {
        return exceptTime;
    }

    public String getWaybillStatus()
    {
        return waybillStatus;
    }

    public String getWaybillNo()
    {
        return waybillNo;
    }

    public String getStubTag()
    {
        return stubTag;
    }

    public String getDestCityName()
    {
        return destCityName;
    }

    public String getSourceCityName()
    {
        return sourceCityName;
    }

    public String getWqsImageTag()
    {
        return wqsImageTag;
    }

    public String getWaybillMessage()
    {
        return waybillMessage;
    }

    public String getProductType()
    {
        return productType;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it change
     * this bean. It is null when no list was ever set.
     */
    public ArrayList<ExpressRouteBean> getRoutesBeans()
    {
        return routesBeans;
    }
    
    public void setExceptTime(String exceptTime)
    {
        this.exceptTime = exceptTime;
    }

    public void setWaybillStatus(String waybillStatus)
    {
        this.waybillStatus = waybillStatus;
    }

    public void setWaybillNo(String waybillNo)
    {
        this.waybillNo = waybillNo;
    }

    public void setStubTag(String stubTag)
    {
        this.stubTag = stubTag;
    }

    public void setDestCityName(String destCityName)
    {
        this.destCityName = destCityName;
    }

    public void setSourceCityName(String sourceCityName)
    {
        this.sourceCityName = sourceCityName;
    }

    public void setWqsImageTag(String wqsImageTag)
    {
        this.wqsImageTag = wqsImageTag;
    }

    public void setWaybillMessage(String waybillMessage)
    {
        this.waybillMessage = waybillMessage;
    }

    public void setProductType(String productType)
    {
        this.productType = productType;
    }

    /**
     * Stores the given list reference as is. Later changes to that list by the caller show through
     * getRoutesBeans.
     */
    public void setRoutesBeans(ArrayList<ExpressRouteBean> routesBeans)
    {
        this.routesBeans = routesBeans;
    }

    public boolean isShowWqsMessage()
    {
        // TextUtils.equals tolerates null, so a missing tag gives false. Only the exact string "Y"
        // counts as true, so "y" or "YES" give false.
        return TextUtils.equals(wqsImageTag, "Y");
    }
    /**
     * @return the isSms
     */
    public String getIsSms()
    {
        return isSms;
    }

    /**
     * 判断是否需要短信验证
     * @Title: isNeedSms
     * @Description: 判断是否需要短信验证
     * @return true:是 , false:否
     */
    public boolean isNeedSms()
    {
        // Same rule as isShowWqsMessage: null or anything other than exactly "Y" means false.
        return TextUtils.equals(isSms, "Y");
    }
    
    /**
     * @param isSms the isSms to set
     */
    public void setIsSms(String isSms)
    {
        this.isSms = isSms;
    }
    
}

/*
 * Contact and address of one party to an order, used for both sendInfo and destInfo in
 * OrderDetailsResponseBean.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;

public class SendInfoResponseBean implements Serializable {

  private static final long serialVersionUID = -4833596923544121797L;

  public String address; // 详细地址

  public String cityName;

  public String contactName; // 联系人

  public String contactTel; // 电话

  public String districtName;
}

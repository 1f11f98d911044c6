/*
 * Holds one route entry of a shipment as three strings (scan time, route message and address),
 * with plain accessors and a toString that joins them.
 */
package sf.syt.oversea.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressRouteBean implements Serializable {

  private static final long serialVersionUID = -7987188731111921198L;
  /**
   * The annotation fixes the JSON key to routeMsg, so renaming the Java field keeps the key that
   * Gson reads and writes.
   */
  @SerializedName("routeMsg")
  private String routeMsg;
  private String scanDateTime;
  private String address;

  public String getAddress() {
    return address;
  }

  public String getRouteMsg() {
    return routeMsg;
  }

  public String getScanDateTime() {
    return scanDateTime;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setRouteMsg(String routeMsg) {
    this.routeMsg = routeMsg;
  }

  public void setScanDateTime(String scanDateTime) {
    this.scanDateTime = scanDateTime;
  }

  @Override
  public String toString() {
    // Joins the fields with single spaces in the order time, message, address; an unset field
    // prints as null, as in "null Arrived Hub".
    return this.scanDateTime + " " + this.routeMsg + " " + this.address;
  }

}

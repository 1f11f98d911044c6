package sf.syt.oversea.model.bean;

/**
 * 用户优惠券信息
 */
public class UserCouponInfo {

  /**
   * The All count.
   */
  // 全部总数量
  private String allCount;
  /**
   * The Effe amt.
   */
  // 有效金额
  private String effeAmt;
  /**
   * The Effe count.
   */
  // 有效的条数
  private String effeCount;
  /**
   * The Expi amt.
   */
  // 过期金额
  private String expiAmt;
  /**
   * The Expi count.
   */
  // 过期的条数
  private String expiCount;
  /**
   * The Sum amt.
   */
  // 总金额
  private String sumAmt;
  /**
   * The Used amt.
   */
  //已经使用的金额
  private String usedAmt;
  /**
   * The Used count.
   */
  // 已经使用的总条数
  private String usedCount;

  /**
   * All counts and amounts are strings, so parse them before arithmetic. Nothing here checks that
   * allCount equals effeCount plus expiCount plus usedCount, or that sumAmt matches its parts. An
   * unset value stays null.
   */
  public String getAllCount() {
    return allCount;
  }

  public String getEffeAmt() {
    return effeAmt;
  }

  public String getEffeCount() {
    return effeCount;
  }

  public String getExpiAmt() {
    return expiAmt;
  }

  public String getExpiCount() {
    return expiCount;
  }

  public String getSumAmt() {
    return sumAmt;
  }

  public String getUsedAmt() {
    return usedAmt;
  }

  public String getUsedCount() {
    return usedCount;
  }

  public void setAllCount(String allCount) {
    this.allCount = allCount;
  }

  public void setEffeAmt(String effeAmt) {
    this.effeAmt = effeAmt;
  }

  public void setEffeCount(String effeCount) {
    this.effeCount = effeCount;
  }

  public void setExpiAmt(String expiAmt) {
    this.expiAmt = expiAmt;
  }

  public void setExpiCount(String expiCount) {
    this.expiCount = expiCount;
  }

  public void setSumAmt(String sumAmt) {
    this.sumAmt = sumAmt;
  }

  public void setUsedAmt(String usedAmt) {
    this.usedAmt = usedAmt;
  }

  public void setUsedCount(String usedCount) {
    this.usedCount = usedCount;
  }
}

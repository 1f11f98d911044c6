package sf.syt.oversea.model.bean;

/**
 * Delivery state of one waybill as kept in the local express table. isSigned is "1" for a
 * signed waybill and "0" for one not yet signed.
 */
public class ExpressCache {
	public String waybillNo;
	public String deliveryStatus;
	public String employeePhone;
	public String isSigned;
}

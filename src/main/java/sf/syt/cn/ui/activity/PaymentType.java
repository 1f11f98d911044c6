/*
 * Payment choices that the express info screen maps to method codes 1, 2 and 4.
 */
package sf.syt.cn.ui.activity;

enum PaymentType {
    PAID_BY_SHIPPER,
    PAID_BY_CONSIGNEE,
    PAID_BY_SHIPPER_MONTHLY,
}

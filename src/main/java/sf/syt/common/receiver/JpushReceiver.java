/*
 * Receives JPush broadcasts and acts on each by its action. A new registration ID is saved, custom
 * messages are only logged, and arrived notifications of type "001" raise a dialog over any
 * screen. Opened notifications are reported back to JPush, then routed by their "type" extra to a
 * screen chosen per region type through CheckUtil. Each onReceive stores its Context in a field
 * that the routing helpers read to start activities and send broadcasts. Most routes require a
 * logged-in user, then mark the pushed message read and broadcast a refresh.
 */
package sf.syt.common.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.sf.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

import sf.syt.cn.ui.activity.ComingExpressActivity;
import sf.syt.cn.ui.activity.CouponListActivity;
import sf.syt.cn.ui.activity.CourierDetailActivity;
import sf.syt.cn.ui.activity.OutExpressActivity;
import sf.syt.cn.ui.activity.PromotionCouponsListActivity;
import sf.syt.cn.ui.activity.SytMainActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.PushTypeBean;
import sf.syt.common.net.DeviceTokenRegistrar;
import sf.syt.common.dao.MessageStore;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.ui.activity.MtComingExpressActivity;

/**
 * Custom receiver for JPush broadcasts: registrationId, custom messages and notifications
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Reassigned at the start of every onReceive. The dispatch helpers rely on it, so they are
     * only valid after that assignment within the same call.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Logger.getInstance().debug("[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.getInstance().debug("[JpushReceiver] 接收Registration Id : " + registrationId);
            // 保存registrationId
            DeviceTokenRegistrar deviceTokenRegistrar=new DeviceTokenRegistrar(context);
            // The registrar is closed right after saving, so each registration broadcast opens and
            // releases its own instance.
            deviceTokenRegistrar.saveRegistrationId(registrationId);
            deviceTokenRegistrar.close();
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.getInstance().debug("[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            logPushMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.getInstance().debug("[JpushReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the notification ID extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Logger.getInstance().debug("[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.getInstance().debug("[MyReceiver] 接收到推送下来的通知的自定义数据: " + extras);
            // 类型为001的通知以dialog形式显示
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    // optString returns "" when the key is missing, so extras without a type
                    // simply do not match "001".
                    String type = jsonObject.optString("type");
                    // Only type 001 shows the dialog. The refresh broadcast that follows fires for
                    // any extras that parse as JSON, while malformed JSON skips both.
                    if ("001".equals(type)) {
                        showNotificationDialog(context, bundle.getString(JPushInterface.EXTRA_ALERT));
                    }
                    // 更新消息
                    this.context.sendBroadcast(new Intent("action_new_message_refresh "));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.getInstance().debug("[JpushReceiver] 用户点击打开了通知");
            // The open is reported to JPush before routing, so it is counted even when no screen
            // is opened.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            handleOpenedNotification(bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.getInstance().debug("[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Logger.getInstance().debug("[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 打印所有的推送消息.
     */
    private void logPushMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.getInstance().debug("message: " + message + "\n extras: " + extras);
    }

    /**
     * 在任意状态下以dialog形式显示通知内容
     *
     * @param context
     */
    private void showNotificationDialog(final Context context, String message) {
        // The user is notified on every type-001 arrival, including when a dialog is already up
        // and no new one is shown.
        UserUtils.notifyUser(context);
        // BaseApplication.pushDialogShowing is set after show() and cleared on dismiss, so a
        // second type-001 notification arriving while a dialog is open only notifies.
        if (!BaseApplication.pushDialogShowing) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            // A receiver Context has no Activity window, so the dialog uses the system-alert
            // window type. This depends on the app holding the system-alert-window permission.
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alertDialog.setMessage(message);
            alertDialog.setButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    PackageManager pm = context.getApplicationContext().getPackageManager();
                    // PackageManager returns the app's launcher intent, which already carries
                    // FLAG_ACTIVITY_NEW_TASK. That flag lets it start from the application
                    // context, and SINGLE_TOP reuses the launcher activity if it is already on
                    // top.
                    intent = pm.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.getApplicationContext().startActivity(intent);
                }
            });
            alertDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BaseApplication.pushDialogShowing = false;
                }
            });
            alertDialog.show();
            // The flag is set only after show() and reset only by the dismiss listener.
            BaseApplication.pushDialogShowing = true;
        }
    }

    /**
     * 处理用户点击打开的通知
     */
    private void handleOpenedNotification(Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // The alert text becomes the systemPushContent for the two system-push types.
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                PushTypeBean pushType = PushTypeBean.getEnumByKey(jsonObject.optString("type"));
                // When getEnumByKey yields null, or the extras are empty or malformed, tapping the
                // notification opens nothing.
                if (pushType != null) {
                    dispatchPushType(jsonObject, pushType, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each case opens a screen for the push type. For every case guarded by UserUtils.isLogin, a
     * logged-out user's tap does nothing at all: no screen and no read marking.
     */
    private void dispatchPushType(JSONObject jsonObject, PushTypeBean pushType, String message) {
        switch (pushType) {
            // System pushes need no login; the main activity receives the systemPush flag and the
            // alert text.
            case SYSTEM_PUSH_000: //系统推送
                Bundle bundle = new Bundle();
                bundle.putBoolean("systemPush", true);
                bundle.putString("systemPushContent", message);
                openMainActivity(bundle);
                break;
            case SYSTEM_PUSH_111: //系统推送，带有URL地址
                Bundle bundle111 = new Bundle();
                bundle111.putBoolean("systemPush", true);
                bundle111.putString("systemPushContent", message);
                // optString yields "" when the push has no "url" key.
                bundle111.putString("systemPushUrl", jsonObject.optString("url"));
                openMainActivity(bundle111);
                break;
            case ORDER:
                if (UserUtils.isLogin(context)) {
                    // ORDER and BAR_44 both open courier detail and differ only in the
                    // employeeType passed, "101" versus "44". That value is used on mainland only.
                    openCourierDetail(jsonObject, "101");
                    refreshNewMessages(jsonObject);
                }
                break;
            case BAR_44:
                if (UserUtils.isLogin(context)) {
                    openCourierDetail(jsonObject, "44");
                    refreshNewMessages(jsonObject);
                }
                break;
            case BAR_50:
                if (UserUtils.isLogin(context)) {
                    // BAR_50 and BAR_642 take the same route.
                    openComingExpress();
                    refreshNewMessages(jsonObject);
                }
                break;
            case BAR_642:
                if (UserUtils.isLogin(context)) {
                    openComingExpress();
                    refreshNewMessages(jsonObject);
                }
                break;
            case BAR_80:
                if (UserUtils.isLogin(context)) {
                    openWaybillDetail(jsonObject);
                    refreshNewMessages(jsonObject);
                }
                break;
            case RESERVE://预约推送
                if (UserUtils.isLogin(context)) {
                    // 跳转至首页tab
                    openHomeTab();
                    refreshNewMessages(jsonObject);
                }
                break;
            case COUPON_003:
                if (UserUtils.isLogin(context)) {
                    openPromotionCoupons(jsonObject);
                    refreshNewMessages(jsonObject);
                }
                break;
            case COUPON_006:
                if (UserUtils.isLogin(context)) {
                    // A null bundle is allowed; startActivityWithExtras then adds no extras.
                    startActivityWithExtras(CouponListActivity.class,null);
                    refreshNewMessages(jsonObject);
                }
                break;
            case GOODS_FAIL_004:
                if (UserUtils.isLogin(context)) {
                    // The broadcast goes out before the out-express screen starts, so any receiver
                    // registered for "com.goods.fail" gets the order number from "bno".
                    sendOrderBroadcast("com.goods.fail", jsonObject);
                    openOutExpress();
                    refreshNewMessages(jsonObject);
                }
                break;
            case GOODS_SUCCESS_005:
                if (UserUtils.isLogin(context)) {
                    openImageSummary(jsonObject);
                    refreshNewMessages(jsonObject);
                }
                break;
            case UNKNOW_TYPE: // 未知类型
                // 跳首页
                openMainActivity((Bundle) null);
                break;
            default:
                // 跳首页tab
                openHomeTab();
                break;
        }
    }

    /**
     * 刷新消息
     *
     * @param jsonObject
     */
    private void refreshNewMessages(JSONObject jsonObject) {
        // Callers reach here only after UserUtils.isLogin succeeded, so user info is expected to
        // be present.
        String memNo = UserUtils.getUserInfo(context).getMemNo();
        MessageStore messageStore = new MessageStore(context);
        // The message is identified by member number, "bno" and "type"; a missing key is passed as
        // "".
        messageStore.markRead(memNo, jsonObject.optString("bno"), jsonObject.optString("type"));
        // The store is closed straight after the update, so each refresh opens its own instance.
        messageStore.close();
        //更新消息
        context.sendBroadcast(new Intent("action_new_message_refresh "));
    }

    private void sendOrderBroadcast(String action, JSONObject jsonObject) {
        Intent anIntent = new Intent();
        // Sent as an implicit broadcast, so any receiver registered for the action gets it.
        anIntent.setAction(action);// 设定您要发送的Broadcast的action
        // ORDER_NO is "" when the push carries no "bno".
        anIntent.putExtra("ORDER_NO", jsonObject.optString("bno"));
        context.sendBroadcast(anIntent);
    }

    /**
     * 显示快递员信息
     *
     * @param jsonObject
     */
    private void openCourierDetail(JSONObject jsonObject, String type) {
        // The three region screens share the code, name and phone extras; the phone is read from
        // the "emptel" key.
        String currentType = UserUtils.getRegionType(context);
        Bundle bundle = new Bundle();
        bundle.putString("employeeCode", jsonObject.optString("employeeCode"));
        bundle.putString("employeeName", jsonObject.optString("employeeName"));
        bundle.putString("employeePhone", jsonObject.optString("emptel"));
        if (CheckUtil.isMainland(currentType)) {
            // Only the mainland screen receives employeeType.
            bundle.putString("employeeType", type);
            startActivityWithExtras(CourierDetailActivity.class, bundle);
        } else {
            if (CheckUtil.isHmt(currentType)) {
                startActivityWithExtras(sf.syt.hmt.ui.activity.CourierDetailActivity.class, bundle);
            } else {
                startActivityWithExtras(sf.syt.oversea.ui.activity.CourierDetailActivity.class, bundle);
            }
        }
    }

    /**
     * 跳转至HOME下单tab
     */
    private void openHomeTab() {
        Bundle bundle = new Bundle();
        // Passes currentTab 1 for the main activity to read.
        bundle.putInt("currentTab", 1);
        openMainActivity(bundle);
    }

    /**
     * 跳转至寄出的快递
     */
    private void openOutExpress() {
        String type = UserUtils.getRegionType(context);
        // Chooses mainland first, then Hong Kong via CheckUtil.isHongKong, and otherwise the
        // oversea screen. NEW_TASK is needed because the Context comes from a receiver, not an
        // Activity.
        if (CheckUtil.isMainland(type)) {
            Intent outIntent = new Intent(context, OutExpressActivity.class);
            outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(outIntent);
        } else if (CheckUtil.isHongKong(type)) {
            Intent outExpressIntent = new Intent(context, sf.syt.hmt.ui.activity.OutExpressActivity.class);
            outExpressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(outExpressIntent);
        } else {
            Intent outExpressIntent = new Intent(context, sf.syt.oversea.ui.activity.OutExpressActivity.class);
            outExpressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(outExpressIntent);
        }
    }

    /**
     * 打开主页
     */
    private void openMainActivity(Bundle bundle) {
        // Checks mainland first, then CheckUtil.isHmt, and falls back to the oversea main
        // activity.
        String currentType = UserUtils.getRegionType(context);
        if (CheckUtil.isMainland(currentType)) {
            startActivityWithExtras(SytMainActivity.class, bundle);
        } else {
            if (CheckUtil.isHmt(currentType)) {
                startActivityWithExtras(sf.syt.hmt.ui.activity.SytMainActivity.class, bundle);
            } else {
                startActivityWithExtras(sf.syt.oversea.ui.activity.SytMainActivity.class, bundle);
            }

        }
    }

    /**
     * 显示图片
     */
    private void openImageSummary(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        bundle.putString("orderyno_or_waybillno", jsonObject.optString("bno"));
        bundle.putString("media_type", jsonObject.optString("mediaType"));
        // An implicit intent by action string, so it resolves to whichever activity declares that
        // action.
        Intent intent = new Intent("sf.syt.cn.ui.activity.ImageSummaryActivity_coming");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is stored as an int, so getString would log null for it and it
            // is read with getInt. Other non-string extras still print as null.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 显示包裹已到港
     */
    private void openComingExpress() {
        // The final fallback is MtComingExpressActivity, not an oversea screen as in the other
        // region branches.
        String type = UserUtils.getRegionType(context);
        if (CheckUtil.isMainland(type)) {
            Intent userIntent = new Intent(context, ComingExpressActivity.class);
            userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(userIntent);
        } else if (CheckUtil.isHongKong(type)) {
            Intent userIntent = new Intent(context, sf.syt.hmt.ui.activity.ComingExpressActivity.class);
            userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(userIntent);
        } else {
            Intent intent = new Intent(context, MtComingExpressActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 打开促销优惠券列表
     */
    private void openPromotionCoupons(JSONObject jsonObject) {
        // Opens the promotion coupon list with no extras.
        startActivityWithExtras(PromotionCouponsListActivity.class,null);
    }

    /**
     * 跳转至运单详情
     */
    private void openWaybillDetail(JSONObject jsonObject) {
        String currentType = UserUtils.getRegionType(context);
        Bundle bundle = new Bundle();
        // The waybill number comes from "bno", with a fixed type of "1" for the detail screen.
        bundle.putString("waybillNo", jsonObject.optString("bno"));
        bundle.putString("type", "1");
        if (CheckUtil.isMainland(currentType)) {
            startActivityWithExtras(WaybillDetailActivity.class, bundle);
        } else {
            if (CheckUtil.isHmt(currentType)) {
                startActivityWithExtras(sf.syt.hmt.ui.activity.WaybillDetailActivity.class, bundle);
            } else {
                startActivityWithExtras(sf.syt.oversea.ui.activity.WaybillDetailActivity.class, bundle);
            }
        }
    }

    /**
     * A null bundle is skipped rather than added. NEW_TASK is always set because the stored
     * Context is not an Activity.
     */
    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

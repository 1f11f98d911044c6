package sf.syt.cn.ui.view;

/**
 * What the Heike (store drop-off) part of the send form asks its screen: checks of the numbers the
 * user typed, and news of the store choice.
 */
public abstract class HeikeSendCallback {

    public abstract boolean verifyMobile(String mobile);

    public abstract boolean verifyTel(String tel);

    public abstract void verifyMobileError();

    public abstract void verifyTelError();

    /**
     * A store was chosen for the drop-off.
     */
    public void onStoreChosen() {
    }

    /**
     * The user went back to sending without a store.
     */
    public void onChoiceCanceled() {
    }
}

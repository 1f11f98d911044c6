package sf.syt.cn.ui.view;

/**
 * Told whether the phone check of a waybill succeeded; on success authResult is the server's
 * answer, on failure the reason (text).
 */
public interface AuthCallback {

    void onLoginCallback(boolean success, Object authResult);
}

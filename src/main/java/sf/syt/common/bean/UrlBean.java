/*
 * Holds one named URL entry (name, key, value) with an effect time and a present time kept as
 * strings. It decides from those two values whether the entry is in effect yet.
 */
package sf.syt.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

import sf.syt.common.util.tools.DateUtils;

public class UrlBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as it is left
     * unchanged.
     */
    private static final long serialVersionUID = 5396100664014997845L;
    private String urlName;
    private String urlKey;
    private String urlValue;
    private String effectTm;
    private String presentTm;
    public UrlBean() {
        super();
    }

    public String getEffectTm() {
        return effectTm;
    }

    public String getPresentTm() {
        return presentTm;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getUrlValue() {
        return urlValue;
    }
    
    /**
     * 根据effectTime和presentTime判断是否已生效
     * @return
     */
    public boolean isEffected(){
        // A missing or empty time on either side means the entry is not treated as in effect.
        if (TextUtils.isEmpty(effectTm) || TextUtils.isEmpty(presentTm)) {
            return false;
        }
        // Both strings must parse as decimal longs, otherwise Long.valueOf throws
        // NumberFormatException. Equal times count as in effect: effectTm "1000" with presentTm
        // "1000" gives true, "1001" gives false.
        return (Long.valueOf(effectTm) <= Long.valueOf(presentTm));
    }

    public void setEffectTm(String effectTm) {
        this.effectTm = effectTm;
    }

    public void setPresentTm(String presentTm) {
        this.presentTm = presentTm;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append writes "null" for any unset name, key or value.
        builder.append(urlName).append("  ").append(urlKey).append(" : ").append(urlValue).append(" , effectTime : ").append(DateUtils.formatTime(effectTm)).append(" , server presentTime : ").append(DateUtils.formatTime(presentTm));
        return builder.toString();
    }
}

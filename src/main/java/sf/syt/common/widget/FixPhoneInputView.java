/*
 * An edit field for a landline number that, as the user types, inserts a dash after a recognised
 * area code and keeps the area code and number as separate fields. The prefixes come from
 * RegionDao for "CN"; if that list is null or empty, no watcher is attached and only setPhone sets
 * the fields. The three watcher callbacks share state. beforeTextChanged records the old length
 * and dash count and clears the buffer. onTextChanged copies the new text and decides whether to
 * reformat. afterTextChanged strips the dashes, finds an area code, and writes back the text and
 * cursor.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.db.RegionDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;

/**
 * 固话区号及接话号码输入控件
 * 
 * <br>
 * Class Name : FixPhoneInputView
 */
public class FixPhoneInputView extends LinearLayout implements TextWatcher {

    private Context context;
    private EditText phoneEditText;

    private List<String> validPrefixes;

    /**
     * previousLength and currentLength are the text lengths before and after one edit.
     */
    private int previousLength = 0;
    private int currentLength = 0;
    private int selectionEnd = 0;
    /**
     * Holds the full new text from onTextChanged; afterTextChanged then rewrites it into the
     * formatted result.
     */
    private StringBuffer digitsBuffer = new StringBuffer();
    private char[] phoneChars;
    /**
     * The number of dashes in the text before the edit, used to correct the cursor after dashes
     * and zeros are inserted.
     */
    private int dashCount = 0;
    private boolean changed = false;

    private String areaCode;
    private String phoneNumber;

    /**
     * Returns false whenever the prefix list is null or empty, even for "731". Otherwise "731" is
     * accepted whether or not it is in the list.
     */
    private boolean isValidPrefix(String prefix) {
        boolean valid = false;
        if (validPrefixes == null || validPrefixes.isEmpty()) {
            return valid;
        }
        if (TextUtils.equals(prefix, "731")) {
            return true;
        }
        for (String p : validPrefixes) {
            if (TextUtils.equals(p, prefix)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    public FixPhoneInputView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FixPhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public FixPhoneInputView(Context context, String hint) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(
                R.layout.fix_phone_input_layout, this);
        phoneEditText = (EditText) layout.findViewById(R.id.fix_phone_et);
        validPrefixes = RegionDao.getInstance(context).getPrefixes("CN");
        if (validPrefixes != null && !validPrefixes.isEmpty()) {
            phoneEditText.addTextChangedListener(this);
        }
    }

    public String getText() {
        return phoneEditText.getText().toString();
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Setting the text fires the watcher when it is attached, and the watcher may recompute
     * areaCode and phoneNumber from the joined text.
     */
    public void setPhone(String areaCode, String phoneNumber) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(areaCode)) {
            sb.append(areaCode).append('-');
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            sb.append(phoneNumber);
        }
        phoneEditText.setText(sb.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.getInstance().debug(
                "onTextChanged : " + s + " , start:" + start + " , before:"
                        + before);
        currentLength = s.length();
        digitsBuffer.append(s.toString());
        // Reformatting needs a length change and more than three characters. The !changed guard
        // matters because afterTextChanged calls setText while changed is still true; the nested
        // edit therefore lands in the else branch and the reformatted text is not processed again.
        if (currentLength != previousLength && currentLength > 3 && !changed) {
            changed = true;
        } else {
            changed = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        Logger.getInstance().debug(
                "beforeTextChanged : " + s + " , start:" + start + " , after:"
                        + after);
        previousLength = s.length();
        if (digitsBuffer.length() > 0) {
            digitsBuffer.delete(0, digitsBuffer.length());
        }
        dashCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '-') {
                dashCount++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.getInstance().debug(
                "afterTextChanged : " + s + " , isChanged : " + changed);
        if (changed) {
            selectionEnd = phoneEditText.getSelectionEnd();
            int i = 0;
            // The index does not advance after a deletion, so consecutive dashes are all removed.
            while (i < digitsBuffer.length()) {
                if (digitsBuffer.charAt(i) == '-') {
                    digitsBuffer.deleteCharAt(i);
                } else {
                    ++i;
                }
            }
            // Text that matches no prefix has no area code, and all its digits are the number.
            areaCode = "";
            phoneNumber = digitsBuffer.toString();
            int matchType = 0;
            // Only j == 3 and j == 4 act. The 3-digit prefix needs at least four digits, and the
            // 4-digit check needs at least five.
            for (int j = 0; j < digitsBuffer.length(); j++) {
                if (j == 3) {
                    String p = digitsBuffer.substring(0, j);
                    if (isValidPrefix(p)) {
                        // If CheckUtil rejects the three digits as a code, a leading "0" is added.
                        // With a listed prefix "731", that gives area code "0731" and text
                        // "0731-8888", two added characters.
                        if (CheckUtil.isValidCode(p)) {
                            areaCode = p;
                            phoneNumber = digitsBuffer.substring(j);
                            digitsBuffer.insert(j, '-');
                            matchType = 1;
                            break;
                        } else {
                            areaCode = "0" + p;
                            phoneNumber = digitsBuffer.substring(j);
                            digitsBuffer.insert(0, "0");
                            digitsBuffer.insert(j + 1, '-');
                            matchType = 2;
                            break;
                        }
                    }
                }
                // The 4-digit form needs its first four digits to pass CheckUtil and its last
                // three to be a listed prefix, such as a leading 0 followed by "731".
                if (j == 4) {
                    String p = digitsBuffer.substring(0, j);
                    if (CheckUtil.isValidCode(p)
                            && isValidPrefix(digitsBuffer.substring(1, j))) {
                        areaCode = p;
                        phoneNumber = digitsBuffer.substring(j);
                        digitsBuffer.insert(j, '-');
                        matchType = 1;
                        break;
                    }
                }
            }
            // matchType counts the characters just inserted. Typing the fifth digit of "07318"
            // with no dash present moves the cursor from 5 to 6, past the new dash in "0731-8".
            if (matchType > dashCount) {
                selectionEnd += matchType - dashCount;
            }
            phoneChars = new char[digitsBuffer.length()];
            digitsBuffer.getChars(0, digitsBuffer.length(), phoneChars, 0);
            String text = digitsBuffer.toString();
            // getSelectionEnd can return -1 when there is no selection, so both a negative value
            // and an overshoot put the cursor at the end.
            if (selectionEnd > text.length()) {
                selectionEnd = text.length();
            } else if (selectionEnd < 0) {
                selectionEnd = text.length();
            }
            phoneEditText.setText(text);
            Selection.setSelection(phoneEditText.getText(), selectionEnd);
            changed = false;
        } else if (s.length() <= 3) {
            // Too short to hold an area code.
            areaCode = "";
            phoneNumber = s.toString();
        }
    }
}

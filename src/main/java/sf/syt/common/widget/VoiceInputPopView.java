/*
 * A popup anchored at the bottom of the screen, with a tip line and a microphone icon, that runs
 * an iFlytek SpeechRecognizer session for the given EditText. The constructor builds the view,
 * attaches the mic-click and dismiss listeners and creates the recognizer; toggle or show opens
 * the popup and calls startListening. The listener objects each receive this popup.
 * updateVolumeIcon maps micState and volumeLevel to the icon and, while the mic is not Idle,
 * schedules vuMeterRunnable 50 ms ahead.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.sf.activity.R;

public class VoiceInputPopView extends PopupWindow {

    enum MicState {
        Idle, Working, Recogniting
    }

    public enum TextType {
        AllText,
        NumberOnly,
        NoCharacter
    }

    TextView tipsText;
    Context context;
    EditText inputText;
    TextType textType;
    private ImageView micIcon;
    RecognizerListener recognizerListener = new VoiceRecognizerListener(this);

    private String tipText;
    SpeechRecognizer recognizer;
    MicState micState;
    private final String recognizerDomain = "iat";
    private final String sampleRate = "16000";
    private final String recognizerLanguage = "zh_cn";
    private final Handler handler = new Handler();
    /**
     * Indexed by volumeLevel / 6 in updateVolumeIcon; slot 0 is never shown, because that level
     * uses the plain mic-on icon.
     */
    private int[] micLevelIcons = new int[]{R.drawable.mic_vu_meter_01,
            R.drawable.mic_vu_meter_02, R.drawable.mic_vu_meter_03, R.drawable.mic_vu_meter_04, R.drawable.mic_vu_meter_05};

    private View.OnClickListener micClickListener = new MicClickListener(this);
    private InitListener initListener = new SpeechInitListener(this);
    private PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);
    private Runnable vuMeterRunnable = new VuMeterUpdater(this);

    public VoiceInputPopView(Context context, EditText inputText, TextType textType, String tipText) {
        this.context = context;
        this.inputText = inputText;
        this.textType = textType;
        this.tipText = tipText;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupContentView = inflater.inflate(R.layout.voice_input_pop_layout, null);

        initPopup(popupContentView, tipText);
        bindListeners();
        // Recognizer creation reports back through initListener.
        recognizer = SpeechRecognizer.createRecognizer(this.context, initListener);
        // The popup starts Idle, so the updateVolumeIcon call below shows the mic-off icon and
        // schedules no meter refresh.
        micState = MicState.Idle;
        updateVolumeIcon();
    }

    private void bindListeners() {
        setOnDismissListener(dismissListener);
        micIcon.setOnClickListener(micClickListener);
    }

    /**
     * Read by updateVolumeIcon to pick the meter image; startListening resets it to 0.
     */
    int volumeLevel;

    private void initPopup(View popupContentView, String tipText) {
        tipsText = (TextView) popupContentView.findViewById(R.id.voice_tips);
        micIcon = (ImageView) popupContentView.findViewById(R.id.mic_icon);
        tipsText.setText(tipText);
        setContentView(popupContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, together with the background set below, lets a
        // tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        int popupBackgroundColor = context.getResources().getColor(R.color.Color_V);
        setBackgroundDrawable(new ColorDrawable(popupBackgroundColor));
        setAnimationStyle(R.style.PopupAnimation);
    }

    final void startListening() {
        // Ends any session already in progress so that the new parameters apply to a fresh one.
        if (recognizer.isListening()) {
            recognizer.stopListening();
        }
        recognizer.setParameter("domain", recognizerDomain);
        // No cloud grammar is set; only the domain, language and sample-rate constants are passed.
        recognizer.setParameter("cloud_grammar", null);
        recognizer.setParameter("language", recognizerLanguage);
        recognizer.setParameter("sample_rate", sampleRate);
        recognizer.startListening(this.recognizerListener);
        volumeLevel = 0;
        // Leaving Idle here is what makes the updateVolumeIcon call below start the 50 ms meter
        // refresh.
        micState = MicState.Working;
        tipsText.setText(tipText);
        updateVolumeIcon();
    }

    final void updateVolumeIcon() {
        if (micState == MicState.Idle) {
            micIcon.setImageResource(R.drawable.voice_input_mic_off);
        } else {
            int iconCount = micLevelIcons.length;
            // Six volume units per icon step, clamped to 0..4: volumeLevel 14 gives index 2
            // (mic_vu_meter_03), and 30 gives 5, which is clamped to 4.
            int index = volumeLevel / 6;
            if (index < 0) {
                index = 0;
            } else if (index >= iconCount) {
                index = iconCount - 1;
            }
            // The lowest level shows the plain mic-on icon instead of the first meter image.
            if (index == 0) {
                micIcon.setImageResource(R.drawable.voice_input_mic_on);
            } else {
                micIcon.setImageResource(micLevelIcons[index]);
            }
            // Each non-Idle call queues vuMeterRunnable again on this popup's Handler.
            handler.postDelayed(vuMeterRunnable, 50);
        }
    }

    public void toggle(View view) {
        if (!isShowing()) {
            // Placed at the bottom centre of the window that holds view.
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            startListening();
        } else {
            // Dismissing also runs dismissListener.
            dismiss();
        }
    }

    /** Opens the popup for the given input field's screen and starts listening. */
    public void show(View anchor) {
        if (!isShowing()) {
            toggle(anchor);
        }
    }
}

/*
 * Implements the speech recognizer's callbacks for VoiceInputPopView by writing into its fields:
 * volume and mic state feed the icon redraw, and tipsText shows progress and errors. Each result
 * is parsed from JSON, filtered by textType and inserted at the cursor; the last one sets the mic
 * idle, refreshes the icon and dismisses the popup. An error leaves the popup open with the
 * description shown.
 */
package sf.syt.common.widget;

import android.os.Bundle;
import android.text.Editable;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.sf.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sf.syt.common.util.tools.Logger;

/**
 * What the recognizer hears goes into the popup's input field at the cursor, filtered by the
 * popup's text type (digits only, or without punctuation). The volume drives the mic icon; the last
 * result closes the popup.
 */
class VoiceRecognizerListener implements RecognizerListener
{
	private final VoiceInputPopView popView;

	VoiceRecognizerListener(VoiceInputPopView popView)
	{
		this.popView = popView;
	}

	@Override
	public void onVolumeChanged(int volume)
	{
		// Only stored; it is read when the icon is redrawn.
		popView.volumeLevel = volume;
	}

	@Override
	public void onBeginOfSpeech()
	{
		popView.micState = VoiceInputPopView.MicState.Working;
	}

	@Override
	public void onEndOfSpeech()
	{
		popView.micState = VoiceInputPopView.MicState.Recogniting;
		popView.tipsText.setText(R.string.voice_recognizing);
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast)
	{
		// An empty filtered text leaves the field untouched, e.g. in digits-only mode when only
		// words were heard.
		String text = filter(parse(results.getResultString()));
		if (text.length() > 0)
		{
			Editable editable = popView.inputText.getText();
			// getSelectionStart gives -1 when there is no cursor, so it is raised to 0; the min
			// keeps the index inside the text.
			int start = Math.max(popView.inputText.getSelectionStart(), 0);
			editable.insert(Math.min(start, editable.length()), text);
		}
		if (isLast)
		{
			// Idle is set first, so VuMeterUpdater stops redrawing once the popup closes.
			popView.micState = VoiceInputPopView.MicState.Idle;
			popView.updateVolumeIcon();
			popView.dismiss();
		}
	}

	@Override
	public void onError(SpeechError error)
	{
		Logger.getInstance().warn("speech error " + error.getErrorCode());
		popView.tipsText.setText(error.getPlainDescription(false));
		popView.micState = VoiceInputPopView.MicState.Idle;
		popView.updateVolumeIcon();
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
	{
	}

	/** The words of a dictation result: {"ws":[{"cw":[{"w":"..."}]}, ...]}. */
	private static String parse(String json)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// Only the first candidate of each word group is kept: ws
			// [{cw:[{w:"12"}]},{cw:[{w:"34"}]}] gives "1234"; on a JSON error the words read so
			// far are kept.
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++)
			{
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				if (candidates.length() > 0)
				{
					sb.append(candidates.getJSONObject(0).optString("w"));
				}
			}
		}
		catch (JSONException e)
		{
			Logger.getInstance().warn("bad speech result: " + json);
		}
		return sb.toString();
	}

	private String filter(String text)
	{
		switch (popView.textType)
		{
		case NumberOnly:
			// Keeps only ASCII digits: "1 2 3" becomes "123".
			return text.replaceAll("[^0-9]", "");
		case NoCharacter:
			// Removes punctuation, symbols and whitespace, keeping letters and digits.
			return text.replaceAll("[\\p{P}\\p{S}\\s]", "");
		default:
			return text;
		}
	}
}

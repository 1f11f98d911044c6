// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: receives what a listening SpeechRecognizer hears.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

	void onVolumeChanged(int volume);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	/** A piece of the text; isLast is true for the last piece of the session. */
	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}

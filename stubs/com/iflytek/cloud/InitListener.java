// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: told when a SpeechRecognizer is ready.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}

// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: dictation. There is
// no speech engine here: the text a run hands over with feedText is what the recognizer "hears".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * One recognizer per process (as createRecognizer gives). startListening opens a session; text
 * handed over with {@link #feedText(String)} during the session (or before it, then kept for the
 * next one) reaches the session's listener as speech begun, speech ended and a last result.
 * stopListening ends a session: without any text the listener gets an error.
 */
public class SpeechRecognizer {

	private static SpeechRecognizer recognizer;
	private static final Deque<String> PENDING = new ArrayDeque<String>();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();
	private RecognizerListener listener;
	private boolean listening;
	private int resultNumber;

	private SpeechRecognizer(Context context) {
		this.context = context;
	}

	/** The recognizer; the init listener is told on the main thread whether it is ready. */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		final SpeechRecognizer result;
		synchronized (SpeechRecognizer.class) {
			if (recognizer == null) {
				recognizer = new SpeechRecognizer(context);
			}
			result = recognizer;
		}
		if (initListener != null) {
			final int code = SpeechUtility.getUtility() != null ? ErrorCode.SUCCESS
					: ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
			result.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(code);
				}
			});
		}
		return result;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	/**
	 * Hands the text to the recognizer as if it had been spoken: to the listening session, or
	 * kept for the next session when none is listening.
	 */
	public static void feedText(String text) {
		SpeechRecognizer current;
		synchronized (SpeechRecognizer.class) {
			current = recognizer;
			if (current == null || !current.isListening()) {
				PENDING.addLast(text);
				return;
			}
		}
		current.hear(text);
	}

	/** A null value removes the parameter. */
	public synchronized boolean setParameter(String key, String value) {
		if (value == null) {
			parameters.remove(key);
		} else {
			parameters.put(key, value);
		}
		return true;
	}

	public int startListening(RecognizerListener newListener) {
		String waiting;
		synchronized (this) {
			if (listening) {
				return ErrorCode.ERROR_ENGINE_BUSY;
			}
			if (SpeechUtility.getUtility() == null) {
				return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
			}
			listening = true;
			listener = newListener;
			resultNumber = 0;
		}
		final RecognizerListener target = newListener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onBeginOfSpeech();
				}
			}
		});
		synchronized (SpeechRecognizer.class) {
			waiting = PENDING.pollFirst();
		}
		if (waiting != null) {
			hear(waiting);
		}
		return ErrorCode.SUCCESS;
	}

	public synchronized boolean isListening() {
		return listening;
	}

	/** Ends the session; the listener hears the end of speech and, with no text, an error. */
	public void stopListening() {
		final RecognizerListener target;
		final boolean heardNothing;
		synchronized (this) {
			if (!listening) {
				return;
			}
			listening = false;
			target = listener;
			heardNothing = resultNumber == 0;
			listener = null;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				target.onEndOfSpeech();
				if (heardNothing) {
					target.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "no speech was heard"));
				}
			}
		});
	}

	/** Ends the session without telling the listener anything more. */
	public synchronized void cancel() {
		listening = false;
		listener = null;
	}

	public boolean destroy() {
		cancel();
		synchronized (SpeechRecognizer.class) {
			if (recognizer == this) {
				recognizer = null;
			}
		}
		return true;
	}

	private void hear(String text) {
		final RecognizerListener target;
		final int number;
		synchronized (this) {
			target = listener;
			number = ++resultNumber;
			listening = false;
			listener = null;
		}
		final RecognizerResult result = new RecognizerResult(toJson(text == null ? "" : text, number));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				target.onEndOfSpeech();
				target.onResult(result, true);
			}
		});
	}

	private static String toJson(String text, int number) {
		try {
			JSONObject word = new JSONObject();
			word.put("sc", 0);
			word.put("w", text);
			JSONObject segment = new JSONObject();
			segment.put("bg", 0);
			segment.put("cw", new JSONArray().put(word));
			JSONObject root = new JSONObject();
			root.put("sn", number);
			root.put("ls", true);
			root.put("bg", 0);
			root.put("ed", 0);
			root.put("ws", new JSONArray().put(segment));
			return root.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

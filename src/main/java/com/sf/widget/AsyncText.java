package com.sf.widget;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The tag a TextView carries while a TextWorkerTask fills it, so that a later bind of the view
 * can find that task (and cancel it when the view now shows someone else).
 */
public class AsyncText {

	private final WeakReference<TextWorkerTask> taskReference;

	public AsyncText(Context context, TextWorkerTask task) {
		this.taskReference = new WeakReference<TextWorkerTask>(task);
	}

	/**
	 * The task, or null once it has been collected.
	 */
	public TextWorkerTask getTextWorkerTask() {
		return taskReference.get();
	}
}

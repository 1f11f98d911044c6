package com.britenix.android.imagecache;

import com.britenix.android.tools.LogPrinter;

import java.util.LinkedList;

/**
 * Runs ImageTasks one after another, newest first, on one background thread that starts with the
 * first task. After terminateTaskThread the executor takes no more tasks.
 */
public class ImageTaskExecutor {

	private final LinkedList<ImageTask> tasks = new LinkedList<ImageTask>();
	private Thread taskThread = null;
	private boolean terminated = false;

	public void addNewTask(ImageTask task) {
		if (task == null) {
			return;
		}
		synchronized (tasks) {
			if (terminated) {
				return;
			}
			// A page asks again for the rows now on screen: those come first.
			tasks.addFirst(task);
			if (taskThread == null) {
				taskThread = new Thread(new Runnable() {
					@Override
					public void run() {
						runTasks();
					}
				}, "ImageTaskExecutor");
				taskThread.setDaemon(true);
				taskThread.start();
			}
			tasks.notifyAll();
		}
	}

	private void runTasks() {
		while (true) {
			ImageTask task;
			synchronized (tasks) {
				while (tasks.isEmpty() && !terminated) {
					try {
						tasks.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (terminated) {
					return;
				}
				task = tasks.removeFirst();
			}
			try {
				task.execute();
			} catch (Exception e) {
				LogPrinter.debugError("ImageTaskExecutor", "task failed: " + e);
			}
		}
	}

	/**
	 * Drops the waiting tasks and ends the thread once the running task returns.
	 */
	public void terminateTaskThread() {
		synchronized (tasks) {
			terminated = true;
			tasks.clear();
			tasks.notifyAll();
		}
		if (taskThread != null) {
			taskThread.interrupt();
		}
	}
}

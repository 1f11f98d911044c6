package sf.syt.common.widget.photo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The loader's dispatcher thread: each message hands the next queued task to the thread pool,
 * waiting while all pool threads are busy.
 */
class PollThread extends Thread
{
	private final ImageLoader loader;

	PollThread(ImageLoader loader)
	{
		super("image-loader-poll");
		this.loader = loader;
		setDaemon(true);
	}

	@Override
	public void run()
	{
		Looper.prepare();
		loader.workerHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Runnable task = loader.takeTask();
				if (task == null)
				{
					return;
				}
				try
				{
					loader.poolSemaphore.acquire();
				}
				catch (InterruptedException e)
				{
					return;
				}
				loader.threadPool.execute(task);
			}
		};
		loader.handlerSemaphore.release();
		Looper.loop();
	}
}

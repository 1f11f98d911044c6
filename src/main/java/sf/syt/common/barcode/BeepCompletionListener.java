package sf.syt.common.barcode;

import android.media.MediaPlayer;

/**
 * Rewinds the scan beep once it has played, ready for the next scan.
 */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener
{
	private final ScanActivity activity;

	BeepCompletionListener(ScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		if (!activity.isFinishing())
		{
			mediaPlayer.seekTo(0);
		}
	}
}

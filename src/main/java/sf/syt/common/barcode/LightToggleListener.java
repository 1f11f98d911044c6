/*
 * Reads the torch state and asks for the opposite. The icon changes only when the camera accepted
 * the switch, so icon and torch stay in step.
 */
package sf.syt.common.barcode;

import android.view.View;

import com.sf.activity.R;

import sf.syt.common.barcode.camera.CameraManager;

/**
 * The light button: switches the camera's torch, and its icon with it.
 */
final class LightToggleListener implements View.OnClickListener
{
	private final ScanActivity activity;

	LightToggleListener(ScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		CameraManager manager = CameraManager.get();
		// The camera manager is not set up yet, so the click does nothing.
		if (manager == null)
		{
			return;
		}
		boolean on = !manager.isTorchOn();
		if (manager.setTorch(on))
		{
			activity.lightButton.setImageResource(on ? R.drawable.light_on : R.drawable.light_off);
		}
	}
}

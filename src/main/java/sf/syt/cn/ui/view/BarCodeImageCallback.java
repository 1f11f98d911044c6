package sf.syt.cn.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The waybill's bar code picture arrived: it is shown under the stub's waybill number.
 */
public class BarCodeImageCallback extends ResultCallback<byte[]> {

	private final ElectronicStubView view;

	public BarCodeImageCallback(ElectronicStubView view) {
		this.view = view;
	}

	@Override
	protected void onSuccess(byte[] data) {
		if (data == null || data.length == 0 || view.barCodeImage == null) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			view.barCodeImage.setImageBitmap(bitmap);
		}
	}
}

/*
 * Shows the order-submitted screen for self-printing with a QR code image. initData reads a JSON
 * array of byte values from the "token_qr_code" extra, and showQrCode turns it into a byte array,
 * decodes it to a bitmap and shows it in the image view.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sf.activity.R;

import org.json.JSONArray;
import org.json.JSONException;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.BitmapUtils;

/**
 * 
 * @ClassName: SubmitOrderSelfPrintActivity
 * @Description: 自助打印成功
 * 
 */
public class SubmitOrderSelfPrintActivity extends BaseActivity {

	private ImageView qrCodeImageView;

	/**
	 * 显示二维码
	 * 
	 */
	private void showQrCode(String qrCodeArray) {
		if (!TextUtils.isEmpty(qrCodeArray)) {
			try {
				// Each array element becomes one byte, and it must lie in -128..127 for
				// Byte.valueOf to parse it. For example, [-1, 2] gives bytes -1 and 2.
				JSONArray array = new JSONArray(qrCodeArray);
				byte[] datas = null;
				if (array != null && array.length() > 0) {
					datas = new byte[array.length()];
					for (int i = 0; i < array.length(); i++) {
						datas[i] = Byte
								.valueOf(String.valueOf(array.optInt(i)));
					}
				}
				// An empty array leaves datas null, so the image view keeps its layout content.
				if (datas != null) {
					Bitmap qRCode = BitmapUtils.getInstance()
							.toBitmap(datas);

					qrCodeImageView.setImageBitmap(qRCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.submit_order_success);

		Intent intent = getIntent();
		if (intent != null) {
			String tokenQrCoe = intent.getStringExtra("token_qr_code");// JSONArray 包含的二维码图片数组
			showQrCode(tokenQrCoe);// 字节数据生成二维码
		}
	}

	@Override
	protected void initView() {
		qrCodeImageView = (ImageView) findViewById(R.id.qrCodeImg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.order_success_self_print_layout;
	}

	@Override
	protected void initEvents() {

	}
}

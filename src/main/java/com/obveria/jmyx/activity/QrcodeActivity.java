/*
 * Builds the user's invite link from the server base, a fixed path and the stored user id, encodes
 * it with ZXing and paints the matrix into a bitmap pixel by pixel.
 */
package com.obveria.jmyx.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.BaseAction;

/**
 * 我的二维码: the user's invite link (the one 邀请好友 shares) as a QR code.
 */
public class QrcodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		bindExit();
		setHeadName("我的二维码");
		// When no id is stored, readUserId gives "0", so the link ends in /0.
		String url = BaseAction.SERVER + "/action/Ac_base/fx_reg/" + PreferredApplication.UserPF.readUserId();
		try {
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 400, 400);
			// The bitmap takes its size from the matrix rather than from the 400 requested;
			// RGB_565 is enough because only black and white are drawn.
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			// If encoding fails, the image view keeps whatever the layout gave it.
			e.printStackTrace();
		}
	}
}

/*
 * Scans a QR code with the camera and returns its text. The camera opens only once a preview
 * surface exists, from surfaceCreated or from onResume when the surface survived a pause, and
 * closes on pause or when the surface is destroyed. Every preview frame goes to onPreviewFrame for
 * decoding. The first successful decode closes the camera, sets the text as the "result" extra
 * with RESULT_OK and finishes.
 */
package net.quanotec.app.happilitt;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velrivex.happilitt.android.R;

import java.util.List;

/**
 * QR code scanner. Camera preview frames are decoded until one holds a QR code, whose text is
 * returned as the String extra "result" with RESULT_OK.
 */
public class MipcaActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView mSvPreview;
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	/**
	 * The camera needs a surface to preview on, so onResume opens it only when this is true;
	 * otherwise surfaceCreated opens it later.
	 */
	private boolean mHasSurface;
	/**
	 * A single reader is reused for every frame and reset after each attempt.
	 */
	private QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void initViews() {
		mSvPreview = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void initDatas() {
		setTitle(R.string.title_scan_and_scan);
	}

	@Override
	protected void initListeners() {
		mSvPreview.getHolder().addCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mHasSurface) {
			openCamera(mSvPreview.getHolder());
		}
	}

	@Override
	public void onPause() {
		// The camera is released before the activity pauses, so other apps can open it.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		openCamera(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
		closeCamera();
	}

	private void openCamera(SurfaceHolder holder) {
		// onResume and surfaceCreated can both call this, and a second Camera.open on a held
		// camera would fail.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			// Read once and used to interpret every preview frame, so it must match the size the
			// preview actually delivers.
			mPreviewSize = parameters.getPreviewSize();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the device lists it as supported.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// The screen is portrait; the sensor is landscape.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			showText(R.string.msg_camera_framework_bug);
			finish();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before stopping, so no frame is delivered to a camera that
			// is being released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Preview frames are NV21: the first width * height bytes are the luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width,
				mPreviewSize.height, 0, 0, mPreviewSize.width, mPreviewSize.height, false);
		Result result;
		try {
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No QR code in this frame: the reader is still reset, and decoding tries again on the
			// next frame.
			return;
		} finally {
			mReader.reset();
		}
		// Closing first stops further frames, so a second decode cannot produce another result.
		closeCamera();
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}
}

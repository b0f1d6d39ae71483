/*
 * Shows a live camera preview and saves each capture as a JPEG in the album folder. onResume opens
 * the camera and applies the colour effect and white balance stored in the package-named
 * preferences, and onPause releases it again, so the camera field is usable only between the two.
 * The preview can be attached twice: from onResume and from surfaceCreated. The second call covers
 * the case where the surface appears only after the camera was opened. A capture button click goes
 * through takePicture to jpegCallback, which writes the file and restarts the preview.
 */
package spicy.grapes.big.zoom.camera.studio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera's preview with the colour effect and white balance chosen in MainActivity, and
 * saves each capture as a JPEG in the album folder.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Non-null only between onResume and onPause; surfaceCreated checks for null so it never
	 * touches a released camera.
	 */
	private Camera camera;
	private SurfaceHolder previewHolder;

	/** Writes the JPEG as a new file in the album folder and starts the preview again. */
	private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				// createTempFile adds a generated part after "IMG_", so each capture gets a new
				// name and none overwrites another. The file lives in the album folder and is not
				// deleted on exit. If albumFolder returns null, Java uses its default temp
				// directory instead.
				File photo = File.createTempFile("IMG_", ".jpg", MyCreation.albumFolder(CameraActivity.this));
				FileOutputStream out = new FileOutputStream(photo);
				try {
					out.write(data);
				} finally {
					// Closing in finally releases the stream even when write fails. Either failure
					// lands in the catch below, so the error is only logged.
					out.close();
				}
			} catch (IOException e) {
				Log.e("CameraActivity", "The photo could not be saved", e);
			}
			// The Camera API stops the preview when it takes a picture, so it is restarted here
			// whether or not saving succeeded.
			camera.startPreview();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		previewHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
		previewHolder.addCallback(this);
		findViewById(R.id.capture_button).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				camera.takePicture(null, null, jpegCallback);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopened on every resume because onPause released it; this is also why the settings are
		// reapplied each time.
		camera = Camera.open();
		// The choices that MainActivity saved, each applied only when one was saved.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		Camera.Parameters parameters = camera.getParameters();
		String effect = prefs.getString("effects", null);
		if (effect != null) {
			parameters.setColorEffect(effect);
		}
		String balance = prefs.getString("balance", null);
		if (balance != null) {
			parameters.setWhiteBalance(balance);
		}
		// Both settings are pushed to the camera in one setParameters call. With neither
		// preference saved, the camera's current parameters are written back unchanged.
		camera.setParameters(parameters);
		startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// Releasing on pause frees the camera for other apps. Nulling it stops surfaceCreated
			// from using the released object.
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			// Binds the preview to the SurfaceView's holder; this must happen before startPreview
			// for frames to appear.
			camera.setPreviewDisplay(previewHolder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CameraActivity", "The preview could not be shown", e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}

/*
 * Shows the album, the photos CameraActivity saved, as a grid of ImageViews. The folder is listed
 * once in onCreate, so photos taken later appear only when the activity is created again. The
 * image loader is configured before the adapter exists; every cell then asks it to load its file's
 * URI into the cell.
 */
package spicy.grapes.big.zoom.camera.studio;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.io.File;

/** The album: a grid of the photos that CameraActivity saved in the album folder. */
public class MyCreation extends Activity {

	/**
	 * The instance d_2.a() returns; onCreate configures it before any cell requests an image.
	 */
	protected d_2 imageLoader = d_2.a();

	/** The album folder, the app's own external pictures folder, which needs no permission. */
	static File albumFolder(Context context) {
		// Both the camera's writes and this grid's reads go through here, so they always agree on
		// the folder. Android deletes this app-specific directory when the app is uninstalled.
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_creation);
		imageLoader.a(e_2.a(this));

		// listFiles gives null when the path is not a readable directory, and it promises no
		// order. Null becomes an empty array below, so the grid shows no cells.
		File[] photos = albumFolder(this).listFiles();
		GridView grid = (GridView) findViewById(R.id.creation_grid);
		grid.setAdapter(new ArrayAdapter<File>(this, R.layout.creation_item, photos == null ? new File[0] : photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused; the cast needs the root of creation_item to be an
				// ImageView.
				ImageView cell = (ImageView) (convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.creation_item, parent, false));
				// A file: URI string built from the photo's absolute path.
				imageLoader.a(Uri.fromFile(getItem(position)).toString(), cell);
				return cell;
			}
		});
	}
}

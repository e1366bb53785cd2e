package com.jalvadex.classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's image folder: flags and operator logos, copied from the assets or downloaded.
 */
public class FileUtils {

	/**
	 * Makes the folder on every call, so a caller can write into the returned folder straight
	 * away.
	 */
	public static File getRootFile(Context context) {
		File root = new File(context.getFilesDir(), "dradalio");
		root.mkdirs();
		return root;
	}

	/**
	 * Deletes the files in the folder; the folder itself stays.
	 */
	public static void deleteRootDir(File dir) {
		// listFiles gives null when dir is no readable directory; then nothing is deleted. A
		// subfolder goes only if it is empty.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Creates the named file in the image folder, or returns null when it is there already.
	 */
	public static File createNewFile(Context context, String name) throws IOException {
		File f = new File(getRootFile(context), name);
		// createNewFile checks and creates in one step, so of two callers only one gets the file.
		return f.createNewFile() ? f : null;
	}

	/**
	 * Downloads the image off the UI thread, keeps it in the image folder under the given name
	 * and shows it; a failed download leaves the view as it is.
	 */
	public static void downloadAndDisplayImage(final Activity activity, final String url, final ImageView img, final String name) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File f = new File(getRootFile(activity), name);
				File part = null;
				try {
					// Written aside first, so a list row never reads a file still being written.
					part = File.createTempFile(name, null, f.getParentFile());
					// getInputStream throws IOException on an error status such as 404, so the
					// catch below also covers a server refusal.
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					out.close();
					in.close();
					// The part file lies in the same folder as f, so this rename stays within one
					// folder.
					part.renameTo(f);
					final Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Views may be touched only on the UI thread, hence the post.
							img.setImageBitmap(bmp);
						}
					});
				} catch (IOException e) {
					// part is still null when createTempFile itself failed.
					if (part != null) {
						part.delete();
					}
					UsefullData.Log("Image download failed: " + url + " " + e);
				}
			}
		}).start();
	}
}

/*
 * Downloads a bitmap per URL on a pool of two threads and sets it on its ImageView through a
 * handler bound to the main looper. initInstance must run before getInstance, which returns null
 * until then; later calls to initInstance keep the first instance. The view's tag holds the last
 * URL asked for it, so a late download for an older URL is dropped.
 */
package com.alrivel.product.video.wwe.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class used to load the thumbnails off the main thread and set them on
 * their views on the main thread
 * 
 */
public class ImageProvider {
	private static ImageProvider imageProvider;

	private final Handler handler;
	/**
	 * At most two downloads run at once, and further requests wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private ImageProvider(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public static void initInstance(Context context) {
		if (imageProvider == null) {
			imageProvider = new ImageProvider(context);
		}
	}

	public static ImageProvider getInstance() {
		return imageProvider;
	}

	/**
	 * A recycled view keeps only the image of the last url asked for it
	 */
	public void getRemoteImage(final ImageView imageView, final String url) {
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Example: a recycled view asked for A and then for B has tag B, so
							// when A's bitmap arrives this check fails and A is discarded.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					Log.e("ImageProvider", "error loading " + url, e);
				}
			}
		});
	}
}

/*
 * Shows an image in an ImageView from a per-type cache and then refreshes it from the network.
 * bindImage first looks in an in-memory map of soft references keyed by image type. On a miss it
 * reads a JPEG file in the app cache directory named after the type number. When a URL is given,
 * it also starts an ImageBinder task that downloads the bitmap off the main thread, and
 * onBindingComplete stores the result in both the map and the file and sets it on the view. Every
 * key is the type, so each type holds one image at a time and a newer download replaces the older
 * one.
 */
package com.sydera.endocrinology.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageCache {

    private final String TAG = "ImageCache";

    /**
     * Types double as cache keys: they are the memory map key and the cache file name, so a banner
     * (type 1) is stored as the file "1".
     */
    public static final int IMAGE_TYPE_OTHER = 0;
    public static final int IMAGE_TYPE_BANNER = 1;
    public static final int IMAGE_TYPE_SPLASH = 2;

    private final Lo lo = new Lo(this);

    private final Context context;

    /**
     * Soft references let the garbage collector drop bitmaps under memory pressure; a cleared
     * entry makes bindImage fall back to the file copy.
     */
    private final HashMap<Integer, SoftReference<Bitmap>> cacheMap =
            new HashMap<Integer, SoftReference<Bitmap>>();
    /**
     * Optional; while null, no callback is made.
     */
    private OnImageSetListener listener;

    public ImageCache(Context context) {
        this.context = context;
    }

    public void setListener(OnImageSetListener listener) {
        this.listener = listener;
    }

    /**
     * Shows any cached bitmap for the type at once. If imageName is non-null, it is used as a URL
     * and downloaded even on a cache hit, so the view may be set twice and the listener called
     * twice. With a null name only the caches are used, and if both miss the view is left
     * unchanged.
     */
    public void bindImage(
        String imageName, ImageView image, int imageType) {

        SoftReference<Bitmap> softRef = cacheMap.get(imageType);
        if (softRef != null && softRef.get() != null) {
            image.setImageBitmap(softRef.get());
            if (listener != null) {
                listener.onImageSet(image);
            }
            // Only GONE is switched to VISIBLE; an INVISIBLE view stays hidden.
            if (image.getVisibility() == View.GONE) {
                image.setVisibility(View.VISIBLE);
            }
        } else {
            Bitmap bitmap = getFromFile(imageType);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onImageSet(image);
                }
                if (image.getVisibility() == View.GONE) {
                    image.setVisibility(View.VISIBLE);
                }
            }
        }

        if (imageName != null) {
            ImageBinder loader = new ImageBinder();
            loader.execute(
                    new ImageBindingData(image, imageName, null, imageType));
        }
    }

    /**
     * Sets image if not null to image view and put bitmap to cache
     */
    private void onBindingComplete(ImageBindingData data) {
        try {
            // Runs from onPostExecute on the main thread. A null bitmap means the download failed,
            // the status was not 200 or the bytes did not decode; then the map, the file and the
            // view all stay as they were.
            if (data.bitmap != null) {

                cacheMap.put(
                    data.imageType, new SoftReference<Bitmap>(data.bitmap));
                // Writes through to disk so a later bindImage can still find the image after its
                // soft reference has been cleared.
                saveToFile(data.bitmap, data.imageType);

                if (data.view != null) {
                    if (data.view.getVisibility() == View.GONE) {
                        data.view.setVisibility(View.VISIBLE);
                    }
                    data.view.setImageBitmap(data.bitmap);
                }

                if (listener != null) {
                    listener.onImageSet(data.view);
                }
            }
        } catch (Exception e) {
            lo.ge("Error while setting img", e);
        }
    }

    /**
     * Carries the view, URL and type into the task; bitmap starts null and is filled in by
     * doInBackground.
     */
    private class ImageBindingData {

        private final ImageView view;
        private final String imageUrl;
        private final int imageType;

        private Bitmap bitmap;

        public ImageBindingData(
            ImageView view, String imageUrl, Bitmap bitmap, int imageType) {
            this.view = view;
            this.imageUrl = imageUrl;
            this.bitmap = bitmap;
            this.imageType = imageType;
        }
    }

    /**
     * Loads images
     */
    private class ImageBinder
            extends AsyncTask<ImageBindingData, Void, ImageBindingData> {

        @Override
        protected ImageBindingData doInBackground(ImageBindingData... params) {
            // Only the first argument is used, and bindImage always passes exactly one.
            ImageBindingData data = params[0];
            try {
                // Any exception leaves bitmap null and is not rethrown, so onPostExecute still
                // runs and simply skips the update.
                data.bitmap = loadBitmap(data.imageUrl);
            } catch (Exception e) {
                lo.ge("Error while loading", e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(ImageBindingData imageBindingData) {
            onBindingComplete(imageBindingData);
        }
    }

    public interface OnImageSetListener {
        public void onImageSet(ImageView imageView);
    }

    /**
     * Does blocking network I/O with a new client on each call and is only called from
     * doInBackground. Returns null for any status other than 200, for a response without an
     * entity, or when BitmapFactory cannot decode the bytes.
     */
    private Bitmap loadBitmap(String url) throws IOException {
        Bitmap bm = null;
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet request = new HttpGet(url); // Create a new GET request
        HttpResponse response = httpClient.execute(request);

        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if (HttpStatus.SC_OK == statusCode) {
            // Get the response entity if there is one
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                byte[] imageBytes = EntityUtils.toByteArray(httpEntity);
                bm = BitmapFactory.decodeByteArray(
                        imageBytes, 0, imageBytes.length);
            }
        }

        return bm;
    }

    /**
     * Overwrites the file for the type with a JPEG at quality 100; I/O errors are printed and not
     * rethrown.
     */
    private void saveToFile(Bitmap bitmap, int imageType) {
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, String.valueOf(imageType));
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * bindImage treats a null result as a cache miss and then waits for the download.
     */
    private Bitmap getFromFile(int imageType) {
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, String.valueOf(imageType));
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
        try {
            if (fileInputStream != null) fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}

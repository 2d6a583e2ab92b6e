/*
 * Loads one banner image in the background. doInBackground fetches a bitmap for the URL.
 * onPostExecute, on the UI thread, hides the spinner, adds the bitmap to the banner's shared
 * memory cache and shows it. Any exception is printed, and the task returns whatever bitmap it had
 * so far, possibly null.
 */
package org.tordedex.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONObject;

final class ImageLoadTask extends AsyncTask
{

    private ImageView imageView;
    private String url;
    private View progress;
    private AdBanner banner;

    public ImageLoadTask(AdBanner adbanner, View view, ImageView imageview, String s)
    {
        banner = adbanner;
        progress = view;
        imageView = imageview;
        url = s;
    }

    // Looks up the image in memory (keyed by the URL), then in the disk cache (keyed by the MD5 of the URL), else downloads it
    private Bitmap loadBitmap()
    {
        Bitmap bitmap = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(url.getBytes());
            byte digest[] = messagedigest.digest();
            // Converts each signed byte to 0 to 255 and pads it to two hex digits: -1 becomes 255
            // and "ff", 10 becomes "0a". The 16-byte digest gives a 32-character file name.
            StringBuilder stringbuilder = new StringBuilder();
            int k = digest.length;
            for (int j = 0; j < k; j++)
            {
                int byte1 = digest[j];
                if (byte1 < 0)
                {
                    byte1 += 256;
                }
                if (byte1 < 16)
                {
                    stringbuilder.append('0');
                }
                stringbuilder.append(Integer.toHexString(byte1));
            }
            String fileName = stringbuilder.toString();
            // A memory hit skips both the disk and the network.
            bitmap = (Bitmap)banner.cache.get(url);
            if (bitmap == null)
            {
                File file = new File(imageView.getContext().getCacheDir(), fileName);
                if (file.exists())
                {
                    // Returned as it is; onPostExecute then puts it into the memory cache.
                    return BitmapFactory.decodeFile(file.toString());
                }
            }
            if (bitmap == null)
            {
                // Reached only when neither cache has the image; the download is also written to
                // disk for later tasks.
                InputStream in = (new URL(url)).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                File file1 = new File(imageView.getContext().getCacheDir(), fileName);
                file1.createNewFile();
                FileOutputStream out = new FileOutputStream(file1);
                // Saved as JPEG at quality 100 under the hashed name, whatever the source format
                // was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
            return bitmap;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadBitmap();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Bitmap bitmap = (Bitmap)obj;
        // The spinner is hidden even when loading failed.
        progress.setVisibility(View.GONE);
        if (bitmap != null)
        {
            // Cached even if the view has since been reused, so later pages with this URL hit
            // memory.
            banner.cache.put(url, bitmap);
            // The view may have been recycled for another ad meanwhile
            if (((JSONObject)imageView.getTag()).optString("img_480").equals(url))
            {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}

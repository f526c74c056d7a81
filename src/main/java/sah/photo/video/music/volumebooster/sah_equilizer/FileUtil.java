package sah.photo.video.music.volumebooster.sah_equilizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class FileUtil {
    /**
     * Decodes the image at the uri; null when there is none or it cannot be read.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}

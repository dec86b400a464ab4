package imageuri;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Image addresses as Uris for the image views; an empty address gives Uri.EMPTY.
 */
public class ImageUriUtil {
    public static Uri parse(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }
}

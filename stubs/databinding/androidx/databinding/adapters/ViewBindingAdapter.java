// Stand-in for androidx.databinding:databinding-adapters (ViewBindingAdapter): view background.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    private ViewBindingAdapter() {
    }

    public static void setBackground(View view, Drawable drawable) {
        // No setBackgroundDrawable fallback, unlike the library.
        view.setBackground(drawable);
    }
}

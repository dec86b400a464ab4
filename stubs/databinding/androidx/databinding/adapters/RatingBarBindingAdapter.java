// Stand-in for androidx.databinding:databinding-adapters (RatingBarBindingAdapter): sets the rating of a RatingBar.
package androidx.databinding.adapters;

import android.widget.RatingBar;

public class RatingBarBindingAdapter {

    /** Sets the rating only when it differs, so a bound value does not re-fire rating listeners. */
    public static void setRating(RatingBar view, float rating) {
        if (view.getRating() != rating) {
            view.setRating(rating);
        }
    }
}

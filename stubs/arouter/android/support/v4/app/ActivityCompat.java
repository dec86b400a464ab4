// Stand-in for the support-library ActivityCompat that arouter-api 1.5.2 starts its activity routes with (a jetified build maps it to AndroidX).
package android.support.v4.app;

/**
 * ARouter calls the static startActivity(Context, Intent, Bundle) and
 * startActivityForResult(Activity, Intent, int, Bundle) through this name; the AndroidX class answers both.
 */
public class ActivityCompat extends androidx.core.app.ActivityCompat {

    protected ActivityCompat() {
    }
}

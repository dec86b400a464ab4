// Stand-in for the third-party payment SDK's entry (pay.Pay); the SDK is not served. No payment is made.
package pay;

import android.app.Activity;

public class Pay {
    /** The SDK would open its payment screen for the order; the stand-in opens nothing, so the order stays unpaid. */
    public static void startPay(Activity activity, String payInfoJson) {
    }
}

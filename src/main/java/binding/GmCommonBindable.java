package binding;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ralvador.ads.sdk.gm.AdsDataSource;

import java.util.List;

/**
 * An ad view that can show a native ad of the GroMore mediation: it binds the ad's data and
 * registers the views that take clicks.
 */
public interface GmCommonBindable {

    void bindGmCommonData(AdsDataSource dataSource, TTNativeAd ad, List<View> clickViews, List<View> creativeViews);
}

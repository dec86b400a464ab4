// Stand-in for ActivityRouter (com.github.mzule.activityrouter:activityrouter): a route served by a method instead of an activity.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}

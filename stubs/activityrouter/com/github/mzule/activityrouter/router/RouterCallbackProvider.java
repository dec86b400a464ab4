// Stand-in for ActivityRouter (com.github.mzule.activityrouter:activityrouter): an Application that gives the default RouterCallback.
package com.github.mzule.activityrouter.router;

public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}

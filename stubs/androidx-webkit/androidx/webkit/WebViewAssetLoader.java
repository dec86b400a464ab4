// Stand-in for androidx.webkit's WebViewAssetLoader (Google's Maven only; Cordova's SystemWebViewClient builds one):
// answers requests of its domain whose path starts with a registered prefix through that prefix's handler.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {

    private final String domain;
    private final boolean httpAllowed;
    private final List<String> paths;
    private final List<PathHandler> handlers;

    private WebViewAssetLoader(String domain, boolean httpAllowed, List<String> paths, List<PathHandler> handlers) {
        this.domain = domain;
        this.httpAllowed = httpAllowed;
        this.paths = paths;
        this.handlers = handlers;
    }

    /** The answer of the first handler whose prefix the path starts with (given the rest of the path), else null. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        boolean scheme = "https".equals(url.getScheme()) || (httpAllowed && "http".equals(url.getScheme()));
        if (!scheme || !domain.equals(url.getAuthority()) || url.getPath() == null) {
            return null;
        }
        for (int i = 0; i < paths.size(); i++) {
            if (url.getPath().startsWith(paths.get(i))) {
                WebResourceResponse response = handlers.get(i).handle(url.getPath().substring(paths.get(i).length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    public static final class Builder {
        private String domain = "appassets.androidplatform.net";
        private boolean httpAllowed;
        private final List<String> paths = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        public Builder addPathHandler(String path, PathHandler handler) {
            paths.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(domain, httpAllowed, paths, handlers);
        }
    }
}

package com.ralvador.news.cordova.plugin;

import com.ralvador.library.ui.view.WebTitleViewInterface;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/** The page's title bar: "setTitle" [title] sets its text, "showBreak" [true|false] shows or hides its close button. */
public class NavigationPlugin extends CordovaPlugin {

    private final WebTitleViewInterface titleView;

    public NavigationPlugin(WebTitleViewInterface titleView) {
        this.titleView = titleView;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if ("setTitle".equals(action)) {
            titleView.setText(args.optString(0, ""));
        } else if ("showBreak".equals(action)) {
            titleView.showBreakView(args.optBoolean(0));
        } else {
            return false;
        }
        callbackContext.success();
        return true;
    }
}

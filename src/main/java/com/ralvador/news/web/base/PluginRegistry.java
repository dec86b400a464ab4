package com.ralvador.news.web.base;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.web.plugins.CloseWebViewPlugin;
import com.ralvador.news.web.plugins.HideLoadingPlugin;
import com.ralvador.news.web.plugins.PlayPlugin;
import com.ralvador.news.web.plugins.StartBrowserPlugin;
import com.ralvador.news.web.plugins.UpdateTitlePlugin;
import com.ralvador.news.web.plugins.WebSchemePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge plugins of one web page. A screen registers plugins, or just the listener of a
 * standard plugin; a page's call goes to the plugin that names its action.
 */
public class PluginRegistry {
    private final WebviewWrapper wrapper;
    private final PluginContext pluginContext;
    private final List<IWebviewPlugin> plugins = new ArrayList<>();

    public PluginRegistry(WebviewWrapper wrapper, PluginContext pluginContext) {
        this.wrapper = wrapper;
        this.pluginContext = pluginContext;
    }

    public PluginRegistry register(IWebviewPlugin plugin) {
        if (plugin != null) {
            plugins.add(plugin);
        }
        return this;
    }

    public PluginRegistry register(StartBrowserPlugin.StartBrowserListener listener) {
        return register(new StartBrowserPlugin(wrapper, pluginContext, listener));
    }

    public PluginRegistry register(HideLoadingPlugin.HideLoadingListener listener) {
        return register(new HideLoadingPlugin(wrapper, pluginContext, listener));
    }

    public PluginRegistry register(PlayPlugin.PlayListener listener) {
        return register(new PlayPlugin(wrapper, pluginContext, listener));
    }

    public PluginRegistry register(CloseWebViewPlugin.CloseWebViewListener listener) {
        return register(new CloseWebViewPlugin(wrapper, pluginContext, listener));
    }

    public PluginRegistry register(UpdateTitlePlugin.UpdateTitleListener listener) {
        return register(new UpdateTitlePlugin(wrapper, pluginContext, listener));
    }

    public List<IWebviewPlugin> getPlugins() {
        return plugins;
    }

    /** The first plugin registered for the action, null when none. */
    public IWebviewPlugin getPlugin(String action) {
        for (IWebviewPlugin plugin : plugins) {
            for (String name : plugin.getActionNames()) {
                if (name.equals(action)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /** Hands the page's call to its plugin; false when no plugin takes the action. */
    public boolean handle(String action, JSONObject jo, CallBackFunction callback) {
        IWebviewPlugin plugin = getPlugin(action);
        if (plugin == null) {
            return false;
        }
        plugin.handleAction(action, jo, callback);
        return true;
    }

    /** True when a scheme plugin opened the link itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (IWebviewPlugin plugin : plugins) {
            if (plugin instanceof WebSchemePlugin && ((WebSchemePlugin) plugin).shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        return false;
    }
}

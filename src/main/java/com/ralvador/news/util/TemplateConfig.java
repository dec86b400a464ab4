package com.ralvador.news.util;

/** Whether article pages are rendered from the cached page template. */
public class TemplateConfig {

    public static boolean isTemplateEnabled() {
        return PreferenceUtils.getBoolean("template_enabled", true);
    }
}

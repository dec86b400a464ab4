package com.ralvador.lib

/**
 * The app's look: the chosen UI mode (0 follow the system, 1 day, 2 night), whether the current
 * look is night, and the downloaded theme template (its folder and files) when one is in use.
 */
object ThemeConfig {

    private var uiMode = 0

    @JvmStatic
    var isNightMode = false

    /** The template's files; a theme template is in use when there are any. */
    private var templateFiles: List<String>? = null

    @JvmStatic
    var templateDir: String? = null

    /** Web pages draw over the theme's background instead of their own. */
    @JvmStatic
    var transparentWebBackground = false

    @JvmStatic
    val isCustomTheme: Boolean
        get() = !templateFiles.isNullOrEmpty()

    @JvmStatic
    fun getUiMode(): Int = uiMode

    @JvmStatic
    fun setUiMode(mode: Int) {
        uiMode = mode
    }

    @JvmStatic
    fun setTemplateFiles(files: List<String>?) {
        templateFiles = files
    }
}

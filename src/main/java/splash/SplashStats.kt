package splash

/** The splash screen's load report: done once the report request has answered (or failed). */
object SplashStats {

    @Volatile
    @JvmStatic
    var reportDone: Boolean = false
        private set

    @JvmStatic
    fun onReportDone() {
        reportDone = true
    }
}

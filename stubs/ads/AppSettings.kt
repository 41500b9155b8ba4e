// Stand-in for the ads SDK's AppSettings singleton; it carries no settings.
package ads

class AppSettings {
    companion object {
        private val settings = AppSettings()

        fun getInstance(): AppSettings = settings
    }
}

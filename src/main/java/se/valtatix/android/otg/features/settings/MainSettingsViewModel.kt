package se.valtatix.android.otg.features.settings

/** The main settings screen's model; the company web app's pages open from there. */
class MainSettingsViewModel {
    companion object {
        /** The company web app's page of an extension: add the extension's key and the page's path. */
        const val BASE_WEBAPP_EXTENSIONS_URL = "https://app.valtatix.se/extensions/"
    }
}

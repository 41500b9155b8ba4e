// Stand-in for the SDK's configuration keys: each entry's key is its name in lower case.
package config

enum class PaywallPlacement {
    RATE_TYPE, VALIDATION_MODE, SUPPORT_EMAIL, SUPPORT_EMAIL_VIP, RATE_MAX_COUNT,
    AD_UNIT_BANNER, AD_UNIT_INTERSTITIAL, AD_UNIT_NATIVE, AD_UNIT_REWARDED, AD_UNIT_EXIT_BANNER, AD_UNIT_EXIT_NATIVE,
    RELAUNCH_INTERVAL, RELAUNCH_TYPE, SESSION_INTERVAL, TYPE, MAIN_SKU, TERMS_URL, PRIVACY_URL, TRACKING_ENABLED,
    ONE_TIME, ONETIME_OFFER_STRIKETHROUGH, ADS_PROVIDER, AD_UNIT_APPLOVIN_MREC, GO_PREMIUM, RESTORE;

    val key: String get() = name.lowercase()

    enum class RateType { THUMBSUP }

    enum class PlacementType { SESSION }
}

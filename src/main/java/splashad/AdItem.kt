package splashad

/** The ad item that SplashAdController shows: the ad facade's item. */
typealias AdItem = ad.AdItem

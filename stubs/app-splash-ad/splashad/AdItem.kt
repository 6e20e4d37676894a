/* Stand-in for the app's splash-ad front (package splashad, missing from the first commit): the ad item that
 * SplashAdController shows is the ad facade's item. */
package splashad

typealias AdItem = ad.AdItem

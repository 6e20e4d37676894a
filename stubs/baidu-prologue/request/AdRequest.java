/* Stand-in for Baidu's prologue splash-ad SDK (com.baidu.prologue, com.baidu.sdk.container, its request type; not
 * served, ad SDKs are not rebuilt): without the ad network it never loads an ad, every load answers "no ad". */
package request;

/** Extra parameters of an ad request (placement size, user tags); none are needed without the ad network. */
public class AdRequest {
}

/* Stand-in for the app's share service interface under the name its implementation declares (share.ShareProvider,
 * package absent from the first commit): the share service share.ShareHelper that the registrar binds. */
package share;

public interface ShareProvider extends ShareHelper {
}

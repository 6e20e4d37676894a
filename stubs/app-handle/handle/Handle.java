/* Stand-in for the app's handle type handle.Handle (package absent from the first commit), which
 * app.wrap.HandleHolder holds and hands back; nothing in the tree says more of it. */
package handle;

public class Handle {
}

/* Stand-in for ExoPlayer's transfer listener (minified ds0.u_2, not on the class path): told of a data source's
 * transfers; it declares nothing the app calls. */
package ds0;

public interface u_2 {
}

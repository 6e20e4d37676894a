/* Stand-in for the mini-program host's main adaptation interface (package adaptation, absent from the first commit):
 * what the host asks of the app. The host is not here and asks nothing; app.provider.AdapterProvider supplies it. */
package adaptation;

public interface SwanAdapter {
}

/* Stand-in for one of the mini-program host's adaptation interfaces (package adapter, absent from the first commit;
 * the host's five renamed as PrimaryAdapter): what the host asks of the app through it. The host is not here and asks
 * nothing; app.provider.AdapterProvider supplies it. */
package adapter;

public interface PrimaryAdapter {
}

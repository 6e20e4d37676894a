/* Stand-in for the React Native debugger's inspector host inspector.InspectorHost (package absent from the first
 * commit): the host a dev-support manager hands the JS inspector; here there is no inspector, so it declares nothing. */
package inspector;

public interface InspectorHost {
}

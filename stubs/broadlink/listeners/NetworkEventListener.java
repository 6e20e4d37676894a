/* Stand-in for the Broadlink IoT SDK's network-state listener (the SDK interface renamed into package listeners). */
package listeners;

public interface NetworkEventListener {
    void onNetworkChanged(boolean available);
}

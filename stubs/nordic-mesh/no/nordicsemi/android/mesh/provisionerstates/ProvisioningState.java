/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): the provisioning steps and their codes. */
package no.nordicsemi.android.mesh.provisionerstates;

public abstract class ProvisioningState {
    public enum States {
        PROVISIONING_INVITE(0),
        PROVISIONING_CAPABILITIES(1),
        PROVISIONING_START(2),
        PROVISIONING_PUBLIC_KEY_SENT(3),
        PROVISIONING_PUBLIC_KEY_RECEIVED(4),
        PROVISIONING_INPUT_COMPLETE(5),
        PROVISIONING_CONFIRMATION_SENT(6),
        PROVISIONING_CONFIRMATION_RECEIVED(7),
        PROVISIONING_RANDOM_SENT(8),
        PROVISIONING_RANDOM_RECEIVED(9),
        PROVISIONING_DATA_SENT(10),
        PROVISIONING_COMPLETE(11),
        PROVISIONING_FAILED(12),
        PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING(13);

        private final int state;

        States(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}

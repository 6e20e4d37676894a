/* Stand-in for the Nordic nRF Mesh library (no.nordicsemi.android.mesh, not served): a provisioner of the network (its UUID, unicast address, the account it belongs to, whether it is the one in use). */
package no.nordicsemi.android.mesh;

public class Provisioner {
    private final String provisionerUuid;
    private Integer provisionerAddress;
    private String provisionerDumiId;
    private boolean lastSelected;

    public Provisioner(String provisionerUuid, Integer provisionerAddress) {
        this.provisionerUuid = provisionerUuid;
        this.provisionerAddress = provisionerAddress;
    }

    public String getProvisionerUuid() {
        return provisionerUuid;
    }

    public Integer getProvisionerAddress() {
        return provisionerAddress;
    }

    public void setProvisionerAddress(Integer provisionerAddress) {
        this.provisionerAddress = provisionerAddress;
    }

    public String getProvisionerDumiId() {
        return provisionerDumiId;
    }

    public void setProvisionerDumiId(String provisionerDumiId) {
        this.provisionerDumiId = provisionerDumiId;
    }

    public boolean isLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(boolean lastSelected) {
        this.lastSelected = lastSelected;
    }
}

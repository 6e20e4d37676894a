package model;

/**
 * One family of the user's family list.
 */
public class FamilyBaseInfo {
    private DeviceRuntime familyInfo;

    public DeviceRuntime getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(DeviceRuntime familyInfo) { this.familyInfo = familyInfo; }
}

package model;

import java.util.ArrayList;
import java.util.List;

/**
 * All of an IoT family: its information, rooms, endpoints, devices and sub-devices.
 */
public class FamilyDetail {
    private DeviceRuntime familyInfo;
    private List<AppPaths> roomList = new ArrayList<>();
    private List<EndPoint> endpointList = new ArrayList<>();
    private List<DeviceInfo> deviceList = new ArrayList<>();
    private List<DeviceInfo> subDeviceList = new ArrayList<>();

    public DeviceRuntime getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(DeviceRuntime familyInfo) { this.familyInfo = familyInfo; }
    public List<AppPaths> getRoomList() { return roomList; }
    public List<EndPoint> getEndpointList() { return endpointList; }
    public List<DeviceInfo> getDeviceList() { return deviceList; }
    public List<DeviceInfo> getSubDeviceList() { return subDeviceList; }
}

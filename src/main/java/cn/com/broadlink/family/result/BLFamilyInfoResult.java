package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

import model.AppPaths;
import model.DeviceRuntime;

/**
 * The answer to creating or changing a family: its information and rooms.
 */
public class BLFamilyInfoResult extends BLBaseResult {
    private DeviceRuntime familyInfo;
    private List<AppPaths> roomInfos = new ArrayList<>();

    public DeviceRuntime getFamilyInfo() { return familyInfo; }
    public void setFamilyInfo(DeviceRuntime familyInfo) { this.familyInfo = familyInfo; }
    public List<AppPaths> getRoomInfos() { return roomInfos; }
}

package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

/**
 * The answer to managing a family's rooms: the family's new version.
 */
public class BLManageRoomResult extends BLBaseResult {
    private String familyVersion;

    public String getFamilyVersion() { return familyVersion; }
    public void setFamilyVersion(String familyVersion) { this.familyVersion = familyVersion; }
}

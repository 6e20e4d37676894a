package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

/**
 * The answer to adding, changing or removing an endpoint: the family's new version and the endpoint's id.
 */
public class BLModuleControlResult extends BLBaseResult {
    private String version;
    private String moduleId;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
}

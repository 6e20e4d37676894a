package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

import model.FamilyBaseInfo;

/**
 * The user's family list.
 */
public class BLFamilyBaseInfoListResult extends BLBaseResult {
    private List<FamilyBaseInfo> infoList = new ArrayList<>();

    public List<FamilyBaseInfo> getInfoList() { return infoList; }
}

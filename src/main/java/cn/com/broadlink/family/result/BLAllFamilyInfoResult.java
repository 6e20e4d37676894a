package cn.com.broadlink.family.result;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

import model.FamilyDetail;

/**
 * All the information of the families asked for.
 */
public class BLAllFamilyInfoResult extends BLBaseResult {
    private List<FamilyDetail> allInfos = new ArrayList<>();

    public List<FamilyDetail> getAllInfos() { return allInfos; }
}

/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

public interface IBNProfessionalNaviSettingManager {
    void setStartByFullView(boolean fullView);

    void setGuideViewMode(int mode);

    void enableRouteSearch(boolean enable);

    void enableRouteSort(boolean enable);

    void setRealRoadCondition(boolean enable);
}

/*
 * Collects analytics for the home page and nearby screens: event URL constants, version and
 * trigger labels, and static report methods. Most methods send through StatisticsUtil, with either
 * a null map or a map of XCategory and extN keys. The GetList events go through reportUrlEvent
 * instead, which posts a JSON body of url and params to NetworkConstants.STATISTICS_API with
 * HttpClient. The only mutable state is currentTabName, which reportTabScrolledVertically reads to
 * decide whether to report.
 */
package com.baidu.duer.superapp.core.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import http.ApiRequest;
import http.HttpClient;
import app.request.JsonRequest;
import app.request.NetworkConstants;

public class HomeStatistics {

    //click
    public static final String quavoZaClickedUrl = "evnonex://appserver/app_home/QuavoZaClickedV2";
    public static final String cardClickedUrl = "evnonex://appserver/app_home/CardClicked";
    public static final String clickCardUrl = "evnonex://appserver/app_home/ClickCard";
    public static final String clickDeviceSettingUrl = "evnonex://appserver/app_home/ClickDeviceSetting";
    public static final String homePageActionUrl = "evnonex://appserver/app_home/HomePageAction";
    public static final String singleRowClickUrl = "evnonex://GetList/SingleRow/Click";
    public static final String carouselBannerClickUrl = "evnonex://GetList/CarouselBanner/Click";
    public static final String smartCaptureClickUrl = "evnonex://GetList/SmartCapture/Click";
    public static final String smartCapturePreviewUrl = "evnonex://GetList/SmartCapture/ClickPreview";

    // page
    public static final String parentControlPageShownUrl = "evnonex://appserver/parent_control/PageShown";
    public static final String searchClickedUrl = "evnonex://appserver/app_home/SearchClicked";
    public static final String hyperLinkPopWindowUrl = "evnonex://appserver/app_home/HyperLinkPopWindow";
    public static final String homeTabDisplayedUrl = "evnonex://appserver/app_home/TabDisplayed";
    public static final String quavoZaScrolledUrl = "evnonex://appserver/app_home/QuavoZaScrolledHorizontally";
    public static final String tabPageScrolledUrl = "evnonex://appserver/app_home/TabPageScrolledVertically";
    public static final String enterIotPageUrl = "evnonex://appserver/EnterIotPage";

    public static final String skillTabClickedUrl = "evnonex://app_core/SkillTabClicked";
    public static final String vipTabClickedUrl = "evnonex://app_core/VipTabClicked";
    public static final String iotTabClickedUrl = "evnonex://app_core/IotTabClicked";
    public static final String mallTabClickedUrl = "evnonex://app_core/MallTabClicked";
    public static final String centerTabClickedUrl = "evnonex://app_core/CenterTabClicked";
    public static final String communityTabClickedUrl = "evnonex://app_core/CommunityTabClicked";

    public static final String resourceLinkSuccessUrl = "evnonex://app_core/ResourceLinkClickedSuccess";

    public static final String observerToVideoCallUrl = "evnonex://app_core/ObserverToVideoCall";
    public static final String voiceVideoCallIncomingUrl = "evnonex://app_core/VoiceAndVideoCallIncoming";
    public static final String voiceVideoCallOutgoingUrl = "evnonex://app_core/VoiceAndVideoCallOutgoing";


    //回家即看
    public static final String goHomeStartLinkUrl ="evnonex://GetList/GoHomeAndSee/StartLink";
    public static final String goHomeLinkSucceededUrl = "evnonex://GetList/GoHomeAndSee/LinkSucceeded";
    public static final String goHomeStartVideoCallUrl = "evnonex://GetList/GoHomeAndSee/StartVideoCall";

    public static final String parentControlDisplayedUrl = "evnonex://app_core/ParentControlDisplayed";

    /**
     * reportTabScrolledVertically reads this value. It starts empty, so no vertical scroll is
     * reported until it equals 探索 or 推荐.
     */
    public static String currentTabName = "";

    /**
     * This sends the app_core ParentControlDisplayed event, which is a separate event from the one
     * reportParentControlPageShown sends under appserver/parent_control.
     */
    public static void reportParentControlDisplayed(){
        StatisticsUtil.onEvent(parentControlDisplayedUrl,null);
    }

    //family
    public static final String messageCenterDisplayedUrl = "evnonex://app_core/MessageCenterDisplayed";
    public static final String deviceSettingClickedUrl = "evnonex://app_core/DeviceSettingClicked";
    public static final String netdiskDisplayedUrl = "evnonex://app_core/NetdiskDisplayed";
    public static final String remoteControlUrl = "evnonex://app_core/RemoteControl";

    //保安
    public static final String securityAidesDisplayedUrl = "evnonex://app_core/SecurityAidesDisplayed";
    public static final String familyPhotoDisplayedUrl = "evnonex://app_core/FamilyPhotoDisplayed";

    // 家长控制
    public static final String contactsDisplayedUrl = "evnonex://app_core/ContactsDisplayed";

    // 搜索
    public static final String searchDisplayedUrl = "evnonex://app_core/SearchDisplayed";

    /**
     * These are the values used for the version key of the GetList smart-capture and go-home
     * events.
     */
    public static final String versionV1 = "V1";
    public static final String versionV2 = "V2";

    /**
     * These labels fill the trigger key that reportGoHomeStartLink and reportGoHomeLinkSucceeded
     * send.
     */
    public static final String triggerClick = "Click";//首页点击入口
    public static final String triggerAuto = "Auto";//回家即应
    public static final String triggerEnterDeviceList = "EnterDeviceList";//进入设备列表页
    public static final String triggerClickBindDevice = "ClickBindDevice";//绑定设备列表页  绑定设备按钮点击
    public static final String triggerAddMember = "AddMember";//给新添加的成员观测
    public static final String triggerPullDown = "PullDown";//分享设备至亲情圈，然后下拉亲情圈触发
    public static final String triggerClickEntrance = "ClickEntrance";//设备设置页回家即应的入口点击 单设备入口
    public static final String triggerDeviceSetting = "DeviceSetting";//设备设置页回家即应的快捷接入 跟上面点击入口不同，这个是一种触发动作
    public static final String triggerFirmwareUpdate = "FirmwareUpdate";//设备升级导致的触发
    public static final String triggerDeviceNoNetwork = "DeviceNoNetwork";//设备断网导致的触发
    public static final String triggerVoiceCmdBoot = "VoiceCmdBoot";//语音指令导致的触发

    // Index 埋点
    public static void reportTabClick(String tabName) {
        // A switch on a String throws NullPointerException when tabName is null, and a name with
        // no matching case sends nothing. For example, "商城" sends mallTabClickedUrl, while "首页"
        // sends no event.
        switch (tabName) {
            case "智能家居": {
                StatisticsUtil.onEvent(iotTabClickedUrl, null);
                break;
            }
            case "商城": {
                StatisticsUtil.onEvent(mallTabClickedUrl, null);
                break;
            }
            case "技能": {
                StatisticsUtil.onEvent(skillTabClickedUrl, null);
                break;
            }
            case "社区": {
                StatisticsUtil.onEvent(communityTabClickedUrl, null);
                break;
            }
            case "会员": {
                StatisticsUtil.onEvent(vipTabClickedUrl, null);
                break;
            }
            case "我的": {
                StatisticsUtil.onEvent(centerTabClickedUrl, null);
                break;
            }
        }
    }

    /**
     * This goes to clickCardUrl, not to cardClickedUrl. reportCardClick sends cardClickedUrl
     * through reportUrlEvent instead.
     */
    public static void reportHomeCardClick(String card, String action) {
        HashMap<String, String> param = new HashMap<>();
        param.put("XCategory", "首页卡片点击");
        param.put("ext0", card);
        param.put("ext1", action);
        StatisticsUtil.onEventWithExtras(clickCardUrl, null, param);
    }

    /**
     * devicesInfo is passed as the second argument and param as the extras, together with the
     * false flag that reportHomePageAction also passes.
     */
    public static void reportDeviceSettingClick(String ext0, Map<String, Object> devicesInfo) {
        HashMap<String, String> param = new HashMap<>();
        param.put("ext0", ext0);
        param.put("XCategory", "首页设备设置");
        StatisticsUtil.onEventWithExtrasAndFlag(clickDeviceSettingUrl, devicesInfo, param, false);
    }


    public static void reportHomePageAction(String ext0, String ext1) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("XCategory", "首页行为");
        parms.put("ext0", ext0);
        // ext0 is always put, even when null, but ext1 appears only when it is non-null.
        if (ext1 != null) {
            parms.put("ext1", ext1);
        }
        StatisticsUtil.onEventWithExtrasAndFlag(homePageActionUrl, null, parms, false);

    }

    public static void reportSearchClick() {
        StatisticsUtil.onEvent(searchClickedUrl, null);
    }

    /**
     * configId and url are both put even when null.
     */
    public static void reportHyperLinkPopWindow(String configId, String url) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("XCategory", "超链接弹窗");
        parms.put("ext0", configId);
        parms.put("ext1", url);
        StatisticsUtil.onEventWithExtras(hyperLinkPopWindowUrl, null, parms);
    }

    public static void reportHomeTabDisplayed(String tabName) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("ext0", tabName);
        parms.put("XCategory", "首页横滑tab");
        StatisticsUtil.onEventWithExtras(homeTabDisplayedUrl, null, parms);
    }

    public static void reportQuavoZaScrolled() {
        StatisticsUtil.onEvent(quavoZaScrolledUrl, null);
    }

    /**
     * Unlike the other map-building methods, this passes its map as onEvent's second argument
     * instead of using onEventWithExtras.
     */
    public static void reportQuavoZaClick(String ext0, String ext1, String ext2) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("ext0", ext0);
        parms.put("ext1", ext1);
        parms.put("ext2", ext2);
        parms.put("XCategory", "首页金刚位");
        StatisticsUtil.onEvent(quavoZaClickedUrl, parms);
    }

    public static void reportTabScrolledVertically() {
        // TextUtils.equals accepts a null currentTabName and then simply returns false, so no
        // report is sent.
        if (TextUtils.equals(currentTabName, "探索") || TextUtils.equals(currentTabName, "推荐")) {
            StatisticsUtil.onEvent(tabPageScrolledUrl, null);
        }
    }

    public static void reportEnterIotPage(String extro) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("XCategory", "IOT整体点击");
        // With a null extro, only XCategory is sent.
        if (extro != null) {
            parms.put("ext0", extro);
        }
        StatisticsUtil.onEventWithExtras(enterIotPageUrl, null, parms);
    }

    /**
     * LinkedHashMap keeps the insertion order, position through cardTitle, when reportUrlEvent
     * iterates the entries.
     */
    public static void reportSingleRowClick(String position, String url, String tabName, String cardId, String cardTitle) {
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("position", position);
        parms.put("url", url);
        parms.put("tabName", tabName);
        parms.put("cardId", cardId);
        parms.put("cardTitle", cardTitle);
        reportUrlEvent(singleRowClickUrl, parms);
    }

    public static void reportCarouselBannerClick(String url, String tabName, String cardId, String cardTitle) {
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("url", url);
        parms.put("tabName", tabName);
        parms.put("cardId", cardId);
        parms.put("cardTitle", cardTitle);
        reportUrlEvent(carouselBannerClickUrl, parms);
    }

    /**
     * For example, versionV2 produces the body {"url": smartCaptureClickUrl, "params": {"version":
     * "V2"}}; reportSmartCapturePreviewClick builds the same shape with the preview URL.
     */
    public static void reportSmartCaptureClick(String version) {
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("version", version);
        reportUrlEvent(smartCaptureClickUrl, parms);
    }
    public static void reportSmartCapturePreviewClick(String version) {
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("version", version);
        reportUrlEvent(smartCapturePreviewUrl, parms);
    }

    //回家即看
    public static void reportGoHomeStartLink(String version,String trigger) {
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("version", version);
        parms.put("trigger",trigger);
        reportUrlEvent(goHomeStartLinkUrl, parms);
    }

    public static void reportGoHomeLinkSucceeded(String version,String trigger){
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("version", version);
        parms.put("trigger",trigger);
        reportUrlEvent(goHomeLinkSucceededUrl,parms);
    }

    /**
     * Only version is sent here; unlike the two link reports, this one has no trigger.
     */
    public static void reportVideoCallStart(String version){
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("version", version);
        reportUrlEvent(goHomeStartVideoCallUrl,parms);
    }

    public static void reportCardClick(String name, String link, String info) {
        Map<String, String> parms = new LinkedHashMap<>();
        parms.put("name", name);
        parms.put("link", link);
        parms.put("info", info);
        reportUrlEvent(cardClickedUrl, parms);
    }

    /**
     * Builds a String-typed JsonRequest with no third argument and sets its body to {"url": url,
     * "params": {...}}. A null params map still yields an empty params object, so the body always
     * has both keys.
     */
    public static void reportUrlEvent(String url, Map<String, String> params) {
        ApiRequest request = new JsonRequest<String>(String.class, NetworkConstants.STATISTICS_API, null);
        JSONObject urlRequest = new JSONObject();
        JSONObject paramsReq = new JSONObject();
        urlRequest.put("url", url);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries whose key is null are skipped, but null values are still copied into
                // paramsReq.
                if (param.getKey() != null) {
                    paramsReq.put(param.getKey(), param.getValue());
                }
            }
        }
        urlRequest.put("params", paramsReq);
        request.setBody(urlRequest.toJSONString());
        // The request is handed to the shared HttpClient, and nothing in this method reads the
        // response.
        HttpClient.getInstance().send(request);
    }

    // family埋点
    public static void reportMessageCenterDisplayed(){
        // Each of the family, security, parent-control and search reports below sends only its
        // fixed URL, with a null map.
        StatisticsUtil.onEvent(messageCenterDisplayedUrl,null);
    }

    public static void reportDeviceSettingClicked(){
        StatisticsUtil.onEvent(deviceSettingClickedUrl,null);
    }

    public static void reportNetdiskDisplayed(){
        StatisticsUtil.onEvent(netdiskDisplayedUrl,null);
    }

    public static void reportRemoteControl(){
        StatisticsUtil.onEvent(remoteControlUrl,null);
    }

    // 保安埋点
    public static void reportSecurityAidesDisplayed(){
        StatisticsUtil.onEvent(securityAidesDisplayedUrl,null);

    }

    public static void reportFamilyPhotoDisplayed(){
        StatisticsUtil.onEvent(familyPhotoDisplayedUrl,null);

    }

    //家长控制
    public static void reportParentControlPageShown(){
        StatisticsUtil.onEvent(parentControlPageShownUrl,null);
    }

    public static void reportContactsDisplayed(){
        StatisticsUtil.onEvent(contactsDisplayedUrl,null);
    }

    //搜索
    public static void reportSearchDisplayed(){
        StatisticsUtil.onEvent(searchDisplayedUrl,null);

    }

    public static void reportResourceLinkSuccess(){
        StatisticsUtil.onEvent(resourceLinkSuccessUrl,null);
    }

    /**
     * Incoming and outgoing calls are reported under separate URLs, and neither one carries
     * parameters.
     */
    public static void reportVoiceVideoCallIncoming(){
        StatisticsUtil.onEvent(voiceVideoCallIncomingUrl,null);
    }

    public static void reportVoiceVideoCallOutgoing(){
        StatisticsUtil.onEvent(voiceVideoCallOutgoingUrl,null);
    }

    public static void reportObserverToVideoCall(){
        StatisticsUtil.onEvent(observerToVideoCallUrl,null);
    }
}

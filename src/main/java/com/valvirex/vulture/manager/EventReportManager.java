/*
 * Builds analytics events and sends them as JSON through the REST accessor. Each report method
 * fills a report object with its own fields. Most then pass it to reportEvent, which adds shared
 * device and version details via fillBasicInformation, wraps it in a CollectionReport naming the
 * target collection, serializes it, logs it and hands the string to RestApiAccessor.reportEvent.
 * reportShareEvent builds and sends its envelope itself. Between calls the class keeps only the
 * accessor and context given at construction.
 */
package com.valvirex.vulture.manager;

import android.content.Context;
import android.log.L;
import android.os.Build;

import com.valvirex.vulture.manager.report.AppStatusReport;
import com.valvirex.vulture.manager.report.BaseContent;
import com.valvirex.vulture.manager.report.CmrShareReport;
import com.valvirex.vulture.manager.report.CollectionReport;
import com.valvirex.vulture.manager.report.OperationActivityReport;
import com.valvirex.vulture.manager.report.PromotionReport;
import com.valvirex.vulture.manager.report.ShareReport;
import com.valvirex.vulture.manager.report.UpgradeReport;
import com.valvirex.vulture.manager.report.VerficationCodeReport;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.utils.DeviceInfoUtils;
import com.valvirex.vulture.utils.JsonUtil;

public class EventReportManager {

    /**
     * Destination for every serialized event; each report method ends in a call to its
     * reportEvent.
     */
    private RestApiAccessor mRestApiAccessor;
    private Context mContext;

    public EventReportManager(RestApiAccessor restApiAccessor, Context context) {
        this.mRestApiAccessor = restApiAccessor;
        this.mContext = context;
    }

    public void reportPromotion(String type, long deviceId, long uid, String msgId) {
        PromotionReport promotionReport = new PromotionReport();
        promotionReport.setType(type);
        promotionReport.setDeviceid(deviceId);
        promotionReport.setUserid(uid);
        promotionReport.setMsgid(msgId);
        reportEvent("system_notice_statistics", promotionReport);
    }

    public void reportOperationActivity(String biztype, String type, long deviceId, long uid, String msgId) {
        OperationActivityReport promotionReport = new OperationActivityReport();
        promotionReport.setBiztype(biztype);
        promotionReport.setType(type);
        promotionReport.setDeviceid(deviceId);
        promotionReport.setUserid(uid);
        promotionReport.setMsgid(msgId);
        // Goes to the same collection as reportPromotion; the added biztype field is what sets the
        // two apart in the payload.
        reportEvent("system_notice_statistics", promotionReport);
    }

    public void reportUpgradeEvent(String type, long deviceId, long uid) {
        UpgradeReport upgradeReport = new UpgradeReport();
        upgradeReport.setType(type);
        upgradeReport.setDeviceid(deviceId);
        upgradeReport.setUserid(uid);
        reportEvent("system_upgrade_statistics", upgradeReport);
    }

    public void reportVerificationCodeEvent(String biztype, String promotedway, String action, String phoneNumber) {
        VerficationCodeReport verficationCodeReport = new VerficationCodeReport();
        verficationCodeReport.setBiztype(biztype);
        verficationCodeReport.setAction(action);
        verficationCodeReport.setPhonenumber(phoneNumber);
        verficationCodeReport.setPromotedway(promotedway);
        // No device or user id is set here; the phone number is the only identity field before the
        // basic info is added.
        reportEvent("verification_code_statistics", verficationCodeReport);
    }

    public void reportAppStatus(String status, long deviceId, long uid) {
        AppStatusReport appStatusReport = new AppStatusReport();
        appStatusReport.setStatus(status);
        appStatusReport.setDeviceid(deviceId);
        appStatusReport.setUserid(uid);
        reportEvent("app_status_statistics", appStatusReport);
    }

    public void reportCmrShare(String nemoId, String nemoNumber, long deviceId, long uid) {
        // The constructor takes the values in this order: nemoId, nemoNumber, deviceId, uid.
        CmrShareReport cmrShareReport = new CmrShareReport(nemoId, nemoNumber, deviceId, uid);
        reportEvent("app_cloud_meeting_room_sharing", cmrShareReport);
    }

    public void reportShareEvent(String share_type, long deviceId, long uid, String url) {
        // Share type and URL go in a nested Detail object rather than on the report itself.
        ShareReport.Detail detail = new ShareReport.Detail();
        detail.setShare_type(share_type);
        detail.setShare_url(url);

        // This report skips fillBasicInformation: version is "1" rather than "1.0", device fields
        // come straight from Build, and IMEI, OS API level, resolution and serial are never set.
        ShareReport shareReport = new ShareReport();
        shareReport.setDetail(detail);
        shareReport.setDeviceid(deviceId);
        shareReport.setUid(uid);
        shareReport.setVersion("1");
        shareReport.setTimestamp(System.currentTimeMillis());
        shareReport.setClient_version_code(CallApplication.getVersionCode());
        shareReport.setMf(Build.MANUFACTURER);
        shareReport.setModel(Build.MODEL);
        shareReport.setOsversion(Build.VERSION.RELEASE);

        CollectionReport collectionReport = new CollectionReport();
        collectionReport.setCollection("share_activity");
        collectionReport.setContent(shareReport);

        // Same serialize, log and send steps as reportEvent, repeated here because this method
        // does not call it.
        String message = JsonUtil.toJson(collectionReport);
        L.d(message);
        mRestApiAccessor.reportEvent(message);
    }


    private void reportEvent(String collection, BaseContent content) {
        // Basic info is filled before wrapping, so the serialized content carries the timestamp of
        // this call and the device fields.
        fillBasicInformation(content);
        CollectionReport collectionReport = new CollectionReport();
        collectionReport.setCollection(collection);
        collectionReport.setContent(content);

        String message = JsonUtil.toJson(collectionReport);
        L.d(message);
        mRestApiAccessor.reportEvent(message);
    }

    /**
     * fill basic info to content
     *
     * @param content
     */
    private void fillBasicInformation(BaseContent content) {
        // Device details come from DeviceInfoUtils here, whereas reportShareEvent reads Build
        // directly.
        DeviceInfoUtils.DeviceInfo deviceInfo = DeviceInfoUtils.getDeviceInfo();
        content.setVersion("1.0");
        content.setTimestamp(System.currentTimeMillis());
        content.setClient_version_code(CallApplication.getVersionCode());
        content.setMf(deviceInfo.getManufacturer());
        content.setModel(deviceInfo.getModel());
        content.setOsversion(deviceInfo.getOs());
        content.setOsapi(deviceInfo.getApi());
        content.setImei(deviceInfo.getImei());
        // Resolution is width, "*", height; for example, width 1080 and height 1920 give
        // "1080*1920".
        content.setRl(deviceInfo.getScreenWidth() + "*" + deviceInfo.getScreenHeight());
        content.setSn(deviceInfo.getSn());
    }

}

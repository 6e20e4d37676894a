/*
 * Holds server-provided configuration strings, mostly host names and page addresses, plus a
 * numeric id. Each field sits behind a plain getter and setter that neither checks nor converts
 * the value. The object crosses a Parcel through Java serialization of the whole instance, and
 * CREATOR reads it back with readSerializable and a cast. A new field has to go into the field
 * list, its accessors and toString, and into a matching KEY_ constant if one is wanted.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ServerConfigResponse implements Parcelable, Serializable {

    /**
     * Each KEY_ value below equals, character for character, the name of one of the String fields
     * below, with the single exception of KEY_APPDOWNLOAD. For example, KEY_VODBROKEHOST is
     * "vodBrokerHost", the field behind getVodBroker.
     */
    public static final String KEY_SERVICELINE = "serviceLine";
    public static final String KEY_VODBROKEHOST = "vodBrokerHost";
    public static final String KEY_VODPUB = "vodPub";
    public static final String KEY_VODUPLOAD = "vodUpload";
    public static final String KEY_LOGSERVER = "logServer";
    /**
     * Its value, duerAppDownload, is not the name of any field here; the field read by
     * getAppDownload is appDownload.
     */
    public static final String KEY_APPDOWNLOAD = "duerAppDownload";
    public static final String KEY_OFFICIALSITE = "officialSite";
    public static final String KEY_BBS = "bbs";
    public static final String KEY_FAQ = "faq";
    public static final String KEY_TOS = "tos";
    /**
     * The constant name and its value disagree; the value matches the jalvozoTos field, which
     * getJalvozoTos reads.
     */
    public static final String KEY_XIAODUTOS = "jalvozoTos";
    public static final String KEY_XIAODUOFFICIALSITE = "jalvozoOfficialSite";
    /**
     * The value is spelled newFetaure, exactly like the field and getNewFetaure, so any rename
     * must change all three together.
     */
    public static final String KEY_NEW_FEATURE = "newFetaure";
    public static final String KEY_IMAGEUPLOAD = "imageUpload";
    public static final String KEY_SHOPPING = "shopping";
    public static final String KEY_IPEIBAN = "ipeiban";
    public static final String KEY_OPENNEMOS = "opennemos";
    public static final String KEY_ACCESSSERVER = "accessServer";
    public static final String KEY_ALBUMSERVERCLEARPREFIX = "albumServerClearPrefix";
    public static final String KEY_NEMOCONFIGPAGEURL = "nemoConfigPageUrl";
    public static final String KEY_NEMOCONFIGHELPPAGEURL = "nemoConfigHelpPageUrl";
    public static final String KEY_FEATURENEMO = "featurenemo";
    public static final String KEY_PSTNOUTNUMBERS = "pstnOutNumbers";
    public static final String KEY_LIVECUSTOMERSERVICE = "liveCustomerService";
    public static final String KEY_STUNSERVER = "stunserver";
    public static final String KEY_CLOUDMEETINGROOM = "cloudMeetingRoom";
    public static final String KEY_NEMONUMBERHELPURL = "nemoNumberHelpUrl";
    public static final String KEY_SHARINGSERVERURL = "sharingServerUrl";
    public static final String KEY_LIVEENTRYURL = "liveEntryUrl";
    public static final String KEY_APPMANAGERURL = "appManagerUrl";
    public static final String KEY_AUTORECORDCONFIGHELP = "autoRecordConfigHelp";
    public static final String KEY_DUERREDIRECTURI = "duerRedirectUri";
    /**
     * Like the two XIAODU constants above, these carry values matching jalvozo or Jalvozo fields,
     * such as appJalvozoBBS.
     */
    public static final String KEY_XIAODUAPPDOWNLOAD = "jalvozoAppDownload";
    public static final String KEY_APPXIAODUBBS = "appJalvozoBBS";
    public static final String KEY_XIAODUFAQ = "jalvozoFAQ";
    public static final String KEY_APPXIAOYUSKILLSHOPURL = "appXiaoyuSkillShopUrl";
    public static final String KEY_APPXIAODUSKILLSHOPURL = "appJalvozoSkillShopUrl";

    public static final long STATIC_ID = 1;

    /**
     * Kept fixed so that data written by writeToParcel still reads back after fields are added;
     * changing it makes readSerializable reject streams written with the old value.
     */
    private static final long serialVersionUID = 52550482602219544L;

    /**
     * Stays 0 on a new instance until setId is called.
     */
    private long id;

    /**
     * All String fields start as null except tos, sharingServerUrl, liveEntryUrl, appManagerUrl
     * and autoRecordConfigHelp, which start as empty strings.
     */
    private String serviceLine;
    private String vodBrokerHost;
    private String vodPub;
    private String vodUpload;
    private String logServer;
    private String appDownload;
    private String officialSite;
    private String bbs;
    private String faq;
    /**
     * The empty default holds only for a freshly constructed object. Deserialization does not run
     * this class's own field initializers, so readSerializable restores whatever value was
     * written, null included.
     */
    private String tos = "";
    private String newFetaure;
    private String imageUpload;
    private String shopping;
    private String ipeiban;
    private String opennemos;
    private String accessServer;
    private String albumServerClearPrefix;
    private String nemoConfigPageUrl;
    private String nemoConfigHelpPageUrl;
    private String featurenemo;
    private String pstnOutNumbers;
    private String liveCustomerService;
    private String stunserver;
    private String cloudMeetingRoom;
    private String nemoNumberHelpUrl;
    private String sharingServerUrl = "";
    private String liveEntryUrl = "";
    private String appManagerUrl = "";
    private String autoRecordConfigHelp = "";
    private String duerRedirectUri;
    private String jalvozoAppDownload;
    private String jalvozoTos;
    private String jalvozoOfficialSite;
    private String appXiaoyuSkillShopUrl;
    private String appJalvozoSkillShopUrl;
    private String appJalvozoBBS;
    private String jalvozoFAQ;

    /**
     * Accessors come in getter and setter pairs, one pair per field, in an order that does not
     * follow the field list; a setter stores its argument as given, null included.
     */
    public String getOpennemos() {
        return opennemos;
    }

    public void setOpennemos(String opennemos) {
        this.opennemos = opennemos;
    }

    public String getStunserver() {
        return stunserver;
    }

    public void setStunserver(String stunserver) {
        this.stunserver = stunserver;
    }

    /**
     * id is the only long field, and it takes part in serialization and toString like every String
     * field.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServiceLine() {
        return serviceLine;
    }

    public void setServiceLine(String serviceLine) {
        this.serviceLine = serviceLine;
    }

    /**
     * The accessor names drop the Host suffix: getVodBroker and setVodBroker read and write
     * vodBrokerHost.
     */
    public String getVodBroker() {
        return vodBrokerHost;
    }

    /**
     * Stores into vodBrokerHost, which toString prints under that name.
     */
    public void setVodBroker(String vodBroker) {
        this.vodBrokerHost = vodBroker;
    }

    public String getVodPub() {
        return vodPub;
    }

    public void setVodPub(String vodPub) {
        this.vodPub = vodPub;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    /**
     * Reads appDownload; no KEY_ constant holds the string appDownload.
     */
    public String getAppDownload() {
        return appDownload;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public String getOfficialSite() {
        return officialSite;
    }

    public void setOfficialSite(String officialSite) {
        this.officialSite = officialSite;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getImageUpload() {
        return imageUpload;
    }

    public void setImageUpload(String imageUpload) {
        this.imageUpload = imageUpload;
    }

    public String getShopping() {
        return shopping;
    }

    public void setShopping(String shopping) {
        this.shopping = shopping;
    }

    /**
     * Reads ipeiban; the accessor capitalises it as IPeiban, while the field and KEY_IPEIBAN keep
     * it lowercase.
     */
    public String getIPeiban() {
        return ipeiban;
    }

    public void setIPeiban(String IPeiban) {
        this.ipeiban = IPeiban;
    }

    public String getAccessServer() {
        return accessServer;
    }

    public void setAccessServer(String accessServer) {
        this.accessServer = accessServer;
    }

    public String getVodUpload() {
        return vodUpload;
    }

    public void setVodUpload(String vodUpload) {
        this.vodUpload = vodUpload;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getNewFetaure() {
        return newFetaure;
    }

    public void setNewFetaure(String newFetaure) {
        this.newFetaure = newFetaure;
    }

    public String getAlbumServerClearPrefix() {
        return albumServerClearPrefix;
    }

    public void setAlbumServerClearPrefix(String albumServerClearPrefix) {
        this.albumServerClearPrefix = albumServerClearPrefix;
    }

    public String getNemoConfigPageUrl() {
        return nemoConfigPageUrl;
    }

    public void setNemoConfigPageUrl(String nemoConfigPageUrl) {
        this.nemoConfigPageUrl = nemoConfigPageUrl;
    }

    public String getNemoConfigHelpPageUrl() {
        return nemoConfigHelpPageUrl;
    }

    public void setNemoConfigHelpPageUrl(String nemoConfigHelpPageUrl) {
        this.nemoConfigHelpPageUrl = nemoConfigHelpPageUrl;
    }

    public String getFeaturenemo() {
        return featurenemo;
    }

    public void setFeaturenemo(String featurenemo) {
        this.featurenemo = featurenemo;
    }

    public String getPstnOutNumbers() {
        return pstnOutNumbers;
    }

    public void setPstnOutNumbers(String pstnOutNumbers) {
        this.pstnOutNumbers = pstnOutNumbers;
    }

    public String getLiveCustomerService() {
        return liveCustomerService;
    }

    public void setLiveCustomerService(String liveCustomerService) {
        this.liveCustomerService = liveCustomerService;
    }

    public String getCloudMeetingRoom() {
        return cloudMeetingRoom;
    }

    public void setCloudMeetingRoom(String cloudMeetingRoom) {
        this.cloudMeetingRoom = cloudMeetingRoom;
    }

    public String getNemoNumberHelpUrl() {
        return nemoNumberHelpUrl;
    }

    public void setNemoNumberHelpUrl(String nemoNumberHelpUrl) {
        this.nemoNumberHelpUrl = nemoNumberHelpUrl;
    }

    /**
     * Returns "" on a new instance, not null, until setTos is called; setTos(null) makes it return
     * null.
     */
    public String getTos() {
        return tos;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    /**
     * Like tos, this field and liveEntryUrl, appManagerUrl and autoRecordConfigHelp start as "",
     * so callers see an empty string rather than null until a setter replaces it.
     */
    public String getSharingServerUrl() {
        return sharingServerUrl;
    }

    public void setSharingServerUrl(String sharingServerUrl) {
        this.sharingServerUrl = sharingServerUrl;
    }

    public String getLiveEntryUrl() {
        return liveEntryUrl;
    }

    public void setLiveEntryUrl(String liveEntryUrl) {
        this.liveEntryUrl = liveEntryUrl;
    }

    public String getAppManagerUrl() {
        return appManagerUrl;
    }

    public void setAppManagerUrl(String appManagerUrl) {
        this.appManagerUrl = appManagerUrl;
    }

    public String getAutoRecordConfigHelp() {
        return autoRecordConfigHelp;
    }

    public void setAutoRecordConfigHelp(String autoRecordConfigHelp) {
        this.autoRecordConfigHelp = autoRecordConfigHelp;
    }

    /**
     * duerRedirectUri starts as null, unlike the five fields with empty defaults.
     */
    public String getDuerRedirectUri() {
        return duerRedirectUri;
    }

    public void setDuerRedirectUri(String duerRedirectUri) {
        this.duerRedirectUri = duerRedirectUri;
    }

    /**
     * The jalvozo and appJalvozo accessors from here on pair with the KEY_XIAODU constants;
     * getJalvozoTos and getJalvozoOfficialSite sit after toString.
     */
    public String getJalvozoAppDownload() {
        return jalvozoAppDownload;
    }

    public void setJalvozoAppDownload(String jalvozoAppDownload) {
        this.jalvozoAppDownload = jalvozoAppDownload;
    }

    /**
     * appXiaoyuSkillShopUrl and appJalvozoSkillShopUrl are separate fields with separate keys;
     * setting one does not touch the other.
     */
    public String getAppXiaoyuSkillShopUrl() {
        return appXiaoyuSkillShopUrl;
    }

    public void setAppXiaoyuSkillShopUrl(String appXiaoyuSkillShopUrl) {
        this.appXiaoyuSkillShopUrl = appXiaoyuSkillShopUrl;
    }

    public String getAppJalvozoSkillShopUrl() {
        return appJalvozoSkillShopUrl;
    }

    public void setAppJalvozoSkillShopUrl(String appJalvozoSkillShopUrl) {
        this.appJalvozoSkillShopUrl = appJalvozoSkillShopUrl;
    }

    /**
     * jalvozoFAQ pairs with KEY_XIAODUFAQ, and toString prints it directly after faq.
     */
    public String getJalvozoFAQ() {
        return jalvozoFAQ;
    }

    public void setJalvozoFAQ(String jalvozoFAQ) {
        this.jalvozoFAQ = jalvozoFAQ;
    }

    /**
     * appJalvozoBBS pairs with KEY_APPXIAODUBBS and is the last field toString prints.
     */
    public String getAppJalvozoBBS() {
        return appJalvozoBBS;
    }

    public void setAppJalvozoBBS(String appJalvozoBBS) {
        this.appJalvozoBBS = appJalvozoBBS;
    }

    /**
     * Returns 0 because the Parcel carries only a serialized byte stream and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one Java-serialized stream. Every field is a String or a
        // long, so the stream holds all 38 values, and the reader needs a compatible class with
        // the same serialVersionUID.
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        // Prints id and all 37 String fields, each string in single quotes. A null prints as
        // 'null', so a null serviceLine and a serviceLine holding the text null look the same. The
        // order differs from the declaration order; for example, jalvozoFAQ follows faq.
        return "ServerConfigResponse{" +
                "id=" + id +
                ", serviceLine='" + serviceLine + '\'' +
                ", vodBrokerHost='" + vodBrokerHost + '\'' +
                ", vodPub='" + vodPub + '\'' +
                ", vodUpload='" + vodUpload + '\'' +
                ", logServer='" + logServer + '\'' +
                ", appDownload='" + appDownload + '\'' +
                ", officialSite='" + officialSite + '\'' +
                ", bbs='" + bbs + '\'' +
                ", faq='" + faq + '\'' +
                ", jalvozoFAQ='" + jalvozoFAQ + '\'' +
                ", newFetaure='" + newFetaure + '\'' +
                ", shopping='" + shopping + '\'' +
                ", accessServer='" + accessServer + '\'' +
                ", ipeiban='" + ipeiban + '\'' +
                ", opennemos='" + opennemos + '\'' +
                ", imageUpload='" + imageUpload + '\'' +
                ", albumServerClearPrefix='" + albumServerClearPrefix + '\'' +
                ", nemoConfigPageUrl='" + nemoConfigPageUrl + '\'' +
                ", nemoConfigHelpPageUrl='" + nemoConfigHelpPageUrl + '\'' +
                ", featurenemo='" + featurenemo + '\'' +
                ", pstnOutNumbers='" + pstnOutNumbers + '\'' +
                ", liveCustomerService='" + liveCustomerService + '\'' +
                ", stunserver='" + stunserver + '\'' +
                ", cloudMeetingRoom='" + cloudMeetingRoom + '\'' +
                ", nemoNumberHelpUrl='" + nemoNumberHelpUrl + '\'' +
                ", tos='" + tos + '\'' +
                ", sharingServerUrl='" + sharingServerUrl + '\'' +
                ", liveEntryUrl='" + liveEntryUrl + '\'' +
                ", appManagerUrl='" + appManagerUrl + '\'' +
                ", autoRecordConfigHelp='" + autoRecordConfigHelp + '\'' +
                ", duerRedirectUri='" + duerRedirectUri + '\'' +
                ", jalvozoAppDownload='" + jalvozoAppDownload + '\'' +
                ", jalvozoTos='" + jalvozoTos + '\'' +
                ", jalvozoOfficialSite='" + jalvozoOfficialSite + '\'' +
                ", appXiaoyuSkillShopUrl='" + appXiaoyuSkillShopUrl + '\'' +
                ", appJalvozoSkillShopUrl='" + appJalvozoSkillShopUrl + '\'' +
                ", appJalvozoBBS='" + appJalvozoBBS + '\'' +
                '}';
    }

    /**
     * Accessors for jalvozoTos and jalvozoOfficialSite, the fields matching KEY_XIAODUTOS and
     * KEY_XIAODUOFFICIALSITE.
     */
    public String getJalvozoTos() {
        return jalvozoTos;
    }

    public void setJalvozoTos(String jalvozoTos) {
        this.jalvozoTos = jalvozoTos;
    }

    public String getJalvozoOfficialSite() {
        return jalvozoOfficialSite;
    }

    public void setJalvozoOfficialSite(String jalvozoOfficialSite) {
        this.jalvozoOfficialSite = jalvozoOfficialSite;
    }

    /**
     * Reads the serialized stream back with readSerializable and casts it; a stream holding
     * another type fails the cast with ClassCastException.
     */
    public static final Creator<ServerConfigResponse> CREATOR = new Creator<ServerConfigResponse>() {
        public ServerConfigResponse createFromParcel(Parcel in) {
            return (ServerConfigResponse) in.readSerializable();
        }

        // Only sizes the array; every slot starts as null.
        public ServerConfigResponse[] newArray(int size) {
            return new ServerConfigResponse[size];
        }
    };

}

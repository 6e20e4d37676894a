/*
 * Builds an ordered, de-duplicated set of app entries from either AppEntry objects or plain app id
 * strings. On construction it reads every app info and install record from PmsManager once. Then,
 * for each non-empty id, fillAppInfo fills in category, package size and signature before the
 * entry is added to the set. Entries are equal when both app id and category match, so hashing
 * depends on the category. With null or empty input, appSet stays null. Subclasses can extend
 * fillAppInfo, and the constructors dispatch to the override.
 */
package app.pkg.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.pms.PMSConstants;
import com.baidu.swan.pms.model.PMSAppInfo;

import database.PmsManager;
import records.AppRecord;
import storage.NameFilter;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PmsAppInfoList extends PmsAppInfoBase {

    public static final int DEFAULT_INT = 0;
    public static final boolean DEFAULT_FLAG = false;

    /**
     * category starts at -1 as the "unknown" marker that fillAppInfo replaces. packageSize and
     * appSign start at 0.
     */
    public static class AppEntry {
        public String appId;
        public int category = -1;
        public long packageSize = 0;
        public long appSign = 0;


        public AppEntry(String appId) {
            this.appId = appId;
        }

        public AppEntry(String appId, int category) {
            this.appId = appId;
            this.category = category;
        }

        public long getAppSign() {
            return appSign;
        }

        public String getAppId() {
            return appId;
        }

        public int getCategory() {
            return category;
        }

        public long getPackageSize() {
            return packageSize;
        }

        public void setAppSign(long appSign) {
            this.appSign = appSign;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setPackageSize(long packageSize) {
            this.packageSize = packageSize;
        }

        /**
         * hashCode and equals both use appId and category. Changing the category of an entry
         * already in a HashSet would leave it under its old hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(this.appId, this.category);
        }

        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)){
                return true;
            }
            if (obj instanceof AppEntry){
                AppEntry entry = (AppEntry)obj;
                return TextUtils.equals(entry.getAppId(), appId) && entry.getCategory() == category;
            } else {
                return false;
            }

        }
    }

    /**
     * A LinkedHashSet in first-seen order. It is null when construction got no entries.
     */
    public Set<AppEntry> appSet;

    public PmsAppInfoList( List<AppEntry> appIds) {
        this(appIds, null);
    }

    public PmsAppInfoList(List<? extends AppEntry> appEntries, @Nullable NameFilter verifyCodeFilter) {
        // The list itself has priority -1.
        super(-1);
        if (appEntries == null || appEntries.isEmpty()) {
            return;
        }
        appSet = new LinkedHashSet<>();
        Map<String, PMSAppInfo> appInfos = PmsManager.getInstance().getAllAppInfos();
        Map<String, AppRecord> appRecords = PmsManager.getInstance().getAllRecords();
        for (AppEntry entry : appEntries) {
            if (entry == null || TextUtils.isEmpty(entry.getAppId())) {
                continue;
            }
            // fillAppInfo runs before add because it may set the category, which is part of the
            // hash. A later entry with the same id and category is treated as a duplicate and is
            // not added.
            fillAppInfo(appInfos, appRecords, entry, verifyCodeFilter);
            appSet.add(entry);
        }
    }

    public PmsAppInfoList(Collection<String> appIds) {
        this(appIds, null);
    }

    /**
     * Each id gets a new AppEntry with category -1, so its category comes only from the stored app
     * info.
     */
    public PmsAppInfoList(Collection<String> appIds, @Nullable NameFilter verifyCodeFilter) {
        super(-1);
        if (appIds == null || appIds.isEmpty()) {
            return;
        }
        appSet = new LinkedHashSet<>();
        Map<String, PMSAppInfo> appInfos = PmsManager.getInstance().getAllAppInfos();
        Map<String, AppRecord> appRecords = PmsManager.getInstance().getAllRecords();
        for (String appId : appIds) {
            if (TextUtils.isEmpty(appId)) {
                continue;
            }
            AppEntry entry = new AppEntry(appId);
            fillAppInfo(appInfos, appRecords, entry, verifyCodeFilter);
            appSet.add(entry);
        }
    }

    /**
     * If the id has no stored app info, or maps to null, the entry is left as it is. A preset
     * category is kept, and -1 is replaced with the stored category.
     */
    public void fillAppInfo(@NonNull Map<String, PMSAppInfo> appInfos,
                               @NonNull Map<String, AppRecord> appRecordMap,
                               @NonNull AppEntry entry,
                               @Nullable NameFilter verifyCodeFilter) {
        if (appInfos.containsKey(entry.getAppId())) {
            PMSAppInfo info = appInfos.get(entry.getAppId());
            if (info == null) {
                return;
            }
            if (entry.getCategory() == -1) {
                entry.setCategory(info.appCategory);
            }
            // Size is 0 when no install record exists.
            if (!appRecordMap.containsKey(entry.getAppId())) {
                entry.setPackageSize(0);
            } else {
                // The filter applies only when one is given and the stored version code is
                // nonzero. For example, versionCode 5 with the filter rejecting the id gives size
                // 0 even if a record exists. With versionCode 0, the record's size is used.
                if (verifyCodeFilter != null && info.versionCode != 0 && !verifyCodeFilter.accept(entry.getAppId())) {
                    entry.setPackageSize(0);
                } else {
                    AppRecord record = appRecordMap.get(entry.getAppId());
                    if (record != null) {
                        entry.setPackageSize(record.size);
                    } else {
                        entry.setPackageSize(0);
                    }
                }
            }
            // The signature is copied only when the stored protocol version is at least the
            // current one. Otherwise it is cleared to 0.
            if (info.csProtocolVersion >= PMSConstants.CsProtocol.getVersion()) {
                entry.setAppSign(info.appSign);
            } else {
                entry.setAppSign(0);
            }
        }
    }

    @Nullable
    public Set<AppEntry> getAppSet() {
        return appSet;
    }
}

/*
 * Each lookup takes a type code and a key and returns one stored object, except queryRecords,
 * which returns AppVersion results for a list of keys.
 */
package database;

import com.baidu.swan.pms.model.PMSAppInfo;

import java.util.List;

import pmsmodel.AppRecord;
import pmsmodel.AppVersion;
import pmsmodel.AppBundle;
import pmsmodel.AppCategory;

/**
 * Lookups of stored PMS data by type and key.
 */
public interface PmsQuery {

    AppRecord queryRecord(int type, String key);

    List<AppVersion> queryRecords(int type, List<String> keys);

    AppVersion queryEntry(int type, String key);

    AppBundle queryBundle(int type, String key);

    AppCategory queryCategory(int type, String key);

    PMSAppInfo queryAppInfo(int type, String key);

}

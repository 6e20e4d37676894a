/*
 * Lists installed map apps from a fixed set of three packages and builds a VIEW Intent that opens
 * driving directions in the chosen app. findInstalledMaps checks each entry of mapPackages in
 * order and turns the installed ones into menu beans through buildMapSheet. buildNavigationIntent
 * takes a package name with start and destination points given as BD09LL coordinates. For the two
 * packages other than BAIDU_MAP_PKG, points first pass through convertFromBd09. A latitude of
 * exactly 0.0 counts as no point given: it skips conversion and, for the start, leaves the origin
 * out of the URI.
 */
package app.map

import android.content.Context
import android.content.Intent
import android.net.Uri
import util.AppInfo
import com.baidu.duer.superapp.map.bean.ThirdMapSheetBean
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter

class MapNavigator {

    companion object {
        const val BAIDU_MAP_PKG = "com.baidu.BaiduMap"
        const val AMAP_PKG = "com.autonavi.minimap"
        const val TENCENT_MAP_PKG = "com.tencent.map"
    }

    @JvmField
    val mapPackages: List<String> = arrayListOf(BAIDU_MAP_PKG, AMAP_PKG, TENCENT_MAP_PKG)

    /**
     * BD09 坐标转换（高德/腾讯地图需要转换坐标）
     */
    fun convertFromBd09(latitude: Double, longitude: Double): LatLng? {
        val source = LatLng(latitude, longitude)
        val converter = CoordinateConverter().apply {
            from(CoordinateConverter.CoordType.BD09LL)
            coord(source)
        }
        // On an exception the unconverted input comes back in place of a converted point. A null
        // from convert() makes buildNavigationIntent keep its original values.
        return try {
            converter.convert()
        } catch (e: Exception) {
            e.printStackTrace()
            source
        }
    }

    /**
     * 根据地图包名构建地图菜单项
     */
    fun buildMapSheet(pkgName: String): ThirdMapSheetBean? {
        // Any package outside the three constants gives null, which findInstalledMaps skips.
        return when (pkgName) {
            AMAP_PKG -> ThirdMapSheetBean(AMAP_PKG, "高德地图")
            TENCENT_MAP_PKG -> ThirdMapSheetBean(TENCENT_MAP_PKG, "腾讯地图")
            BAIDU_MAP_PKG -> ThirdMapSheetBean(BAIDU_MAP_PKG, "百度地图")
            else -> null
        }
    }

    /**
     * 查找手机上已安装的地图应用
     */
    fun findInstalledMaps(context: Context): List<ThirdMapSheetBean> {
        val mapSheetList = ArrayList<ThirdMapSheetBean>()
        for (item in mapPackages) {
            // An empty result means none of the three packages is installed.
            if (AppInfo.isPackageInstalled(context, item)) {
                buildMapSheet(item)?.let { mapSheetList.add(it) }
            }
        }
        return mapSheetList
    }

    /**
     * 构建导航 Intent
     */
    fun buildNavigationIntent(
        mapPkgName: String,
        slat: Double, slon: Double, sname: String,
        dlat: Double, dlon: Double, dname: String
    ): Intent? {
        // Local copies let converted values replace the parameters while the 0.0 checks below
        // still apply.
        var currentSLat = slat
        var currentSLon = slon
        var currentDLat = dlat
        var currentDLon = dlon

        // 非百度地图需要转换 BD09 坐标
        if (mapPkgName != BAIDU_MAP_PKG) {
            // A destination latitude of 0.0 only skips conversion; the destination is still
            // appended below with its raw values.
            if (currentDLat != 0.0) {
                val convert = convertFromBd09(currentDLat, currentDLon)
                currentDLat = convert?.latitude ?: currentDLat
                currentDLon = convert?.longitude ?: currentDLon
            }
            // For example, a start of (39.9, 116.4) for AMAP_PKG is converted, but a start
            // latitude of 0.0 is left as is and later omits the origin.
            if (currentSLat != 0.0) {
                val convert = convertFromBd09(currentSLat, currentSLon)
                currentSLat = convert?.latitude ?: currentSLat
                currentSLon = convert?.longitude ?: currentSLon
            }
        }

        // For BAIDU_MAP_PKG the coordinates are used without conversion, and any other package
        // name gives null.
        return when (mapPkgName) {
            BAIDU_MAP_PKG -> {
                val uri = StringBuilder("baidumap://map/direction?mode=driving&")
                // The origin is written as latlng:lat,lon|name:sname and is added only when the
                // start latitude is not 0.0.
                if (currentSLat != 0.0) {
                    uri.append("origin=latlng:")
                        .append(currentSLat).append(",").append(currentSLon)
                        .append("|name:").append(sname)
                }
                uri.append("&destination=latlng:")
                    .append(currentDLat).append(",").append(currentDLon)
                    .append("|name:").append(dname)

                // setPackage limits resolution to that one app, so the Intent resolves only if it
                // is installed.
                Intent("android.intent.action.VIEW").apply {
                    setPackage(BAIDU_MAP_PKG)
                    setData(Uri.parse(uri.toString()))
                }
            }
            AMAP_PKG -> {
                val uri = StringBuilder("amapuri://route/plan?sourceApplication=exampleapp")
                // The start parameters sname, slat and slon depend on the start latitude, while
                // dlat, dlon, dname, dev and t are always added.
                if (currentSLat != 0.0) {
                    uri.append("&sname=").append(sname)
                        .append("&slat=").append(currentSLat)
                        .append("&slon=").append(currentSLon)
                }
                uri.append("&dlat=").append(currentDLat)
                    .append("&dlon=").append(currentDLon)
                    .append("&dname=").append(dname)
                    .append("&dev=0")
                    .append("&t=0")

                Intent("android.intent.action.VIEW").apply {
                    setPackage(AMAP_PKG)
                    setData(Uri.parse(uri.toString()))
                }
            }
            TENCENT_MAP_PKG -> {
                val uri = StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=examplecorp")
                // Start and destination each take a name parameter plus a coord parameter in
                // lat,lon order.
                if (currentSLat != 0.0) {
                    uri.append("&from=").append(sname)
                        .append("&fromcoord=").append(currentSLat).append(",").append(currentSLon)
                }
                uri.append("&to=").append(dname)
                    .append("&tocoord=").append(currentDLat).append(",").append(currentDLon)

                Intent("android.intent.action.VIEW").apply {
                    setPackage(TENCENT_MAP_PKG)
                    setData(Uri.parse(uri.toString()))
                }
            }
            else -> null
        }
    }
}

/*
 * Collects whiteboard session records in memory and reports them together as one statistics event.
 * getOrCreateCurrentData reuses the last record until it is closed, then starts a new one tagged
 * with the local RTC uri. reportItems serializes all collected records to JSON under
 * "whiteboardData" and then clears the list. Both methods synchronize on this object.
 */
package app.crypto2

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardData
import com.obvovik.open.RtcGlobalConfig
import java.util.logging.Logger

object WhiteBoardStatistics {
    const  val statisticsId="5374"
    val logger = Logger.getLogger("WhiteBoardStatistics")
    val items: ArrayList<WhiteBoardData> = ArrayList()
    @Synchronized
    fun getOrCreateCurrentData(): WhiteBoardData {
        var whiteBoardData = items.lastOrNull()
        // With an empty list, or a last record marked closed, a fresh record is appended;
        // otherwise the open record is returned.
        if (whiteBoardData == null || whiteBoardData.isClose) {
            whiteBoardData = WhiteBoardData()
            whiteBoardData.rtcUri = RtcGlobalConfig.getLocalUri()?.uri
            items.add(whiteBoardData)
        }
        return whiteBoardData
    }
    @Synchronized
    fun reportItems(){
        logger.info("report size "+items.size)
        // An empty list sends no event.
        if(items.size>0){
            val data:MutableMap<String,String> = HashMap()
            val itemJson = JSON.toJSONString(items)
            data["whiteboardData"]=itemJson
            StatisticsUtil.onCodeEvent(statisticsId, "whiteboard", data, true)
            items.clear()
        }
    }
}

/*
 * Parses one RSSI JSON string and stores it as a timestamped database row without blocking the
 * caller. Each call creates its own coroutine scope on Dispatchers.IO and returns at once, so the
 * insert completes later and the caller gets no result.
 */
package com.baidu.duer.superapp.qa.operation

import android.content.Context
import app.json.JsonUtils
import app.rssi.RssiEntity
import com.baidu.duer.superapp.qa.manager.RssiDatabaseManger
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RssiOperation {

    fun insertRssiToData(context: Context, rssiString: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val rssi = JsonUtils.fromJson(rssiString)
            // Day of month plus time to the millisecond, such as "07 14:03:22.415". The same
            // string fills rssiTime and starts rssiString, which then adds right BT, right TWS,
            // left BT and left TWS, each after four tabs.
            val date = SimpleDateFormat("dd HH:mm:ss.SSS").format(Date())
            //数据库不能在UI线程更新，崩溃
            RssiDatabaseManger.getInstance(context).insertRssi(
                RssiEntity(
                    id = 0,
                    rightBtRssi = rssi.rightBtRssi.toString(),
                    rightTwsRssi = rssi.rightTwsRssi.toString(),
                    leftBtRssi = rssi.leftBtRssi.toString(),
                    leftTwsRssi = rssi.leftTwsRssi.toString(),
                    rssiTime = date,
                    rssiString = "$date:\t\t\t\t${rssi.rightBtRssi}\t\t\t\t${rssi.rightTwsRssi}\t\t\t\t${rssi.leftBtRssi}\t\t\t\t${rssi.leftTwsRssi}"
                )
            )
        }

    }
}

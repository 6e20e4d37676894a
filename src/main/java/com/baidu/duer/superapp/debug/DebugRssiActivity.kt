/*
 * Debug screen that polls an RSSI database once a second, passes every stored row to a list
 * adapter, and shows per-column averages and maxima in eight text fields. onCreate wires the
 * views, starts RssiDataService, asks the connected device, if any, for signal detection, and
 * launches the polling job kept in rssiResult. Pause, stop and clear cancel that job, while resume
 * and load restart it. Clear also wipes the database and resets the fields, and share writes the
 * stored times to a text file and offers it through a chooser.
 */
package com.baidu.duer.superapp.debug

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.dma.data.payload.BasePayload
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.qa.adapter.RSSIAdapter
import com.baidu.duer.superapp.qa.manager.RssiDatabaseManger
import com.baidu.duer.superapp.qa.service.RssiDataService
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.rssi.RssiEntity
import app.rssi.toValueList
import util.showShortToast

class DebugRssiActivity : CommonTitleActivity() {
    /**
     * Holds the list from the latest database read. It stays null until the loop has read once, so
     * the clear paths do nothing before that.
     */
    var rssiListAll: MutableList<RssiEntity>? = null
    lateinit var mRssiRecycler: RecyclerView
    lateinit var rightBtAvg: EditText
    lateinit var rightTwsAvg: EditText
    lateinit var leftBtAvg: EditText
    lateinit var leftTwsAvg: EditText

    lateinit var rightBtMax: EditText
    lateinit var rightTwsMax: EditText
    lateinit var leftBtMax: EditText
    lateinit var leftTwsMax: EditText

    lateinit var adapter: RSSIAdapter
    /**
     * Holds the one polling job. It is assigned in onCreate before any click listener exists, so
     * the button handlers can read it without a check.
     */
    lateinit var rssiResult: Job

    private val tag = "DebugRssiActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qa_activity_debug_rssi)
        mRssiRecycler = findViewById(R.id.earRssi)
        leftBtAvg = findViewById(R.id.leftBtAvg)
        leftTwsAvg = findViewById(R.id.leftTwsAvg)
        rightBtAvg = findViewById(R.id.rightBtAvg)
        rightTwsAvg = findViewById(R.id.rightTwsAvg)
        leftBtMax = findViewById(R.id.leftBtMax)
        leftTwsMax = findViewById(R.id.leftTwsMax)
        rightBtMax = findViewById(R.id.rightBtMax)
        rightTwsMax = findViewById(R.id.rightTwsMax)
        val clear = findViewById<Button>(R.id.buttonClear)
        val load = findViewById<Button>(R.id.buttonLoad)
        val stop = findViewById<Button>(R.id.buttonStop)
        val share = findViewById<Button>(R.id.buttonShare)
        val layoutManager = LinearLayoutManager(this)
        showShortToast("${BaseApplication.getApplicationId()}.rssi")
        //设置布局管理器
        mRssiRecycler.layoutManager = layoutManager
        adapter = RSSIAdapter()
        mRssiRecycler.adapter = adapter
        // Detection is only requested when a device object exists. The callback forwards to
        // onSignalDetection, which ignores the payload.
        if (DeviceManager.getInstance().dmaDevice != null) {
            DeviceManager.getInstance().dmaDevice.sendSignalDetection(true) {
                onSignalDetection(it)
            }
        }
        startService(Intent(this, RssiDataService::class.java))
        rssiResult = launchRssiUpdates()
        clear.setOnClickListener { onClearClicked(it) }
        load.setOnClickListener { onLoadClicked(it) }
        stop.setOnClickListener { onStopClicked(it) }
        share.setOnClickListener { onShareClicked(it) }
    }

    override fun getTitleName(): String {
        return "耳机RSSI值输出页面"
    }

    override fun onDestroy() {
        super.onDestroy()
        rssiResult.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Polling stops while the screen is not visible. onResume decides whether to restart it.
        rssiResult.cancel()
    }

    override fun onResume() {
        super.onResume()
        rssiListAll?.clear()
        if (::rssiResult.isInitialized) {
            // A new job starts only once the old one has completed, which for this endless loop
            // happens only after a cancel. This keeps two loops from writing to the same views.
            if (rssiResult.isCompleted) rssiResult = launchRssiUpdates()
        }
    }

    fun deleteRssiData() {
        // The launch returns without waiting, so callers continue before the rows are actually
        // deleted.
        CoroutineScope(Dispatchers.Main).launch {
            val manger = RssiDatabaseManger.getInstance(this@DebugRssiActivity)
            manger.clearAll()
        }
    }

    /**
     * Each tick replaces the adapter data with the whole table, scrolls to the last row and
     * recomputes the statistics. The loop ends only when the job is cancelled while it waits in
     * delay.
     */
    fun launchRssiUpdates(): Job = CoroutineScope(Dispatchers.Main).launch {
        while (true) {
            val manger = RssiDatabaseManger.getInstance(this@DebugRssiActivity)
            val rssiList = manger.getAllRssi().toMutableList()
            rssiListAll = rssiList
            adapter.setData(rssiList)
            adapter.notifyDataSetChanged()
            if (rssiList.size > 0) {
                // 滚动到RecyclerView底部
                mRssiRecycler.smoothScrollToPosition(rssiList.size -1)
                // The column count comes from the first row, and column 0 is left as a placeholder
                // 0. For example, column 1 holding -40 and -61 in two rows averages to -50.5,
                // shown as "-50.50", and its maximum -40 is shown as "-40.00".
                val valueSize = rssiList.first().toValueList().size
                val averageList = (0 until valueSize).map { index ->
                    when (index) {
                        0 -> 0
                        else -> DecimalFormat("0.00").format(rssiList.map { it.toValueList()[index].toInt() }.average())
                    }
                }
                val maxList = (0 until valueSize).map { index ->
                    when (index) {
                        0 -> 0
                        else -> DecimalFormat("0.00").format(rssiList.map { it.toValueList()[index].toInt() }.maxOrNull())
                    }
                }
                // Columns 1 to 4 map to right BT, right TWS, left BT and left TWS. When a row has
                // fewer columns, getOrElse gives 0, which is shown as "0".
                rightBtAvg.setText((averageList.getOrElse(1) { 0 }).toString())
                rightTwsAvg.setText((averageList.getOrElse(2) { 0 }).toString())
                leftBtAvg.setText((averageList.getOrElse(3) { 0 }).toString())
                leftTwsAvg.setText((averageList.getOrElse(4) { 0 }).toString())

                rightBtMax.setText((maxList.getOrElse(1) { 0 }).toString())
                rightTwsMax.setText((maxList.getOrElse(2) { 0 }).toString())
                leftBtMax.setText((maxList.getOrElse(3) { 0 }).toString())
                leftTwsMax.setText((maxList.getOrElse(4) { 0 }).toString())
            }
            // One second between reads, also while the list is empty.
            delay(1000)
        }
    }

    fun onSignalDetection(payload: BasePayload) {
        // The payload is not used on this page.
    }

    fun onClearClicked(view: View) {
        // Polling is cancelled first so the loop cannot refill the list. It stays stopped until
        // load is pressed or the screen resumes.
        rssiResult.cancel()
        deleteRssiData()
        // The views are only reset if the loop has read at least once, and the fields then show
        // "0.00".
        rssiListAll?.let {
            it.clear()
            adapter.setData(it)
            adapter.notifyDataSetChanged()
            rightBtAvg.setText("0.00")
            rightTwsAvg.setText("0.00")
            leftBtAvg.setText("0.00")
            leftTwsAvg.setText("0.00")

            rightBtMax.setText("0.00")
            rightTwsMax.setText("0.00")
            leftBtMax.setText("0.00")
            leftTwsMax.setText("0.00")
        }
    }

    fun onLoadClicked(view: View) {
        // Pressing load while polling is running does nothing, so no second loop is started.
        if (rssiResult.isCompleted) rssiResult = launchRssiUpdates()
    }

    fun onStopClicked(view: View) {
        rssiResult.cancel()
    }

    fun onShareClicked(view: View) {
        CoroutineScope(Dispatchers.Main).launch {
            val manger = RssiDatabaseManger.getInstance(this@DebugRssiActivity)
            val rssiList = manger.getAllTimes()
            // The entries are joined with newlines, and a null or empty result is replaced by a
            // fixed message.
            val rssiStr = if (!rssiList.isNullOrEmpty()) rssiList.reduce { acc, s -> "$acc\n$s" }
                    else "not rssi data"
            // The subfolder is created under the app's external files directory when it is
            // missing. The !! throws if that directory is unavailable.
            val cacheFolder = File(getExternalFilesDir(null)!!.absolutePath, "files")
            if (!cacheFolder.exists()) {
                cacheFolder.mkdir()

            }
            // The same file name is reused, so each share overwrites the previous export.
            val writeFile = File(cacheFolder, "耳机RSSI值.txt")
            writeFile.setWritable(true)
            writeFile.writeText(rssiStr)
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            this@DebugRssiActivity.intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // FileProvider requires the authority to match a declared provider. It is the same
            // string that onCreate shows in its toast.
            val fileUri = FileProvider.getUriForFile(this@DebugRssiActivity, "${BaseApplication.getApplicationId()}.rssi", writeFile)
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.type = "*/*"//此处可发送多种文件
            startActivity(Intent.createChooser(intent, "分享到"))
        }

    }
}

/*
 * Builds the red packet items for a falling-packets effect, plus single countdown, click-count and
 * special items. createItems decodes one random image only to learn the packet size and recycles
 * it. It then fills rows above the screen top with 3 to 5 packets each, in distinct columns and
 * jittered around the column centers, and gives each item its own random image path. The other
 * factory methods each wrap one path or resource id from RedPacketResMgr.
 */
package com.baidu.duer.superapp.rtc.redpacket

import java.util.Random

//生成红包
class RedPacketGenerator: RedPacketItemFactory {
    companion object {
        private const val PACKET_TOTAL = 120
        private const val COLUMN_COUNT = 5
    }

    private val random = Random()


    /**
     * 红包生成策略：
     * 共放120个红包，每行随机放3，4，5个红包（与上一行数量不同）.
     * 5列.把屏幕分成5列，红包在所选列的中竖线附近随机偏移。
     */
    override fun createItems(renderWidth: Int, renderHeiht: Int, listener: RedPacketItem.RedPacketItemClickListener?): List<RedPacketItem> {

        val path: String? = RedPacketResMgr.ins.randomImagePath()
        val bitmap = RedPacketResMgr.ins.decodeBitmapDefault(path)
        // Without a decodable sample there is no size to lay out with, so no packets are created.
        if (bitmap == null) {
            return arrayListOf()
        }
        // Every packet gets this sample's size, although each one is given its own random image
        // path.
        val width = bitmap.width
        val height = bitmap.height
        bitmap.recycle()

        var lastPacketCount = 0
        val rowPacketNums = intArrayOf(3, 4, 5)
        val items = ArrayList<RedPacketItem>(PACKET_TOTAL)
        val packetTotal = PACKET_TOTAL

        // The screen is split into 5 equal columns; integer division drops any remainder, e.g.
        // 1080 gives 216.
        val columnWidth = renderWidth / COLUMN_COUNT

        var count = 0
        var row = 0
        // The total is checked only between rows, so the last row is always finished and the list
        // can hold up to 124 items.
        while (count < packetTotal) {
            val num = pickPacketCount(rowPacketNums, lastPacketCount)
            lastPacketCount = num

            //该行共有num个红包，随机落在不同的列中
            val hasSetColumns = HashSet<Int>(COLUMN_COUNT)
            // num is at most COLUMN_COUNT, so drawing random columns until num distinct ones are
            // added always ends.
            while (hasSetColumns.size < num) {
                var column: Int = random.nextInt(COLUMN_COUNT)
                if (hasSetColumns.add(column)) {

                    // Centers the packet in its column, e.g. column 2 with columnWidth 216 and
                    // width 100 gives 432 + 58 = 490; the Y start places row r at -(2r+1) heights,
                    // so rows sit two heights apart above the top edge.
                    var beginX: Int = column * columnWidth + ((columnWidth - width) * 0.5).toInt()
                    // 每行的红包放在该行到下一行中间位置
                    var beginY: Int = -height * (2 * row + 1)
                    var offsetRandomX: Int = 1
                    var offsetRandomY: Int = 1
                    // The X and Y offsets always get opposite signs.
                    if (random.nextFloat() > 0.5) {
                        offsetRandomX *= 1
                        offsetRandomY *= -1
                    } else {
                        offsetRandomX *= -1
                        offsetRandomY *= 1
                    }

                    // set the random point in a column.
                    beginX += offsetRandomX * (width * 0.5 * random.nextFloat()).toInt()
                    // Each offset is up to half the packet size, truncated to Int.
                    beginY += offsetRandomY * (height * 0.5 * random.nextFloat()).toInt()
                    val data: RedPacketItem = RedPacketAnimView(beginX, beginY, width, height)
                    data.setFileName(RedPacketResMgr.ins.randomImagePath())
                    data.setOnItemClickListener(listener)
                    items.add(data)
                    count++
                }
            }
            row++
        }
        return items
    }

    /**
     * 随机每行红包数量
     */
    private fun pickPacketCount(rowPacketNums: IntArray, lastPackets: Int): Int {
        // A last count of 0 matches no choice, so the first row takes any; later rows retry until
        // the count differs from the previous row's.
        while (true) {
            val num = rowPacketNums[random.nextInt(rowPacketNums.size)]
            if (num != lastPackets) {
                return num
            }
        }
    }

    override fun createSpecialItem(): RedPacketItem {
        // Falls back to an empty path when there are no loading paths.
        if (!RedPacketResMgr.ins.loadingPaths().isEmpty()) {
            return RedPacketImageView(RedPacketResMgr.ins.loadingPaths()[0])
        }
        return RedPacketImageView("")
    }

    override fun createItem(): RedPacketItem {
        return RedPacketCountSprite(RedPacketResMgr.ins.clickCountPath())
    }

    override fun createDefaultItem(): RedPacketItem {
        return CountDownPacket(RedPacketResMgr.ins.countdownBgResId())
    }
}

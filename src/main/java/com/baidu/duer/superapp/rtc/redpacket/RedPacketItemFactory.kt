package com.baidu.duer.superapp.rtc.redpacket

interface RedPacketItemFactory {

    /**
     * 随机生成一个item
     */
    fun createItem(): RedPacketItem

    /**
     * 生成一个item
     */
    fun createDefaultItem(): RedPacketItem

    /**
     * 生成一个特殊的item
     */
    fun createSpecialItem(): RedPacketItem

    /**
     * 批量生成item
     * @param renderWidth 渲染宽度
     * @param renderHeiht 渲染高度
     * @param listener item点击事件
     */
    fun createItems(renderWidth: Int, renderHeiht: Int, listener: RedPacketItem.RedPacketItemClickListener?): List<RedPacketItem>
}

/*
 * Defines the play-history storage the player needs: adding a record, deleting a record by videoId
 * or by source plus videoId, and reading one record by the same keys. EMPTY is an implementation
 * whose writes are discarded and whose reads always return null. Callers must therefore handle a
 * null history item.
 */
package com.baidu.nadcore.player.ioc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.model.VideoPlayHistoryItemInfo;

/**
 * 数据库相关接口
 */
public abstract class IVideoPlayerDBContext {

    /**
     * Fallback when no database is wired in; adds and deletes change nothing, so a later lookup
     * still finds no record.
     */
    public static final IVideoPlayerDBContext EMPTY = new IVideoPlayerDBContext() {
        @Override
        public void addPlayHistoryItem(Context context, VideoPlayHistoryItemInfo item, boolean send) {

        }

        @Override
        public void delPlayHistoryItem(Context context, String videoId) {

        }

        @Override
        public void delPlayHistoryItem(@Nullable String source, @Nullable String videoId) {

        }

        @Override
        public VideoPlayHistoryItemInfo getPlayHistoryById(@NonNull String videoId) {
            // Returns null even though the parameter is marked NonNull, because the abstract
            // declaration allows a null result.
            return null;
        }

        @Override
        @Nullable
        public VideoPlayHistoryItemInfo getPlayHistoryById(@Nullable String source, @Nullable String videoId) {
            return null;
        }
    };

    /**
     * 添加播放记录
     *
     * @param context      上下文
     * @param item         插入的属性
     * @param sendDataBase 是否发送DataBaseChange事件
     */
    public abstract void addPlayHistoryItem(Context context, VideoPlayHistoryItemInfo item, boolean sendDataBase);

    /**
     * 根据videoId删除指定的播放记录
     *
     * @param context 上下文
     * @param videoId videoId
     */
    public abstract void delPlayHistoryItem(Context context, String videoId);

    /**
     * 使用source和videoId删除指定的播放记录
     *
     * @param source
     * @param videoId
     */
    public abstract void delPlayHistoryItem(@Nullable String source, @Nullable String videoId);

    /**
     * Single-key lookup; the result may be null, and EMPTY always returns null.
     */
    @Nullable
    public abstract VideoPlayHistoryItemInfo getPlayHistoryById(@NonNull String videoId);

    @Nullable
    public abstract VideoPlayHistoryItemInfo getPlayHistoryById(@Nullable String source, @Nullable String videoId);
}

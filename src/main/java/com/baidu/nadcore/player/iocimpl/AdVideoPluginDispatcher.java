/*
 * Turns player events carried in an AdVideoPluginModel into ad statistics logs sent through Als,
 * and keeps the cached ad video position current. dispatch maps start, pause, resume, progress and
 * stop or complete actions to log types. It relies on two instance fields shared across calls:
 * prePosition, the last progress seen, and completeReportTime, the number of starts not yet
 * matched by a completion log. saveInfo refreshes or clears the position held in
 * AdVideoPosInfoCache.
 */
package com.baidu.nadcore.player.iocimpl;

import android.text.TextUtils;

import com.baidu.nadcore.player.interfaces.IAdVideoPluginDispatcher;
import com.baidu.nadcore.player.model.AdVideoPluginModel;
import com.baidu.nadcore.player.model.AdVideoPosInfoCache;
import com.baidu.nadcore.player.model.VideoPosModel;
import com.baidu.nadcore.stats.Als;
import com.baidu.nadcore.stats.request.ClogBuilder;
import com.baidu.nadcore.stats.request.ClogBuilder.LogType;
import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;

@Service
@Singleton
public class AdVideoPluginDispatcher implements IAdVideoPluginDispatcher {
    private static final String TAG = "AdVideoPluginDispatcher";
    /**
     * complete 上报次数
     */
    private int completeReportTime = 0;

    /**
     * Last position from a sync-progress event; reset to 0 on start, used to detect a loop back to
     * the beginning, and compared with ext2 on stop.
     */
    private int prePosition = 0;

    @Override
    public void dispatch(AdVideoPluginModel model) {
        // Without an event and an extraParam the event is not logged at all.
        if (model == null || model.videoEvent == null || TextUtils.isEmpty(model.extraParam)) {
            return;
        }
        ClogBuilder clogBuilder = new ClogBuilder();
        if (!TextUtils.isEmpty(model.daPage)) {
            clogBuilder.setPage(model.daPage);
        }
        clogBuilder.setExtraParam(model.extraParam);
        String action = model.videoEvent.getAction();
        // Actions not listed here send nothing.
        switch (action) {
            case "control_event_start":
                clogBuilder.setType(LogType.VIDEO_START)
                        .setExt1(model.ext1)
                        .setExt3(model.ext3);
                prePosition = 0;
                completeReportTime ++;
                Als.send(clogBuilder);
                break;
            case "control_event_pause":
                // Extra key 7 selects the log: true logs a pause, and false logs a completion with
                // ext5 set to "1".
                boolean isPause = model.videoEvent.getBooleanExtra(7);

                clogBuilder.setExt2(model.ext2)
                        .setExt3(model.ext3)
                        .setExt4(model.ext4);

                if (isPause) {
                    clogBuilder.setType(LogType.VIDEO_PAUSE);
                } else {
                    clogBuilder.setType(LogType.VIDEO_COMPLETED).setExt5("1");
                }
                Als.send(clogBuilder);
                break;
            case "control_event_resume":
                clogBuilder.setType(LogType.VIDEO_RESUME)
                        .setExt1(model.ext1)
                        .setExt3(model.ext3);
                Als.send(clogBuilder);
                break;

            case "control_event_sync_progress":
                int position = model.videoEvent.getIntExtra(1);
                int duration = model.videoEvent.getIntExtra(2);
                // 进度回到0且上次进度已接近结尾，视为循环播放：补发完成并重新上报开始
                if (position == 0 && duration != 0) {
                    // Example: with duration 30, a previous position of 28 or more followed by
                    // position 0 logs a completion with ext2 and ext3 both "30". It then logs a
                    // start on a new builder, so no completion fields carry over. This start does
                    // not increment completeReportTime.
                    if (prePosition != 0 && prePosition >= duration - 2) {
                        clogBuilder.setType(LogType.VIDEO_COMPLETED)
                                .setExt2(String.valueOf(duration))
                                .setExt3(String.valueOf(duration))
                                .setExt4(model.ext4);
                        Als.send(clogBuilder);

                        clogBuilder = new ClogBuilder()
                                .setType(LogType.VIDEO_START)
                                .setExt1(model.ext1)
                                .setExt3(model.ext3)
                                .setExtraParam(model.extraParam);

                        if (!TextUtils.isEmpty(model.daPage)) {
                            clogBuilder.setPage(model.daPage);
                        }

                        Als.send(clogBuilder);
                    }
                }
                // Updated on every progress event, so the loop check always compares with the
                // immediately preceding position.
                prePosition = position;
                break;
            case "player_event_on_complete":
            case "statistics_player_stop":

                // Skips the log when no start is outstanding, so a complete followed by a stop for
                // one play is logged only once.
                if (completeReportTime < 1) {
                    return;
                }
                try {
                    // If the last progress exceeds ext2, the ext3 value is logged as ext2 instead;
                    // an ext2 that is not numeric is logged as given.
                    if (prePosition > Integer.parseInt(model.ext2)) {
                        clogBuilder.setExt2(model.ext3);
                    } else {
                        clogBuilder.setExt2(model.ext2);
                    }
                } catch (NumberFormatException e) {
                    clogBuilder.setExt2(model.ext2);
                }

                clogBuilder.setType(LogType.VIDEO_COMPLETED)
                        .setExt3(model.ext3)
                        .setExt4(model.ext4)
                        .setExt5("0");
                completeReportTime -= 1;
                Als.send(clogBuilder);
                break;
        }
    }

    @Override
    public void saveInfo(AdVideoPluginModel model) {
        // Same guard as dispatch: events without extraParam neither update nor reset the cache.
        if (model == null || model.videoEvent == null || TextUtils.isEmpty(model.extraParam)) {
            return;
        }
        String action = model.videoEvent.getAction();
        switch (action) {
            case "player_event_on_info":
                AdVideoPosInfoCache adVideoPosInfoCache = AdVideoPosInfoCache.INSTANCE;
                VideoPosModel videoPosModel = adVideoPosInfoCache.getVideoPosModel();
                // Info events only refresh an existing cached model; when the cache holds none,
                // nothing is stored.
                if (videoPosModel != null) {
                    videoPosModel.setExtraParams(model.extraParam);
                    videoPosModel.setStartType(model.ext1);
                    videoPosModel.setPositionMs(model.positionMs);
                    videoPosModel.setDuration(model.ext3);
                    adVideoPosInfoCache.updateVideoPosModel(videoPosModel);
                }
                break;
            case "player_event_on_complete":
            case "statistics_player_stop":
                AdVideoPosInfoCache.INSTANCE.resetVideoPosModel();
                break;
        }
    }
}

/*
 * Collects the string constants of the video player interface: the namespace, the directive names
 * the module maps to payload classes, and the playback event names. The nested objects only group
 * constants, so they hold no state and need no initialization order.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.videoplayer

object VideoPlayerInterface {
    /**
     * namespace
     */
    const val NAMESPACE = "ai.evnonex.device_interface.video_player"
    /**
     * Same text as PlaybackStateEvent.NAME, but the two are separate constants, so editing one
     * leaves the other unchanged.
     */
    const val PLAYBACK_STATE = "PlaybackState"

    /**
     * 播放指令
     */
    object VideoPlayerDirectives {

        /** PlayDirective指令name **/
        object PlayDirective {
            /**
             * Directive names are appended to NAMESPACE with no separator to form payload lookup
             * keys, so each must stay unique within this namespace.
             */
            const val NAME = "Play"
        }

        /** StopDirective指令name **/
        object StopDirective {
            const val NAME = "Stop"
        }

        /** ClearQueueDirective指令name **/
        object ClearQueueDirective {
            const val NAME = "ClearQueue"
        }
    }

    /**
     * 播放状态事件
     */
    object PlaybackEvents {

        /** PlaybackStarted事件name **/
        object PlaybackStartedEvent {
            const val NAME = "PlaybackStarted"
        }

        /** PlaybackNearlyFinished事件name **/
        object PlaybackNearlyFinishedEvent {
            const val NAME = "PlaybackNearlyFinished"
        }

        /**
         * Stutter started and finished names form a pair, as do paused and resumed below.
         */
        object PlaybackStutterStartedEvent {
            const val NAME = "PlaybackStutterStarted"
        }

        object PlaybackStutterFinishedEvent {
            const val NAME = "PlaybackStutterFinished"
        }

        /** PlaybackFinished事件name **/
        object PlaybackFinishedEvent {
            const val NAME = "PlaybackFinished"
        }

        /** PlaybackFailed事件name **/
        object PlaybackFailedEvent {
            const val NAME = "PlaybackFailed"
        }

        /** PlaybackStopped事件name **/
        object PlaybackStoppedEvent {
            const val NAME = "PlaybackStopped"
        }

        object PlaybackPausedEvent {
            const val NAME = "PlaybackPaused"
        }

        object PlaybackResumedEvent {
            const val NAME = "PlaybackResumed"
        }

        object PlaybackScheduledStopReachedEvent {
            const val NAME = "PlaybackScheduledStopReached"
        }

        /** PlaybackQueueCleared事件name **/
        object PlaybackQueueClearedEvent {
            const val NAME = "PlaybackQueueCleared"
        }

        /**
         * These names match the delay and interval fields of PlayPayload.ProgressReport.
         */
        object ProgressReportDelayElapsedEvent {
            const val NAME = "ProgressReportDelayElapsed"
        }

        object ProgressReportIntervalElapsedEvent {
            const val NAME = "ProgressReportIntervalElapsed"
        }

        object PlaybackStateEvent {
            const val NAME = "PlaybackState"
        }
    }
}

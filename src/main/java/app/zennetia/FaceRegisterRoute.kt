package app.zennetia

import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import java.util.HashMap

class FaceRegisterRoute {

    companion object {

        /**
         * All four trackers report against this one URL, with the same XCategory; only ext0 tells
         * the events apart.
         */
        private val FACE_REGISTER_URL = "evnonex://appserver/app_family/FaceRegister"

        /** The page address that the trackers report against. */
        fun getFaceRegisterUrl(): String = FACE_REGISTER_URL

        /**
         * 开始录制
         */
        fun trackStartRecord() {
            // A new map per call, so extras from one event never carry into another.
            val extra = HashMap<String, String>()
            extra["XCategory"] = "家庭成员"
            extra["ext0"] = "StartRecord"
            StatisticsUtil.onEventWithExtrasAndFlag(FACE_REGISTER_URL, null, extra, false)
        }

        /**
         * 录制已准备好
         */
        fun trackReadyRecord() {
            val extra = HashMap<String, String>()
            extra["XCategory"] = "家庭成员"
            extra["ext0"] = "ReadyRecord"
            StatisticsUtil.onEventWithExtrasAndFlag(FACE_REGISTER_URL, null, extra, false)
        }

        /**
         * Same as the other trackers, with ext0 set to "Back".
         */
        fun trackBack() {
            val extra = HashMap<String, String>()
            extra["XCategory"] = "家庭成员"
            extra["ext0"] = "Back"
            StatisticsUtil.onEventWithExtrasAndFlag(FACE_REGISTER_URL, null, extra, false)
        }

        /**
         * 录制确认退出
         */
        fun trackConfirmCancel() {
            val extra = HashMap<String, String>()
            extra["XCategory"] = "家庭成员"
            extra["ext0"] = "ConfirmCancel"
            StatisticsUtil.onEventWithExtrasAndFlag(FACE_REGISTER_URL, null, extra, false)
        }
    }

}

/*
 * Holds the namespace and action names placed in the headers of watch-control requests; each
 * action is a nested object exposing a single NAME.
 */
package app.watch.dlp

class DlpConstants2 {

    /**
     * Accessed statically as DlpConstants2.WatchControl, so no instance of the outer class is
     * needed.
     */
    object WatchControl {
        /**
         * 控制手表客户端动作事件－命名空间：dlp.child_watch_control
         */
        const val NAMESPACE = "dlp.child_watch_control"

        /**
         * 刷新位置："RefreshLocation"，payload类型：RefreshLocPayload
         */
        object RefreshLocationAction {
            const val NAME = "RefreshLocation"
        }

        /**
         * 刷新设置："RefreshSettings"，payload类型：RefreshSettingPayload
         */
        object RefreshSettingsAction {
            const val NAME = "RefreshSettings"
        }

        /**
         * 刷新联系人："RefreshContacts"，payload类型：RefreshContactsPayload
         */
        object RefreshContactsAction {
            const val NAME = "RefreshContacts"
        }

        /**
         * 关机："ShutDown" ，payload类型：不需要payload
         */
        object ShutDownAction {
            const val NAME = "ShutDown"
        }

        /**
         * 远程拨打："RemoteCall" ，payload类型：RemoteCallPayload
         */
        object RemoteCallAction {
            /**
             * Used for both voice calls (phone set) and video calls (duSn set) by the demand
             * manager.
             */
            const val NAME = "RemoteCall"
        }

        /**
         * 重启："Reboot" ，payload类型：不需要payload
         */
        object RebootAction {
            const val NAME = "Reboot"
        }

        /**
         * 获取电量："GetBattery" ，payload类型：不需要payload
         */
        object GetBatteryAction {
            /**
             * Its reply arrives under the name GetBatteryAck, which the payload dispatcher
             * handles.
             */
            const val NAME = "GetBattery"
        }
    }
}

/*
 * Maps a device type string to the resource IDs that the voice command screens need for that
 * device. HomeGuidMaterial covers a guide dialog with an image, a title and a summary.
 * SettingGuideMaterial covers a switch tip and up to three text and image steps.
 * BatteryWindowMaterial covers a right icon, a left icon and a box image. The outer class has no
 * members of its own and only groups the three. Each valueOf is a pure lookup that builds a new
 * instance on every call. In all three lookups, null or an unknown string falls to else, which
 * returns the same resources as "bluetooth_tws". Each nested class is Serializable, so an instance
 * can be handed to any API that takes a Serializable.
 */
package com.baidu.duer.superapp.device.voicecmd

import com.baidu.duer.superapp.device.R

import java.io.Serializable

/**
 * 指令相关的物料包
 */
class VoiceCmdMaterial {

    /**
     * All three fields are non-null Ints, so every device type must supply a head drawable, a
     * title string and a summary string.
     */
    class HomeGuidMaterial(
            val headImageRes: Int,
            val titleRes: Int,
            val summaryRes: Int)
        : Serializable {

        companion object {

            /**
             * The when uses exact, case-sensitive string equality, so "Bluetooth_TWS" or a string
             * with trailing spaces lands in else. Null matches no branch either. The text pairs
             * are shared by groups of device types. "bluetooth_tws", "bluetooth_tws_2",
             * "bluetooth_tws_lolli" and the default all use the tws title and desc and differ only
             * in the image. "bluetooth_tws_c", "bluetooth_tws_miku" and "bluetooth_tws_yuyan"
             * share the c_tws texts. Only "bluetooth_dma_bumblebee" and
             * "bluetooth_jalvozo_dma_speaker" have texts of their own.
             */
            @JvmStatic
            fun valueOf(twsType: String?): HomeGuidMaterial {

                // Example: "bluetooth_tws_miku" yields the miku home dialog background drawable
                // with the c_tws title and desc. An unrecognised value such as "bluetooth_tws_x"
                // yields the tws tips icon, which is the same as "bluetooth_tws".
                return when(twsType) {
                    "bluetooth_tws" -> HomeGuidMaterial(
                        R.drawable.device_tws_assistant_tips_icon,
                        R.string.device_assistant_tws_first_guid_dialog_title,
                        R.string.device_assistant_tws_first_guid_dialog_desc)

                    "bluetooth_tws_2" -> HomeGuidMaterial(
                        R.drawable.device_tws_pro_assistant_tips_icon,
                        R.string.device_assistant_tws_first_guid_dialog_title,
                        R.string.device_assistant_tws_first_guid_dialog_desc)

                    "bluetooth_tws_c" -> HomeGuidMaterial(
                        R.drawable.device_c_tws_assistant_tips_icon,
                        R.string.device_assistant_c_tws_first_guid_dialog_title,
                        R.string.device_assistant_c_tws_first_guid_dialog_desc)

                    "bluetooth_dma_bumblebee" -> HomeGuidMaterial(
                        R.drawable.device_assistant_new_fun_guid_popup_head,
                        R.string.device_assistant_first_guid_dialog_title,
                        R.string.device_assistant_first_guid_dialog_desc)

                    "bluetooth_jalvozo_dma_speaker" -> HomeGuidMaterial(
                        R.drawable.device_assistant_new_fun_guid_popup_head_sound_box,
                        R.string.device_cmd_guid_sound_box_title,
                        R.string.device_cmd_guid_sound_box_desc)

                    "bluetooth_tws_lolli" -> HomeGuidMaterial(
                        R.drawable.device_lolli_tws_assistant_tips_icon,
                        R.string.device_assistant_tws_first_guid_dialog_title,
                        R.string.device_assistant_tws_first_guid_dialog_desc)

                    "bluetooth_tws_miku" -> HomeGuidMaterial(
                        R.drawable.device_tws_miku_voice_cmd_home_dialog_bg,
                        R.string.device_assistant_c_tws_first_guid_dialog_title,
                        R.string.device_assistant_c_tws_first_guid_dialog_desc)

                    "bluetooth_tws_yuyan" -> HomeGuidMaterial(
                        R.drawable.device_tws_yuyan_voice_cmd_home_dialog_bg,
                        R.string.device_assistant_c_tws_first_guid_dialog_title,
                        R.string.device_assistant_c_tws_first_guid_dialog_desc)

                    else -> HomeGuidMaterial(
                        R.drawable.device_tws_assistant_tips_icon,
                        R.string.device_assistant_tws_first_guid_dialog_title,
                        R.string.device_assistant_tws_first_guid_dialog_desc)
                }
            }
        }
    }

    /**
     * Holds one switch tip plus up to three text and image guide steps. Any field may be null,
     * meaning that piece is absent, so callers must check each one before resolving it. Only the
     * "bluetooth_jalvozo_dma_speaker" entry uses nulls. It is left with the tip, text1, text2 and
     * image2 only, so its second image pairs with the second text.
     */
    class SettingGuideMaterial(
            val switchTips: Int?,
            val settingGuideText1: Int?,
            val settingGuideImage1: Int?,
            val settingGuideText2: Int?,
            val settingGuideImage2: Int?,
            val settingGuideText3: Int?,
            val settingGuideImage3: Int?)
        : Serializable {

        companion object {

            /**
             * Switch tips: every type uses the tws tip except "bluetooth_dma_bumblebee" and
             * "bluetooth_jalvozo_dma_speaker", which each have their own. Step texts:
             * "bluetooth_tws", "bluetooth_tws_2", "bluetooth_tws_lolli" and the default use
             * guide_text1 to guide_text3. "bluetooth_tws_c", "bluetooth_tws_miku" and
             * "bluetooth_tws_yuyan" use the withoutbox texts. Step images are specific to each
             * type, apart from the default, which repeats the "bluetooth_tws" images.
             */
            @JvmStatic
            fun valueOf(twsType: String?): SettingGuideMaterial {

                // Parameter order is tip, then text1, image1, text2, image2, text3 and image3.
                // Adding a type therefore means passing seven values in that order, or null for a
                // missing piece. Trace: "bluetooth_jalvozo_dma_speaker" puts null in the third,
                // sixth and seventh positions, leaving the tip, text1, text2 and image2. A null
                // twsType takes else and gets the same seven IDs as "bluetooth_tws".
                return when(twsType) {

                    "bluetooth_tws" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_text1,
                            R.drawable.device_tws_assistant_mount_icon,
                            R.string.device_voice_cmd_setting_guide_text2,
                            R.drawable.device_tws_voice_cmd_box_open,
                            R.string.device_voice_cmd_setting_guide_text3,
                            R.drawable.device_tws_voice_cmd_battery_example)

                    "bluetooth_tws_2" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_text1,
                            R.drawable.device_tws_pro_assistant_mount_icon,
                            R.string.device_voice_cmd_setting_guide_text2,
                            R.drawable.device_tws_pro_voice_cmd_box_open,
                            R.string.device_voice_cmd_setting_guide_text3,
                            R.drawable.device_tws_pro_voice_cmd_battery_example)

                    "bluetooth_tws_c" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text1,
                            R.drawable.device_c_tws_assistant_mount_icon,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text2,
                            R.drawable.device_c_tws_voice_cmd_box_open,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text3,
                            R.drawable.device_c_tws_voice_cmd_battery_example)

                    "bluetooth_dma_bumblebee" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_bumblebee_tips,
                            R.string.device_voice_cmd_setting_guide_bumblebee_text1,
                            R.drawable.device_assistant_vehicle_mount_icon,
                            R.string.device_voice_cmd_setting_guide_bumblebee_text2,
                            R.drawable.device_assistant_bt_conn_state_icon,
                            R.string.device_voice_cmd_setting_guide_bumblebee_text3,
                            R.drawable.device_assistant_car_icon)

                    "bluetooth_jalvozo_dma_speaker" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_xiaoduspeaker_tips,
                            R.string.device_voice_cmd_setting_guide_xiaoduspeaker_text1,
                            null,
                            R.string.device_voice_cmd_setting_guide_xiaoduspeaker_text2,
                            R.drawable.device_sound_box_voice_cmd_battery_example,
                            null,
                            null)

                    "bluetooth_tws_miku" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text1,
                            R.drawable.device_tws_miku_voice_cmd_guid_pic1,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text2,
                            R.drawable.device_tws_miku_voice_cmd_guid_pic2,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text3,
                            R.drawable.device_tws_miku_voice_cmd_guid_pic3)

                    "bluetooth_tws_lolli" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_text1,
                            R.drawable.device_tws_lolli_assistant_mount_icon,
                            R.string.device_voice_cmd_setting_guide_text2,
                            R.drawable.device_tws_lolli_voice_cmd_box_open,
                            R.string.device_voice_cmd_setting_guide_text3,
                            R.drawable.device_tws_lolli_voice_cmd_battery_example)

                    "bluetooth_tws_yuyan" -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text1,
                            R.drawable.device_tws_yuyan_voice_cmd_guid_pic1,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text2,
                            R.drawable.device_tws_yuyan_voice_cmd_guid_pic2,
                            R.string.device_voice_cmd_setting_guide_withoutbox_text3,
                            R.drawable.device_tws_yuyan_voice_cmd_guid_pic3)

                    else -> SettingGuideMaterial(
                            R.string.device_voice_cmd_setting_switch_tws_tips,
                            R.string.device_voice_cmd_setting_guide_text1,
                            R.drawable.device_tws_assistant_mount_icon,
                            R.string.device_voice_cmd_setting_guide_text2,
                            R.drawable.device_tws_voice_cmd_box_open,
                            R.string.device_voice_cmd_setting_guide_text3,
                            R.drawable.device_tws_voice_cmd_battery_example)
                }
            }
        }
    }

    /**
     * Any field may be null, and a null means that image is absent, so callers must check each
     * field before resolving it. "bluetooth_tws_c", "bluetooth_tws_miku" and "bluetooth_tws_yuyan"
     * have no box image. "bluetooth_jalvozo_dma_speaker" has only the box image, with both icons
     * null.
     */
    class BatteryWindowMaterial(
            val voiceCmdRightIcon: Int?,
            val voiceCmdLeftIcon: Int?,
            val voiceCmdBox: Int?)
        : Serializable {

        companion object {

            /**
             * Unlike the other two lookups, this when has no "bluetooth_dma_bumblebee" branch.
             * That type therefore falls to else and receives the "bluetooth_tws" right, left and
             * box drawables.
             */
            @JvmStatic
            fun valueOf(twsType: String?): BatteryWindowMaterial {

                // "bluetooth_tws_yuyan" returns the same right and left drawables as
                // "bluetooth_tws_c", so both types show identical icons here.
                // "bluetooth_tws_lolli", "bluetooth_tws_2" and "bluetooth_tws" each supply all
                // three drawables of their own.
                return when(twsType) {
                    "bluetooth_tws" -> BatteryWindowMaterial(
                            R.drawable.device_tws_voice_cmd_right,
                            R.drawable.device_tws_voice_cmd_left,
                            R.drawable.device_tws_voice_cmd_box)

                    "bluetooth_tws_2" -> BatteryWindowMaterial(
                            R.drawable.device_tws_pro_voice_cmd_right,
                            R.drawable.device_tws_pro_voice_cmd_left,
                            R.drawable.device_tws_pro_voice_cmd_box)

                    "bluetooth_tws_c" -> BatteryWindowMaterial(
                            R.drawable.device_tws_c_voice_cmd_right,
                            R.drawable.device_tws_c_voice_cmd_left,
                            null)

                    "bluetooth_jalvozo_dma_speaker" -> BatteryWindowMaterial(
                            null,
                            null,
                            R.drawable.device_sound_box_voice_cmd_window_icon)

                    "bluetooth_tws_miku" -> BatteryWindowMaterial(
                            R.drawable.device_tws_miku_voice_cmd_right,
                            R.drawable.device_tws_miku_voice_cmd_left,
                            null)

                    "bluetooth_tws_lolli" -> BatteryWindowMaterial(
                            R.drawable.device_tws_lolli_voice_cmd_right,
                            R.drawable.device_tws_lolli_voice_cmd_left,
                            R.drawable.device_tws_lolli_voice_cmd_box)

                    "bluetooth_tws_yuyan" -> BatteryWindowMaterial(
                            R.drawable.device_tws_c_voice_cmd_right,
                            R.drawable.device_tws_c_voice_cmd_left,
                            null)

                    else -> BatteryWindowMaterial(
                            R.drawable.device_tws_voice_cmd_right,
                            R.drawable.device_tws_voice_cmd_left,
                            R.drawable.device_tws_voice_cmd_box)
                }
            }
        }
    }
}

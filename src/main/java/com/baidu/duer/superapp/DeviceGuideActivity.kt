package com.baidu.duer.superapp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.databinding.AppDeviceGuideActivityBinding
import com.baidu.duer.superapp.databinding.AppDeviceGuideCardBinding
import app.device.join.DeviceJoinHelper
import app.dialog.DialogManager
import router.UrlRouter

/**
 * The device guide shown once after login when the account has no device (MainActivityViewModel.showDeviceGuide):
 * a card per kind of device; a card whose kind has a join flow starts it, the others and "other devices" open the
 * add-device page, skip closes the guide.
 */
@Route(path = "/app/DeviceGuideActivity")
class DeviceGuideActivity : DialogActivity(), View.OnClickListener {
    lateinit var binding: AppDeviceGuideActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppDeviceGuideActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = Color.parseColor("#F9F9F9")

        binding.title.setText(R.string.app_device_guide_title)
        binding.subtitle.setText(R.string.app_device_guide_hint)
        binding.rightButton.setText(R.string.skip)
        binding.rightButton.setTextColor(resources.getColor(R.color.app_device_guide_title_skip_text_color))
        binding.rightButton.setOnClickListener(this)
        binding.ivBack.visibility = View.GONE
        binding.otherText.setText(R.string.app_device_guide_more)
        binding.otherText.setOnClickListener(this)

        initCard(binding.showCard, R.string.app_device_guide_name_show, "SHOW")
        initCard(binding.speakerCard, R.string.app_device_guide_name_speaker, "LOUDSPEAKER")
        initCard(binding.alraVan, R.string.app_device_guide_name_clock, "CLOCK")
        initCard(binding.twsCard, R.string.app_device_guide_name_tws, "TWS")
        initCard(binding.padCard, R.string.app_device_guide_name_pad, "PAD")
        initCard(binding.tvCard, R.string.app_device_guide_name_tv, "TV")
        initCard(binding.routerCard, R.string.app_device_guide_name_router, "ROUTER")
        initCard(binding.walkmanCard, R.string.app_device_guide_name_walkman, "WALKMAN")
        initCard(binding.bumblebeeCard, R.string.app_device_guide_name_bumblebee, "BUMBLEBEE")
        initCard(binding.mirrorCard, R.string.app_device_guide_name_mirror, "MIRROR")
    }

    private fun initCard(card: AppDeviceGuideCardBinding, name: Int, clientType: String) {
        card.title.setText(name)
        // Show and TV are added by scanning their QR code, as on the no-login guide.
        card.joinText.setText(
            if (clientType == "SHOW" || clientType == "TV") R.string.app_device_guide_join_text_show
            else R.string.app_device_guide_join_text
        )
        card.joinText.tag = clientType
        card.joinText.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == binding.rightButton) {
            finish()
            return
        }
        val clientType = v.tag as? String
        if (clientType == "SHOW") {
            DeviceJoinHelper.joinByClientTypeAt(clientType, 4)
        } else if (clientType != null && DeviceJoinHelper.toJoinType(clientType) != null) {
            DeviceJoinHelper.joinByClientType(clientType)
        } else {
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AddDeviceMainPage")
        }
        finish()
    }

    override fun onDestroy() {
        // showDeviceGuide marked the main page's dialog queue busy while the guide shows.
        DialogManager.getInstance().setShowingDialog(false)
        super.onDestroy()
    }
}

package app.card.trans

import android.view.View
import app.card2.CompactCardCreator
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.databinding.AppDeviceGuideCardBinding
import router.Router2

/**
 * Card with typeId 4008 ("device.guide"): the invitation to add a device; its join button opens the
 * device guide.
 */
class DeviceGuideCardCreator : CompactCardCreator() {

    override fun layout(): Int {
        return R.layout.app_device_guide_card
    }

    override fun typeId(): Int {
        return 4008
    }

    override fun onCreateView(view: View) {
        val binding = AppDeviceGuideCardBinding.bind(view)
        binding.joinText.setText(R.string.app_device_guide_join_text)
        binding.joinText.setOnClickListener {
            Router2.getInstance().build("/app/DeviceGuideNoLoginActivity").navigate()
        }
    }
}

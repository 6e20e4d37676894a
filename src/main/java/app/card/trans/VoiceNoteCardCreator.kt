package app.card.trans

import android.text.TextUtils
import android.view.View
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.card.entity.VoiceNoteCardInfo
import com.baidu.duer.superapp.databinding.AppVoiceNoteCardBinding
import com.bumptech.glide.Glide
import router.UrlRouter

/**
 * Card with typeId 4115 ("RenderVoiceNotes"): the voice notes entry with its title, details, icon and
 * a button whose link opens through the URL router.
 */
class VoiceNoteCardCreator : CompactCardCreator() {

    private lateinit var binding: AppVoiceNoteCardBinding

    override fun layout(): Int {
        return R.layout.app_voice_note_card
    }

    override fun typeId(): Int {
        return 4115
    }

    override fun onCreateView(view: View) {
        binding = AppVoiceNoteCardBinding.bind(view)
    }

    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(itemInfo, pos)
        val cardInfo = itemInfo?.itemData as? VoiceNoteCardInfo ?: return
        binding.title.text = cardInfo.title
        binding.content.text = cardInfo.details
        Glide.with(context).load(cardInfo.icon).into(binding.icon)
        val button = cardInfo.button
        binding.button.text = button?.text
        binding.button.setOnClickListener {
            val link = button?.link
            if (!TextUtils.isEmpty(link)) {
                UrlRouter.getInstance().open(link)
            }
        }
    }
}

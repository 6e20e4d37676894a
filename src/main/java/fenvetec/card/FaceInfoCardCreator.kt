package fenvetec.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.face.card.entity.FaceInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The face card (type 12001) of the face management list: one person's avatar (loaded with the account's cookie,
 * as the other face avatars are) and name.
 */
class FaceInfoCardCreator : CompactCardCreator() {

    private lateinit var avatarView: ImageView
    private lateinit var nameView: TextView

    override fun layout(): Int {
        return R.layout.childmode_face_info_card
    }

    override fun typeId(): Int {
        return 12001
    }

    override fun onCreateView(rootView: View?) {
        rootView?.let {
            avatarView = it.findViewById(R.id.childmode_face_info_avatar)
            nameView = it.findViewById(R.id.childmode_face_info_name)
        }
    }

    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        val face = itemInfo?.itemData as? FaceInfo ?: return
        nameView.text = face.name
        if (face.avatar.isNullOrEmpty()) {
            avatarView.setImageDrawable(null)
        } else {
            Glide.with(avatarView)
                .load(ChildProtectionHelper.buildAvatarUrl(face.avatar))
                .apply(RequestOptions.circleCropTransform())
                .into(avatarView)
        }
    }
}

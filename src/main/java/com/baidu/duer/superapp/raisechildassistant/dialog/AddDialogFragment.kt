/*
 * Bottom-sheet dialog that offers taking a photo, picking from the album, or cancelling, for one
 * baby. newInstance stores babyId and source in the arguments Bundle, onCreate reads them back and
 * sets the sheet style, and onCreateView inflates the layout and routes the three rows to onClick.
 * Each choice opens its screen through Router2 where needed, dismisses the sheet and then calls
 * the host's Cancellable, which is captured in onAttach. A back press or outside tap reaches the
 * host through onCancel instead.
 */
package com.baidu.duer.superapp.raisechildassistant.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.config7.Cancellable
import com.baidu.duer.superapp.raisechildassistant.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import router.Router2

/**
 * @description:上传视频或图过程选择弹窗
 */
class AddDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * 取消监听器
     */
    private var listener: Cancellable? = null

    /**
     * 寶寶id
     */
    private var babyId: String? = null
    /**
     * 来源
     */
    private var source: String? = null

    /**
     * 弹框view
     */
    private lateinit var contentView: View

    /**
     * 拍照
     */
    private lateinit var clTakePhoto: ConstraintLayout

    /**
     * 相册选择
     */
    private lateinit var clChooseFromAlbum: ConstraintLayout

    /**
     * 取消
     */
    private lateinit var clCancel: ConstraintLayout

    /**
     * 获取弹框实例对象
     * @param babyId 宝贝id
     * @param source 来源
     * @return AddDialogFragment 弹框实例对象
     */
    companion object {
        /**
         * Both values go into the arguments Bundle so onCreate can read them back under the same
         * keys; a null argument is stored and read back as null.
         */
        fun newInstance(babyId: String?, source: String?): AddDialogFragment {
            val args = Bundle()
            args.putString("babyId", babyId)
            args.putString("source", source)
            val dialog = AddDialogFragment()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * The listener is set only when the hosting context implements Cancellable; otherwise it stays
     * null and every cancel notification is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Cancellable) {
            listener = context
        }
    }

    /**
     * Runs when the sheet is cancelled by back press or an outside touch, not when onClick calls
     * dismiss, so the host is notified here for that path.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.cancel()
    }

    /**
     * Views are matched by identity against the rows bound in onCreateView; any other view does
     * nothing. dismiss does not go through onCancel, so each branch calls the listener itself
     * after dismissing.
     */
    override fun onClick(v: View?) {
        if (v == clTakePhoto) {
            // The capture screen always receives the fixed source "card" rather than the stored
            // source, plus the babyId from the arguments.
            Router2.instance()
                    .path("/face/FaceCaptureHelperActivity")
                    .withString("source", "card")
                    .withString("babyId", babyId)
                    .navigate()
            dismiss()
            listener?.cancel()


        } else if (v == clChooseFromAlbum) {
            // The album picker allows at most 9 items, shows counts while selecting and
            // confirming, and receives the stored source and babyId.
            Router2.instance()
                    .path("/album/ImageVideoAlbumSelectActivity")
                    .withInt("maxSelectCount", 9)
                    .withBoolean("selectCountable", true)
                    .withBoolean("confirmCountable", true)
                    .withString("source",source)
                    .withString("babyId",babyId)
                    .navigate()
            dismiss()
            listener?.cancel()


        } else if (v == clCancel) {
            dismiss()
            listener?.cancel()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        babyId = arguments?.getString("babyId")
        source = arguments?.getString("source")
        // The style is set here, before the dialog is created, so the custom bottom-sheet style
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.raisechildassistant_bottomsheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.raisechildassistant_dialog_fragment_add, container)
        clTakePhoto = contentView.findViewById(R.id.clTakePhoto)
        clChooseFromAlbum = contentView.findViewById(R.id.clChooseFromAlbum)
        clCancel = contentView.findViewById(R.id.clCancel)
        clTakePhoto.setOnClickListener(this)
        clChooseFromAlbum.setOnClickListener(this)
        clCancel.setOnClickListener(this)
        return contentView
    }
}

/*
 * Shows a full-width popup listing three photo display modes (splicing, center-inside,
 * center-crop) with the current one checked. The init block builds the content first, then the
 * window settings. Building the content fills the adapter from createDisplayModels, and
 * setupWindow dims the host Activity immediately, so the dim starts at construction rather than
 * when the popup is shown. Choices reach the caller only through setItemListener. dismiss restores
 * the Activity's alpha to 1 and clears the dim flag.
 */
package app.album.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.album.R
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumPhotoDisplayAdapter
import com.baidu.duer.superapp.album.vo.PhotoDisplayModel
import com.baidu.duer.superapp.album.vo.PhotoShowType
import com.baidu.duer.superapp.core.BaseApplication

class PhotoDisplayPopup(val context: Context, val currentType: PhotoShowType) :
    PopupWindow(context) {
    /**
     * Assigned in setupContentView during init, so it is non-null after construction, which
     * setItemListener relies on.
     */
    var adapter: FamilyAlbumPhotoDisplayAdapter? = null

    init {
        setupContentView()
        setupWindow()
    }

    /**
     * 创建显示方式数据
     */
    fun createDisplayModels(): ArrayList<PhotoDisplayModel> {
        val result = ArrayList<PhotoDisplayModel>()
        val splicingModel = PhotoDisplayModel(
            R.drawable.album_photo_splicing_icon,
            PhotoShowType.SPLICING,
            context.resources.getString(R.string.album_photo_splicing_desc),
            false
        )
        val centerInsideModel = PhotoDisplayModel(
            R.drawable.album_photo_center_inside_icon,
            PhotoShowType.CENTER_INSIDE,
            context.resources.getString(R.string.album_photo_center_inside_desc),
            false
        )
        val centerCropModel = PhotoDisplayModel(
            R.drawable.album_photo_center_crop_icon,
            PhotoShowType.CENTER_CROP,
            context.resources.getString(R.string.album_photo_center_crop_desc),
            false
        )
        // Checks exactly one model when currentType is one of the three listed modes, and any
        // other value leaves all three unchecked; for example, CENTER_CROP checks only the third
        // item.
        when (currentType) {
            PhotoShowType.SPLICING -> splicingModel.isChecked = true
            PhotoShowType.CENTER_INSIDE -> centerInsideModel.isChecked = true
            PhotoShowType.CENTER_CROP -> centerCropModel.isChecked = true
            else -> {}
        }
        // Insertion order is the order the items are displayed: splicing, center-inside,
        // center-crop.
        result.add(splicingModel)
        result.add(centerInsideModel)
        result.add(centerCropModel)
        return result
    }

    /**
     * 配置PopupWindow属性
     */
    fun setupWindow() {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.setBackgroundDrawable(
            BaseApplication.getInstance().getDrawable(R.drawable.album_select_photo_layout_bg)
        )
        this.animationStyle = R.style.album_photo_display_popwindow
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup
        // through dismiss, which undoes the dimming.
        this.isFocusable = true
        this.isOutsideTouchable = true
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException during init.
        setWindowAlpha(this.context as Activity, 0.2f)
    }

    /**
     * 配置PopupWindow内容
     */
    fun setupContentView() {
        // Inflated with a null parent, so the popup's own width and height from setupWindow decide
        // its size.
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.album_photo_display_layout, null)
        this.contentView = contentView
        val listView = contentView.findViewById<RecyclerView>(R.id.display_mode_list_view)
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = FamilyAlbumPhotoDisplayAdapter()
        listView.adapter = adapter
        adapter?.setPhotos(createDisplayModels())
    }

    /**
     * 设置Window透明
     */
    fun setWindowAlpha(context: Activity, alpha: Float) {
        // Lowering the Activity window's alpha together with FLAG_DIM_BEHIND fades what lies
        // behind the popup; dismiss calls this again with 1f to restore it.
        val lp: WindowManager.LayoutParams? = context.window?.attributes
        lp?.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun setItemListener(listener: FamilyAlbumPhotoDisplayAdapter.OnTypeSelectListener) {
        adapter?.setListener(listener)
    }

    override fun dismiss() {
        super.dismiss()
        // Restores alpha first, then removes the dim flag that setWindowAlpha added.
        setWindowAlpha(this.context as Activity, 1f)
        this.context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}

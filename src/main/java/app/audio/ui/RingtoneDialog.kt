/*
 * Shows a dialog with a required title, an optional description and a cancel button that only
 * dismisses it.
 */
package app.audio.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog

class RingtoneDialog(context:Context,private var text:String,var content:String?):AbstractCustomDialog(context) {
    override fun createContentView(): View {
        var inflate = LayoutInflater.from(context).inflate(R.layout.audio_player_setting_ringtone_layout, null) as ViewGroup
        inflate.findViewById<TextView>(R.id.title).text = text
        var descTextView = inflate.findViewById<TextView>(R.id.desc)
        // A null content leaves the layout's own description text in place.
        content?.let { descTextView.text = content }
        inflate.findViewById<View>(R.id.cancel).setOnClickListener(this::onCancelClick);
        return inflate
    }

    fun onCancelClick(view: View) {
        dismiss();
    }

    /**
     * Centres the dialog vertically and horizontally, and show() then widens it to the display
     * width.
     */
    override fun applyWindowGravity() {
        var window = window;
        if (window!=null){
            window.setGravity(Gravity.CENTER)
        }

    }

    override fun show() {
        super.show();
        var window = window;
        if (window!=null){
            val display = window.windowManager.defaultDisplay;
            var lp = window.attributes
            lp.width = display.width
            // The changed attributes take effect only when assigned back to the window.
            window.attributes = lp
        }
    }
}

/*
 * Adds a tappable help icon to the top-right corner of a dialog root; tapping it opens the help
 * web page through the router.
 */
package app.alravia

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import app.request.NetworkConstants
import app.util5.DensityUtils2
import com.baidu.duer.superapp.commonui.AlphaDrawables
import com.baidu.duer.superapp.commonui.ViewAligner
import com.baidu.duer.superapp.qplay.R

fun addHelpIcon(rootView: ViewGroup) {
    val context: Context = rootView.context
    val iv = ImageView(context)
    val padding = DensityUtils2.dp2px(context, 5.0f)
    iv.setPadding(padding, padding, padding, padding)

    iv.setOnClickListener {
        openHelpPage()
    }

    iv.setImageDrawable(
        AlphaDrawables.createPressedStateDrawable(
            context.getDrawable(R.drawable.qpplay_common_problem),
            128
        )
    )

    // The icon is a 28dp square with 5dp padding and 11dp top and right margins, and ViewAligner
    // places it against the right edge of rootView.
    val dp = DensityUtils2.dp2px(context, 28.0f)
    val lp = MarginLayoutParams(dp, dp)
    val margin = DensityUtils2.dp2px(context, 11.0f)
    lp.rightMargin = margin
    lp.topMargin = margin

    ViewAligner.attachRight(
        rootView,
        iv,
        lp
    )
}

fun openHelpPage() {
    val bundle = Bundle()
    // The help URL is passed under the web_url key to the /core/CommonWebActivity route.
    bundle.putString("web_url", NetworkConstants.HELP_URL)
    router.Router2.getInstance()
        .build("/core/CommonWebActivity")
        .with(bundle)
        .navigation()
}

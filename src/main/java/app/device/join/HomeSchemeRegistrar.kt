/*
 * Installs URL router handlers that start MainActivity, sometimes with a "tab" extra, and maps a
 * scheme name to a routed page. registerAllSchemes must be called on a MainActivity to install all
 * five handlers. Each handler ignores the router's two strings and map and uses the Context it was
 * registered on to start the activity.
 */
package app.device.join

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.duer.superapp.MainActivity
import router.Router2
import java.util.HashMap
import router.UrlRouter

/**
 * 在 [MainActivity] 上注册与主页 Tab 相关的 URL scheme。
 */
fun MainActivity.registerAllSchemes() {
    registerHomeScheme()
    registerMallScheme()
    registerFamilyScheme()
    registerContactScheme()
    registerAddMemberTaskScheme()
}

/**
 * 根据 scheme 打开对应页面。
 */
fun openSchemeTarget(scheme: String?) {
    // The keys family, contact and addMemberTask match tab extras set by the registrars below.
    // mall, null or any other value falls to the empty else branch and opens nothing.
    when (scheme) {
        "family" -> Router2.getInstance().build("/member/CircleMainActivity").navigation()
        "contact" -> Router2.getInstance().build("/contacts/ContactsActivity").navigation()
        "addMemberTask" -> {
            // addMemberTask opens the same member page as family but adds show_member=true in its
            // bundle.
            val bundle = Bundle()
            bundle.putBoolean("show_member", true)
            Router2.getInstance().build("/member/CircleMainActivity").with(bundle).navigation()
        }
        else -> {}
    }
}

fun Context.registerHomeScheme() {
    // No tab extra is set here. No query data from the URL reaches the activity, because all three
    // lambda arguments are discarded.
    UrlRouter.getInstance().register("home") { _: String?, _: String?, _: HashMap<*, *>? ->
        this.startActivity(Intent(this, MainActivity::class.java))
    }
}

fun Context.registerMallScheme() {
    // This starts the same activity as home, with tab=mall. The next three registrars differ only
    // in the scheme name and the tab value.
    UrlRouter.getInstance().register("homeMall") { _: String?, _: String?, _: HashMap<*, *>? ->
        this.startActivity(Intent(this, MainActivity::class.java).putExtra("tab", "mall"))
    }
}

fun Context.registerFamilyScheme() {
    UrlRouter.getInstance().register("homeFamily") { _: String?, _: String?, _: HashMap<*, *>? ->
        this.startActivity(Intent(this, MainActivity::class.java).putExtra("tab", "family"))
    }
}

fun Context.registerContactScheme() {
    UrlRouter.getInstance().register("homeContact") { _: String?, _: String?, _: HashMap<*, *>? ->
        this.startActivity(Intent(this, MainActivity::class.java).putExtra("tab", "contact"))
    }
}

fun Context.registerAddMemberTaskScheme() {
    UrlRouter.getInstance().register("addMemberTask") { _: String?, _: String?, _: HashMap<*, *>? ->
        this.startActivity(Intent(this, MainActivity::class.java).putExtra("tab", "addMemberTask"))
    }
}

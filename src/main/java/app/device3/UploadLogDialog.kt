package app.device3

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.getCircleId
import com.baidu.duer.superapp.show.R

/**
 * The members of the current circle who asked to watch the home view (by their user ids): their
 * names, one a line, looked up in the circle database; an id with no member shows as is.
 */
class UploadLogDialog(context: Context, private val uids: List<String>?) : AlertDialog(context) {

    init {
        setTitle(R.string.show_home_see_observers_title)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
        setMessage(uids?.joinToString("\n") ?: "")
        val appContext = context.applicationContext
        val list = uids ?: emptyList()
        Thread {
            val db = CircleDatabase.getInstance(appContext)
            val repository = UserRepository.getInstance(db.userDao(), db.circleUserJoinDao())
            val circleId = getCircleId()
            val names = list.map { uid -> repository.getUserMemberByUserUid(circleId, uid)?.user?.displayName ?: uid }
            Handler(Looper.getMainLooper()).post { setMessage(names.joinToString("\n")) }
        }.start()
    }
}

/*
 * Shows the watch's cloud contacts in one list, split into circle contacts and other contacts, and
 * sends the user on to add or create contacts. onCreate binds the views and then loads the
 * contacts through an Rx observable off the main thread. The loaded list is flattened into header
 * and contact rows for the adapter, while the loading widget switches between the loading, shown
 * and error states. A contacts-changed event from the EventBus reloads the list and asks the watch
 * to refresh. The callbacks that open the add or create screens stop at 50 cached contacts.
 */
package com.baidu.duer.superapp.watch.contacts

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.contacts.add.WatchAddContactActivity
import com.baidu.duer.superapp.watch.contacts.add.WatchContactAddDialogFragment
import com.baidu.duer.superapp.watch.contacts.add.ContactAddView
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo

import contacts2.ContactsChangedEvent

import io.reactivex.Observable

import io.reactivex.disposables.CompositeDisposable

import app.util5.DensityUtils2
import app.util5.SystemUtils

import app.watch.dlp.DlpWatchDemandManager

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import report.RtcCallReporter

import router.Router2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/watch/WatchContactsActivity")
class WatchContactsActivity : DialogActivity(), ContactAddView {
    lateinit var mTitleBarView: View
    lateinit var mBackView: View
    lateinit var mAddView: View
    lateinit var mContactsRv: RecyclerView
    lateinit var mContactAdapter: WatchContactsAdapter
    lateinit var loadingWidget: CommonLoadingWidget
    /**
     * Holds the in-flight contact loads. It is created in onCreate, then disposed and set to null
     * in onDestroy, so any later add through the safe call is skipped.
     */
    var compositeDisposable: CompositeDisposable? = null

    /**
     * Opens the add-contact screen with from = 2 under request code 3. If the cached cloud list
     * already holds 50 or more contacts, it shows a toast with the current count instead.
     */
    override fun showAddFailed() {
        if (ContactsHelper.watchCloudContacts.size >= 50) {
            SystemUtils.showShortToast(this, getString(R.string.watch_contacts_exceed_limit_to_del, ContactsHelper.watchCloudContacts.size))
            return
        }
        startActivityForResult(Intent(this, WatchAddContactActivity::class.java).apply {
            putExtra("from", 2)
        }, 3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load, so a change event that arrives during that load also
        // triggers a reload. It is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.watch_contacts_activity)
        compositeDisposable = CompositeDisposable()
        // initView must run first, because the click bindings and loadContacts use the lateinit
        // views and the adapter that it assigns.
        initView()
        bindClickListeners()
        loadContacts()
        RtcCallReporter.report()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler?.removeCallbacksAndMessages(null)
        // Disposing cancels pending loads, so their callbacks never touch the views of a destroyed
        // activity.
        compositeDisposable?.dispose()
        compositeDisposable = null
        ContactsHelper.clearCache()
    }

    fun bindClickListeners() {
        mBackView.setOnClickListener { finish() }
        mAddView.setOnClickListener { showAddDialog() }
    }

    /**
     * State 0 shows the list. Any other state hides the list and leaves the loading widget
     * visible. loadContacts passes 1 while loading and 2 on failure.
     */
    fun setLoadingState(status: Int) {
        if (status == 0) {
            mContactsRv.visibility = View.VISIBLE
            loadingWidget.setState(status)
        } else {
            mContactsRv.visibility = View.GONE
            loadingWidget.setState(status)
        }
    }

    fun loadContacts() {
        // The list is hidden while fetching, so stale rows do not show behind the loading state.
        loadingWidget.setState(1)
        mContactsRv.visibility = View.GONE
        val disposable = createContactsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result arrives on the main thread, so the adapter can be updated
                    // directly.
                    mContactAdapter.setData(buildContactSections(it))
                    setLoadingState(0)
                }, {
                    // Error state. The retry hook set in initView calls loadContacts again.
                    setLoadingState(2)
                })
        compositeDisposable?.add(disposable)
    }

    /**
     * Emits the fetched list once and then completes. The subscribeOn nearest the source decides
     * the subscription thread, so the fetch runs on this new thread rather than on the io
     * scheduler given in loadContacts.
     */
    fun createContactsObservable(): Observable<List<ContactInfo>> =
            Observable.create<List<ContactInfo>> { emitter ->
                val contactsResult: List<ContactInfo>? = ContactsHelper.fetchWatchCloudContacts()
                // The fetch blocks, so the subscriber may be gone by the time it returns; in that
                // case nothing is emitted.
                if (emitter.isDisposed) {
                    return@create
                }
                // A null list from the helper is reported as an error, so the screen shows the
                // failure state instead of an empty list.
                if (contactsResult == null) {
                    emitter.onError(NullPointerException("queryWatchCloudContacts error"))
                    return@create
                }
                emitter.onNext(contactsResult)
                emitter.onComplete()
            }.subscribeOn(Schedulers.newThread())

    /**
     * Applies the same 50-contact check as showAddFailed, but opens the add screen with from = 1.
     */
    override fun showAddSuccess() {
        if (ContactsHelper.watchCloudContacts.size >= 50) {
            SystemUtils.showShortToast(this, getString(R.string.watch_contacts_exceed_limit_to_del, ContactsHelper.watchCloudContacts.size))
            return
        }
        startActivityForResult(Intent(this, WatchAddContactActivity::class.java).apply {
            putExtra("from", 1)
        }, 3)
    }

    // Lays out circle contacts and other contacts in two sections, each led by a header item
    fun buildContactSections(contacts: List<ContactInfo>): List<ContactInfo> {
        // Splits the contacts by isFromCircle, keeping the input order within each group. The
        // input ContactInfo objects are then changed in place.
        val groupContacts: MutableList<ContactInfo> = mutableListOf()
        val webContacts: MutableList<ContactInfo> = mutableListOf()
        contacts.forEach {
            if (it.isFromCircle) {
                groupContacts.add(it)
            } else {
                webContacts.add(it)
            }
        }
        val result: MutableList<ContactInfo> = mutableListOf()
        // Header row for the circle section.
        result.add(ContactInfo().apply {
            type = 1
        })
        // An empty group gets one placeholder row with contactPos 4 in place of contacts. The
        // other section uses 5 for this.
        if (groupContacts.size == 0) {
            result.add(ContactInfo().apply {
                type = 3
                contactPos = 4
            })
        } else if (groupContacts.size == 1) {
            // A sole contact gets contactPos 3.
            groupContacts.first().type = 3
            groupContacts.first().contactPos = 3
        } else if (groupContacts.size > 0) {
            // Three contacts come out with positions 1, 6, 2: first, middle, last. Two contacts
            // get 1 and 2.
            groupContacts.forEachIndexed { index, groupContactInfo ->
                if (index == 0) {
                    groupContactInfo.type = 3
                    groupContactInfo.contactPos = 1
                } else if (index == groupContacts.size - 1) {
                    groupContactInfo.type = 3
                    groupContactInfo.contactPos = 2
                } else {
                    groupContactInfo.type = 3
                    groupContactInfo.contactPos = 6
                }
            }
        }
        result.addAll(groupContacts)

        // Header row for the other section. The final order is header 1, circle rows, header 2,
        // other rows.
        result.add(ContactInfo().apply { type = 2 })

        if (webContacts.size == 0) {
            result.add(ContactInfo().apply {
                type = 3
                contactPos = 5
            })
        } else if (webContacts.size == 1) {
            webContacts.first().type = 3
            webContacts.first().contactPos = 3
        } else if (webContacts.size > 0) {
            webContacts.forEachIndexed { index, webContactInfo ->
                if (index == 0) {
                    webContactInfo.type = 3
                    webContactInfo.contactPos = 1
                } else if (index == webContacts.size - 1) {
                    webContactInfo.type = 3
                    webContactInfo.contactPos = 2
                } else {
                    webContactInfo.type = 3
                    webContactInfo.contactPos = 6
                }
            }
        }
        result.addAll(webContacts)
        return result
    }


    override fun onSubmitClicked() {
        // Applies the same limit as the add callbacks. Below it, this routes to the create screen
        // with type 2.
        if (ContactsHelper.watchCloudContacts.size >= 50) {
            SystemUtils.showShortToast(this, getString(R.string.watch_contacts_exceed_limit_to_del, ContactsHelper.watchCloudContacts.size))
            return
        }
        Router2.getInstance().build("/watch/WatchCreateContactActivity")
                .withBundle(Bundle().apply { putInt("type", 2) })
                .navigation()
    }

    fun initView() {
        mTitleBarView = findViewById(R.id.titlebar)
        mBackView = findViewById(R.id.back)
        mAddView = findViewById(R.id.add)
        mContactsRv = findViewById(R.id.watch_contacts_rv)
        mContactsRv.visibility = View.GONE
        mContactAdapter = WatchContactsAdapter(this)
        mContactsRv.adapter = mContactAdapter
        mContactsRv.layoutManager = LinearLayoutManager(this)

        // The status bar is transparent and the window does not fit system windows, so the title
        // bar is pushed down by the status bar height. Only margin layout params can take this
        // margin.
        mTitleBarView.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin = DensityUtils2.getStatusBarHeight(this)
                mTitleBarView.requestLayout()
            }
        }
        loadingWidget = findViewById(R.id.loading)
        loadingWidget.onSuccess()
        // Retrying reruns the whole load, including the loading state.
        loadingWidget.setRetryable {
            loadContacts()
        }
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    /**
     * MAIN thread mode is needed because loadContacts changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactsListChangedEvent(event: ContactsChangedEvent) {
        loadContacts()
        // Besides reloading locally, this asks the watch to refresh its contacts.
        DlpWatchDemandManager.getInstance().sendRefreshContacts(true, null)
    }

    /**
     * Instead of finishing, this navigates to the circle main screen with flags to show members
     * and to mark this screen as the origin.
     */
    override fun goBack() {
        Router2.getInstance().build("/member/CircleMainActivity")
                .withBundle(Bundle().apply {
                    putBoolean("show_member", true)
                    putBoolean("from_watch_contacts", true)
                })
                .navigation()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // The transparent status bar pairs with the title bar margin set in initView.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    fun showAddDialog() {
        val watchAddDialog = WatchContactAddDialogFragment.newInstance()
        watchAddDialog.show(supportFragmentManager, "add")
    }
}

/*
 * Keeps two priority-ordered queues of pending dialogs, one for the main page and one for the
 * setting page, and shows them one at a time through their callbacks on a main-thread handler.
 * putDialog adds an entry and, for the main page, arms a 2-second auto show. tryShow,
 * showDialogIfHead and onMainReady check the blocking and showing flags, then call showNextDialog,
 * which pops the head after 50 ms and runs its callback. The identifiers list tracks the
 * identifiers of queued entries for lookups. A LogoutEvent or a reset() call drops all queued
 * entries and pending handler work.
 */
package app.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;
import com.baidu.evnonex.common.Logger;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.service.user.LogoutEvent;

public class DialogManager {
    public static String TAG = "DialogManager";
    /**
     * Published by double-checked locking in getInstance; volatile keeps another thread from
     * seeing a partly built instance.
     */
    public static volatile DialogManager instance;
    /**
     * Kept in ascending priority value after each putDialog; index 0 is the next entry to show.
     */
    public CopyOnWriteArrayList<DialogEntry> mainDialogs;
    public CopyOnWriteArrayList<DialogEntry> settingDialogs;
    /**
     * Holds one string per put; a duplicate put adds a second copy, and each removal drops only
     * one copy.
     */
    public CopyOnWriteArrayList<String> identifiers;
    /**
     * Becomes true the first time a queued main dialog is shown and stays true until reset();
     * while true, putDialog arms no 2-second auto show.
     */
    public boolean mainDelayPending;
    /**
     * Set by showNextDialog for the main page and by onMainReady; the 2-second auto show proceeds
     * only while it is true.
     */
    public boolean mainDialogActive;
    /**
     * Set from outside through setShowingDialog; tryShow and showDialogIfHead consume it by
     * clearing it and skipping one show.
     */
    public boolean showingDialog;
    /**
     * When true, tryShow and showDialogIfHead return at once; reset() leaves it untouched.
     */
    public boolean blockedByMustShown;
    public Activity activity;

    public static Object instanceLock = new Object();

    public Handler handler;

    public DialogManager() {
        mainDialogs = new CopyOnWriteArrayList<>();
        settingDialogs = new CopyOnWriteArrayList<>();
        identifiers = new CopyOnWriteArrayList<>();
        mainDelayPending = false;
        mainDialogActive = false;
        showingDialog = false;
        blockedByMustShown = false;
        activity = null;
        // Bound to the main looper, so every delayed showDialog callback runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // Registered for the life of the singleton so that onLogoutEvent can clear the queues.
        EventBus.getDefault().register(this);
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sorts a snapshot array and writes it back index by index; each set() copies the backing
     * array, so sorting n entries makes n array copies.
     */
    private static void sortEntries(CopyOnWriteArrayList<DialogEntry> list) {
        DialogEntry[] sorted = list.toArray(new DialogEntry[0]);
        Arrays.sort(sorted);
        for (int i = 0; i < sorted.length; i++) {
            list.set(i, sorted[i]);
        }
    }



    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isBlockedByMustShown() {
        return blockedByMustShown;
    }

    public void setBlockedByMustShown(boolean blockedByMustShown) {
        this.blockedByMustShown = blockedByMustShown;
    }

    public boolean isShowingDialog() {
        return showingDialog;
    }

    public void setShowingDialog(boolean showingDialog) {
        this.showingDialog = showingDialog;
    }

    public boolean isMainDialogActive() {
        return mainDialogActive;
    }

    public void resetMainDialogActive() {
        mainDialogActive = false;
    }

    /**
     *
     * @return true: main dialogs are active and a dialog is showing or a top pop window is queued
     */
    public boolean isMainBusy() {
        return mainDialogActive && (showingDialog || hasPriority(DialogPriorityEnum.TOPPOPWINDOW));
    }

    public boolean containsIdentifier(String identifier) {
        return (identifiers != null && !identifiers.isEmpty() && identifiers.contains(identifier));
    }

    public void putDialog(String identifier, DialogPriorityEnum priority, DialogOpenPageEnum dialogOpenPageEnum, DialogCallback callback) {
        Logger.i(TAG, "putDialog identifier=" + identifier + " priority=" + priority);
        // A duplicate identifier is only logged; the entry is still queued and the identifier is
        // recorded again.
        if(identifiers.contains(identifier)) {
            Logger.i(TAG, " this dialog is exist");
        }
        identifiers.add(identifier);
        DialogEntry dialogEntry = new DialogEntry(identifier, callback, priority);
        if (dialogOpenPageEnum == DialogOpenPageEnum.Main) {
            // Example: with main entries of priority values 2 and 5 queued, adding one of value 3
            // yields the order 2, 3, 5.
            mainDialogs.add(dialogEntry);
            try {
                // The sort is stable, so entries of equal priority keep their insertion
                // order.
                sortEntries(mainDialogs);
            } catch (Exception ex) {
                ex.toString();
            }
            // Applies only before any main dialog has been shown. Each put restarts a single
            // 2-second timer, so a burst of puts triggers one tryShow 2 seconds after the last
            // put.
            if (mainDelayPending == false) {
                // Clears every message on this handler, including a 50 ms show posted by
                // showNextDialog that has not run yet.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the main page is not active by then, nothing is shown and the entries
                        // wait for onMainReady or an explicit call.
                        if (mainDialogActive) {
                            tryShow(DialogOpenPageEnum.Main);
                        }
                    }
                }, 2000);

            }
        } else {
            // Setting-page entries are never shown automatically; a showDialogs or
            // tryShowDialogFor call must follow.
            settingDialogs.add(dialogEntry);
            try {
                sortEntries(settingDialogs);
            } catch (Exception ex) {
                ex.toString();
            }
        }

    }

    public void removeDialog(@NonNull String identifier, DialogOpenPageEnum dialogOpenPageEnum) {
        // Removes only the first entry with this identifier from the named page's list, plus one
        // copy from identifiers. An identifier absent from identifiers, or a page other than Main
        // or Setting, is ignored.
        if (identifiers != null && identifiers.contains(identifier)) {
            if (dialogOpenPageEnum == DialogOpenPageEnum.Main) {
                if (mainDialogs != null) {
                    // Removing while iterating works because the CopyOnWriteArrayList iterator
                    // walks a snapshot.
                    for (DialogEntry dialogEntry : mainDialogs) {
                        if (identifier.equals(dialogEntry.identifier)) {
                            mainDialogs.remove(dialogEntry);
                            identifiers.remove(identifier);
                            break;
                        }
                    }
                }
            } else if (dialogOpenPageEnum == DialogOpenPageEnum.Setting) {
                if (settingDialogs != null) {
                    for (DialogEntry dialogEntry : settingDialogs) {
                        if (identifier.equals(dialogEntry.identifier)) {
                            settingDialogs.remove(dialogEntry);
                            identifiers.remove(identifier);
                            break;
                        }
                    }
                }
            }

        }
    }
    public void showDialogs(DialogOpenPageEnum dialogOpenPageEnum) {
        tryShow(dialogOpenPageEnum);
    }

    public void tryShow(DialogOpenPageEnum dialogOpenPageEnum) {
        Logger.i(TAG, "tryShowDialog isShowingDialog：" + showingDialog);
        if (blockedByMustShown) {
            Logger.i(TAG, "tryShowDialog isBlockByMustShownDialog");
            return;
        }
        // A set showingDialog flag swallows this call: the flag is cleared and nothing is shown,
        // so the next call proceeds.
        if (showingDialog) {
            showingDialog = false;
            return;
        }
        // 显示下一个弹窗
        showNextDialog(dialogOpenPageEnum);
    }

    public void tryShowDialogFor(DialogOpenPageEnum dialogOpenPageEnum, String identifier) {
        showDialogIfHead(dialogOpenPageEnum, identifier);
    }

    public final void showNextDialog(DialogOpenPageEnum dialogOpenPageEnum) {
        // 显示下一个弹窗
        if (dialogOpenPageEnum == DialogOpenPageEnum.Main) {
            // Marks the main page active even when its queue is empty.
            mainDialogActive = true;
            Logger.i(TAG, "tryShowDialog main size=" + mainDialogs.size());
            if (mainDialogs.size() > 0) {
                if (handler != null) {
                    // The 50 ms delay defers the pop to a later main-thread pass; the size check
                    // inside guards against entries removed in between.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mainDialogs.size() <= 0) return;
                            // Set before the pop, so from here on putDialog stops arming the auto
                            // show.
                            mainDelayPending = true;
                            DialogEntry dialogEntry = mainDialogs.remove(0);
                            // An entry with a null callback is still dropped from the queue, but
                            // its identifier stays in identifiers.
                            if (dialogEntry != null && dialogEntry.callback != null) {
                                identifiers.remove(dialogEntry.identifier);
                                dialogEntry.callback.showDialog();
                            }
                        }
                    }, 50);
                }
            }
        } else {
            Logger.i(TAG, "tryShowDialog setting size=" + settingDialogs.size());
            if (settingDialogs.size() > 0) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (settingDialogs.size() <= 0) return;
                            DialogEntry dialogEntry = settingDialogs.remove(0);
                            if (dialogEntry != null && dialogEntry.callback != null) {
                                identifiers.remove(dialogEntry.identifier);
                                dialogEntry.callback.showDialog();
                            }
                        }
                    }, 50);

                }
            }
        }
    }

    /**
     * Uses the same guards as tryShow, but shows only when the given identifier heads that page's
     * queue; otherwise it logs and changes nothing. Example: with main queue [a, b], identifier b
     * does nothing, while a pops and shows a.
     */
    public void showDialogIfHead(DialogOpenPageEnum dialogOpenPageEnum, String identifier) {
        Logger.i(TAG, "tryShowDialog isShowingDialog：" + showingDialog);
        if (blockedByMustShown) {
            Logger.i(TAG, "tryShowDialog isBlockByMustShownDialog");
            return;
        }
        if (showingDialog) {
            showingDialog = false;
            return;
        }
        // 显示首个弹窗
        if (dialogOpenPageEnum == DialogOpenPageEnum.Main) {
            if (mainDialogs.size() > 0 && handler != null && mainDialogs.get(0).identifier.equals(identifier)) {
                // 显示下一个弹窗
                showNextDialog(dialogOpenPageEnum);
            } else {
                Logger.i(TAG, "tryShowDialog mMainDialogList false");
            }
        } else {
            if (settingDialogs.size() > 0 && handler != null && settingDialogs.get(0).identifier.equals(identifier)) {
                // 显示下一个弹窗
                showNextDialog(dialogOpenPageEnum);
            } else {
                Logger.i(TAG, "tryShowDialog mSettingDialogList false");
            }
        }

    }

    /**
     * Leaves blockedByMustShown and activity as they are; clearing the handler drops any pending
     * 2-second or 50 ms show.
     */
    public void reset() {
        mainDelayPending = false;
        mainDialogActive = false;
        showingDialog = false;
        mainDialogs.clear();
        settingDialogs.clear();
        identifiers.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void onMainReady() {
        mainDialogActive = true;
        // Goes through getInstance, so it acts on the singleton even when called on another
        // instance.
        DialogManager.getInstance().tryShow(DialogOpenPageEnum.Main);
    }

    /**
     * Scans only mainDialogs; setting-page entries never count.
     */
    public boolean hasPriority(DialogPriorityEnum priorityEnum) {
        boolean priority = false;
        for(DialogEntry dialog:mainDialogs) {
            if (dialog.priority == priorityEnum) {
                priority = true;
                break;
            }
        }
        return priority;
    }

    public boolean isIdentifierPending(String identifier) {
        boolean identifierPending = false;
        // Returns false whenever showingDialog is false, even if the identifier is queued.
        if(identifiers == null || !showingDialog) {
            return identifierPending;
        }
        identifierPending = identifiers.contains(identifier);
        return identifierPending;
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, the same thread that runs
     * the handler's runnables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        reset();
    }
}

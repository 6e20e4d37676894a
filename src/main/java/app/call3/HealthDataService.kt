package app.call3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Hearing-health service of the earphones, resolved through Skeleton.
 */
interface HealthDataService {
    /** Observes whether hearing health is on. */
    fun observeState(owner: LifecycleOwner?, observer: Observer<Boolean>?)

    fun setHearingHealthEnabled(isOpen: Boolean)

    /** Starts collecting the earphone's listening data. */
    fun startReminder()

    /** Uploads the collected listening data. */
    fun upload()
}

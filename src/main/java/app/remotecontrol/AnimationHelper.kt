/*
 * Slides a view horizontally between its resting position and an offset, over 500 ms with one
 * shared cubic Bézier easing curve. Both public methods post the work with View.post, so it runs
 * later on the UI thread, and a null view is skipped. Each call builds a fresh AnimatorSet and
 * attaches the optional listener.
 */
package app.remotecontrol

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

object AnimationHelper {
    /**
     * Kept in milliseconds as an Int and converted to Long where the AnimatorSet needs it.
     */
    const val ANIMATION_DURATION: Int = 500
    private val INTERPOLATOR: Interpolator =
        PathInterpolatorCompat.create(0.33f, 0f, 0.15f, 1f)

    fun translateTo(view: View?, toX: Float, listener: Animator.AnimatorListener?) {
        view?.post {
            animateTranslateTo(view, toX, listener)
        }
    }

    fun translateFrom(view: View?, fromX: Float, listener: Animator.AnimatorListener?) {
        view?.post {
            animateTranslateFrom(view, fromX, listener)
        }
    }

    private fun animateTranslateTo(view: View, translationX: Float, listener: Animator.AnimatorListener?) {
        // Starts at 0, so any current translationX is replaced: toX = 300 moves the view from rest
        // to 300 px right.
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, translationX)
        animator.interpolator = INTERPOLATOR
        val animatorSet = AnimatorSet()
        animatorSet.duration = ANIMATION_DURATION.toLong()
        animatorSet.play(animator)
        listener?.let { animatorSet.addListener(it) }
        animatorSet.start()
    }

    private fun animateTranslateFrom(view: View, distance: Float, listener: Animator.AnimatorListener?) {
        // The reverse slide: distance = -300 starts the view 300 px left and eases it back to 0.
        val animator = ObjectAnimator.ofFloat(view, "translationX", distance, 0f)
        animator.interpolator = INTERPOLATOR
        val animatorSet = AnimatorSet()
        animatorSet.duration = ANIMATION_DURATION.toLong()
        animatorSet.play(animator)
        listener?.let { animatorSet.addListener(it) }
        animatorSet.start()
    }
}

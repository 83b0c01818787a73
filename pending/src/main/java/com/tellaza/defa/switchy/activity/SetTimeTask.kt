package com.tellaza.defa.switchy.activity

import android.os.Looper
import android.util.AndroidRuntimeException
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.dynamicanimation.animation.AnimationHandler
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.tellaza.defa.utility.EmojiProcessor
import com.zalsavo.link.services.ISwitchyService
import com.tellaza.defa.switchy.task.GenericTask.OperationCallback
import com.tellaza.defa.task.TaskResponse
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import java.util.Date
import java.util.TimeZone

/**
 * Works in two modes chosen by constructor. With a TimePickerCallback, run writes a time. With a
 * SpringDotsIndicator, onPageScrolled moves the indicator. Calling the method of the other mode
 * fails on the cast of callback.
 */
class SetTimeTask : OperationCallback {
    val callback: Any
    var hour: Int
    var minute: Int

    constructor(callback: TimePickerCallback, hour: Int, minute: Int) {
        this.callback = callback
        this.hour = hour
        this.minute = minute
    }

    constructor(view: SpringDotsIndicator) {
        this.callback = view
        // Here hour and minute hold the previous left and right dot positions. -1 means none yet.
        this.hour = -1
        this.minute = -1
    }

    // Moves the indicator spring towards the dot under the current scroll position.
    fun onPageScrolled(position: Int, positionOffset: Float) {
        val dotsIndicator: SpringDotsIndicator =
            this.callback as SpringDotsIndicator
        var progress: Float = position + positionOffset
        // At the last dot, left would be the last index and right would be out of range. With 4
        // dots, progress 3.0 becomes 2.9999, so left is 2 and right is 3.
        if (progress == (dotsIndicator.dots.size - 1).toFloat()) {
            progress -= 0.0001.toFloat()
        }

        val leftDotPosition: Int = progress.toInt()
        val rightDotPosition: Int = leftDotPosition + 1
        if (rightDotPosition <= dotsIndicator.dots.size - 1 && leftDotPosition >= 0) {
            // Horizontal distance between neighbouring dots. Size 20 and spacing 4 give 28.
            val dotsWidthFactor: Float = (dotsIndicator.dotsSize + dotsIndicator.dotsSpacing * 2)
            val leftDot: ImageView = dotsIndicator.dots[leftDotPosition] as ImageView
            val leftDotParent: ViewGroup = leftDot.getParent() as ViewGroup
            val leftDotParentX: Int = leftDotParent.left
            // Progress 1.5 with factor 28 and parent left 40 gives 28 * 0.5 + 40 = 54.
            val leftFinalX: Float = dotsWidthFactor * (progress % 1) + leftDotParentX
            val anim: SpringAnimation? = dotsIndicator.dotIndicatorSpring
            if (anim != null) {
                val pendingPosition: Float = leftFinalX
                // A running spring only gets a new target. An idle one is reconfigured and
                // started.
                if (anim.mRunning) {
                    anim.mPendingPosition = pendingPosition
                } else {
                    if (anim.mSpring == null) {
                        anim.mSpring = SpringForce(pendingPosition)
                    }

                    val mSpring = anim.mSpring
                    mSpring.mFinalPosition = pendingPosition.toDouble()
                    val value: Double = pendingPosition.toDouble()
                    if (value > 3.4028235E38.toFloat()) {
                        throw UnsupportedOperationException(
                            "Final position of the spring cannot be greater than the max value."
                        )
                    } else if (value < (-3.4028235E38.toFloat()).toDouble()) {
                        throw UnsupportedOperationException(
                            "Final position of the spring cannot be less than the min value."
                        )
                    } else {
                        // A min visible change of 1 gives a value threshold of 0.75 and a velocity
                        // threshold of 0.75 * 62.5 = 46.875.
                        val value2: Double = (anim.mMinVisibleChange * 0.75f).toDouble()
                        mSpring.mValueThreshold = Math.abs(value2)

                        mSpring.mVelocityThreshold =
                            mSpring.mValueThreshold * 62.5
                        // Starting is allowed only on the main thread; any other thread throws.
                        if (Looper.myLooper() === Looper.getMainLooper()) {
                            if (!anim.mRunning && !anim.mRunning) {
                                anim.mRunning = true
                                // The spring starts from the target's current translation.
                                val translationX: Float = (anim.mTarget as View).getTranslationX()
                                anim.mValue = translationX
                                val minValue: Float
                                minValue = anim.mValue

                                if (minValue <= 3.4028235E38.toFloat() && minValue >= -3.4028235E38.toFloat()) {
                                    // One handler per thread, created on first use.
                                    var alh = AnimationHandler.sAnimatorHandler.get() as AnimationHandler?
                                    if (alh == null) {
                                        alh = AnimationHandler()
                                        AnimationHandler.sAnimatorHandler.set(alh)
                                    }

                                    val animationCallbacks = alh.mAnimationCallbacks
                                    // Only the first registered animation posts a frame callback;
                                    // later ones reuse it.
                                    if (animationCallbacks.size == 0) {
                                        if (alh.mProvider == null) {
                                            alh.mProvider = EmojiProcessor(
                                                alh.mCallbackDispatcher
                                            )
                                        }

                                        val provider = alh.mProvider
                                        val frameCallback =
                                            provider.mGlyphChecker as Choreographer.FrameCallback
                                        (provider.mMetadataRepo as Choreographer).postFrameCallback(frameCallback)
                                    }

                                    // Keeps an animation from being registered twice.
                                    if (!animationCallbacks.contains(anim)) {
                                        animationCallbacks.add(anim)
                                    }

                                } else {
                                    throw java.lang.IllegalArgumentException(
                                        "Starting value need to be in between min value and max value"
                                    )
                                }
                            }
                        } else {
                            throw AndroidRuntimeException(
                                "Animations may only be started on the main thread"
                            )
                        }
                    }
                }
            }

            if (hour != -1) {
                if (leftDotPosition > hour) {
                    for (i in hour until leftDotPosition) {
                    }
                }

                if (rightDotPosition < minute) {
                    for (i in rightDotPosition + 1..minute) {
                    }
                }
            }

            // Remembered for the next scroll event.
            hour = leftDotPosition
            minute = rightDotPosition
        }
    }

    /**
     * Inverse of the display shift. Picking 23:00 with offset +3600 gives (86400 - 3600 + 82800) %
     * 86400 = 79200. Offsets up to +14 hours still keep the sum non-negative.
     */
    override fun run(taskResponse: TaskResponse): TaskResponse {
        val timePickerCallback = callback as TimePickerCallback
        val activity: SwitchyActivity = timePickerCallback.activity
        var hourx: Long = (hour * 3600).toLong()
        var minutex: Long = (minute * 60).toLong()
        // Remove the local zone offset from the picked time before storing it.
        val time: Long =
            (86400L - TimeZone.getDefault().getOffset(Date().getTime()) / 1000 + hourx + minutex) % 86400L
        // isDay decides whether the day or the night start time is written.
        if (timePickerCallback.isDay) {
            val switchy: ISwitchyService =
                activity.getUnit().switchyService
            switchy.writeDayStartTime(time)
        } else {
            val switchy: ISwitchyService =
                activity.getUnit().switchyService
            switchy.writeNightStartTime(time)
        }

        return taskResponse
    }
}

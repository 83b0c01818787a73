/*
 * Reacts to the end of a report submission by updating the presenter's view.
 */
package com.tellaza.defa.bugshaker

import android.view.View
import com.lexus.comfortplus.R
import io.reactivex.functions.Consumer
import com.tellaza.defa.utility.Util

// Kind 0 handles a successful submit, any other kind handles an error.
class ReportPresenterLambda2(val presenter: ReportPresenter, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (this.kind) {
            0 -> {
                // Progress is hidden in both branches, before finishing the screen or showing the
                // error, so the indicator does not outlast the request.
                this.presenter.view.toggleProgress(false)
                this.presenter.view.finish()
            }
            else -> {
                val e = value as Throwable
                this.presenter.view.toggleProgress(false)
                val view = this.presenter.view
                // The error is shown anchored to the view with id content.
                Util.make(view, view.findViewById<View>(R.id.content), e, 0).show()
            }
        }
    }
}

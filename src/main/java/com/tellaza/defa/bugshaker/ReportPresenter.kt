/*
 * Holds the collaborators the report lambdas read: api uploads files, view shows progress and
 * closes, bugTypes become labels, utils supplies the application.
 */
package com.tellaza.defa.bugshaker

import com.tellaza.defa.api.client.GitlabApi
import com.tellaza.defa.storage.repository.AlarmRepository
import com.tellaza.defa.utility.SystemUtils
import io.reactivex.disposables.CompositeDisposable

class ReportPresenter {

    lateinit var api: GitlabApi
    lateinit var repository: AlarmRepository
    lateinit var view: ReportActivity
    lateinit var disposable: CompositeDisposable
    lateinit var bugTypes: List<*>
    lateinit var utils: SystemUtils
}

package com.tellaza.defa.bugshaker

import android.net.Uri
import androidx.core.view.inputmethod.`InputConnectionCompat$$ExternalSyntheticLambda0`
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.AutoValue_InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import java.io.Serializable
import java.util.Date
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

// Shared lambda class: each interface method serves a different call site with its own captured values.
class ReportPresenterLambda0(val owner: Any?, val first: Any?, val second: Any?, val third: Any?, val extra: Serializable?) : Function<Uri, ObservableSource<*>>, Continuation<Any?, Task<*>> {
    /**
     * Uploads the file at the captured Uri and the file at the emitted Uri, then merges both
     * upload results into one report.
     */
    override fun apply(value: Uri): ObservableSource<*> {
        val uri = value
        val presenter = this.owner as ReportPresenter
        val path = (this.first as Uri).path
        val file = File(path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // Each file goes as a multipart part named "file" under its own file name.
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val api = presenter.api
        val observable = api.upload(part)
        val path1 = uri.path
        val file1 = File(path1)
        val body1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1)
        val observable1 = api.upload(MultipartBody.Part.createFormData("file", file1.name, body1))
        // The captured values reach the report builder as title, description and email, in that
        // order.
        val description = this.third as String?
        val email = this.extra as String?
        val title = this.second as String?
        return Observable.zip(observable, observable1,
                ReportPresenterLambda4(presenter, title, description, email))
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Task<*> {
        val date = this.third as Date?
        @Suppress("UNCHECKED_CAST")
        val map = this.extra as HashMap<String, String>?
        val handler = this.owner as ConfigFetchHandler
        val idTask = this.first as Task<*>
        // A failed installation ID stops the fetch before the token is checked. Each failure keeps
        // its own cause.
        if (!idTask.isSuccessful) {
            return Tasks.forException<Any>(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.",
                    idTask.exception))
        }
        val tokenTask = this.second as Task<*>
        if (!tokenTask.isSuccessful) {
            return Tasks.forException<Any>(FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.",
                    tokenTask.exception))
        }
        val installationId = idTask.result as String?
        val token = (tokenTask.result as AutoValue_InstallationTokenResult).token
        try {
            val response = handler.fetchFromBackend(installationId, token, date, map)
            // A nonzero status is returned as is, without touching the fetched-configs cache.
            if (response.status != 0) {
                return Tasks.forResult(response)
            }
            // Only a zero status stores the fetched configs. The follow-up step runs only after
            // that cache write succeeds.
            return handler.fetchedConfigsCache.put(response.fetchedConfigs)
                    .onSuccessTask(handler.executor, `InputConnectionCompat$$ExternalSyntheticLambda0`(response, 27))
        } catch (e: FirebaseRemoteConfigException) {
            return Tasks.forException<Any>(e)
        }
    }
}

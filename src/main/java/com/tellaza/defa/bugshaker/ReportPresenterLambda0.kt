/*
 * Uploads two files as multipart parts and zips the two upload results into one report object
 * built by ReportPresenterLambda4.
 */
package com.tellaza.defa.bugshaker

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.File
import java.io.Serializable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

// Shared lambda class: each interface method serves a different call site with its own captured values.
class ReportPresenterLambda0(val owner: Any?, val first: Any?, val second: Any?, val third: Any?, val extra: Serializable?) : Function<Uri, ObservableSource<*>> {
    override fun apply(value: Uri): ObservableSource<*> {
        val uri = value
        val presenter = this.owner as ReportPresenter
        // The captured Uri and the incoming Uri are each uploaded on their own, both under the
        // form field name file, with the file name taken from the path.
        val path = (this.first as Uri).path
        val file = File(path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val api = presenter.api
        // Observable.zip waits for one result from each upload, so the report is built only after
        // both uploads emit.
        val observable = api.upload(part)
        val path1 = uri.path
        val file1 = File(path1)
        val body1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1)
        val observable1 = api.upload(MultipartBody.Part.createFormData("file", file1.name, body1))
        // Captured values are remapped here: second is the title, third the description and extra
        // the email, and they reach Lambda4 as its first, second and third.
        val description = this.third as String?
        val email = this.extra as String?
        val title = this.second as String?
        return Observable.zip(observable, observable1,
                ReportPresenterLambda4(presenter, title, description, email))
    }
}

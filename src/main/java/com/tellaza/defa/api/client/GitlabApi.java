/*
 * Retrofit service for the issue tracker: upload sends one multipart file part and yields a
 * GitlabFile, and createIssue posts a Report; both return Observables.
 */
package com.tellaza.defa.api.client;

import com.tellaza.defa.bugshaker.GitlabFile;
import com.tellaza.defa.bugshaker.Report;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface GitlabApi {
    @POST("uploads")
    @Multipart
    Observable<GitlabFile> upload(@Part MultipartBody.Part file);

    @POST("issues")
    Observable<Object> createIssue(@Body Report report);
}

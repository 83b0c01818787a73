package com.tellaza.defa.api.client;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.Environment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network side of the app component: the CoreLinkApi and the GitLab client of the bug reports.
 * application is set by DEFALinkApplication before anything is provided.
 */
public final class NetworkModule {
    public DEFALinkApplication application;

    /**
     * The issue tracker is reached through the current environment's web API address, so switching
     * the environment switches where reports go. Relative paths such as "uploads" resolve against
     * it.
     */
    public final GitlabApi provideGitlabApi() {
        String baseUrl = (String) ((Environment) application.session.environment).webApiUrl;
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(GitlabApi.class);
    }
}

/*
 * Decides where the app goes at launch. It wires a presenter with the API client and the
 * preference store. If there is no session user with credentials, or no saved current unit, it
 * sends the user to the web view. Otherwise it shows a loading snackbar and fetches the unit on an
 * IO thread. On success it opens a dashboard chosen by the unit's application type on top of the
 * web view, and any error falls back to the web view.
 */
package com.tellaza.defa.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import com.tellaza.defa.utility.EmojiProcessor;

import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda1;
import com.tellaza.defa.model.User;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.google.android.material.snackbar.Snackbar;
import com.lexus.comfortplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SplashScreenActivity extends AppCompatActivity {

    public EmojiProcessor presenter;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        DEFALinkApplication application = (DEFALinkApplication) getApplication();
        DaggerAppComponent appComponent = application.appComponent;

        CoreLinkApi coreLinkApi = (CoreLinkApi) appComponent.provideCoreLinkApiProvider.get();
        PreferenceRepository preferenceRepository = (PreferenceRepository) appComponent.providePreferenceRepositoryProvider.get();
        presenter = new EmojiProcessor(coreLinkApi, preferenceRepository);
        // The presenter keeps this activity as a back-reference, and every UI call below goes
        // through that field cast back to SplashScreenActivity.
        presenter.mGlyphChecker = this;

        User user = (User) application.session.user;
        // Both early exits open the web view and return before any network request is queued.
        if (user == null || !user.hasUsernameAndPassword()) {
            ((SplashScreenActivity) presenter.mGlyphChecker).showWebView();
            return;
        }

        UnitInfo currentUnit = preferenceRepository.getCurrentUnit();
        if (currentUnit == null) {
            ((SplashScreenActivity) presenter.mGlyphChecker).showWebView();
            return;
        }
        ((SplashScreenActivity) presenter.mGlyphChecker).showProgress(currentUnit.getAlias());


        ((CompositeDisposable) presenter.mSpanFactory).add(Observable.create(
                        new CoreLinkApi$$ExternalSyntheticLambda1((CoreLinkApi) presenter.mMetadataRepo, currentUnit, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // This callback runs on the main thread because of observeOn, where
                            // the UI calls below belong.
                            UnitInfo unitInfo = (UnitInfo) result;
                            // The web view stays below the dashboard in the back stack
                            Intent[] intents = new Intent[2];
                            intents[0] = new Intent((SplashScreenActivity) presenter.mGlyphChecker, WebViewActivity.class);
                            // DefaLinkSmartBase and DefaLinkSwitchy share the Switchy dashboard,
                            // while DEFA_PB1 gets the PB1 dashboard.
                            switch (unitInfo.getApplicationType()) {
                                case DefaLinkSmartBase:
                                case DefaLinkSwitchy: {
                                    intents[1] = new Intent((SplashScreenActivity) presenter.mGlyphChecker, SwitchyDashboardActivity.class);
                                    break;
                                }
                                case DEFA_PB1: {
                                    intents[1] = new Intent((SplashScreenActivity) presenter.mGlyphChecker, PB1DashboardActivity.class);
                                    break;
                                }
                            }
                            ((SplashScreenActivity) presenter.mGlyphChecker).startActivities(intents);
                            // Passing 0 and 0 turns off the transition animation, so the dashboard
                            // replaces the splash without a visible slide.
                            overridePendingTransition(0, 0);
                            // Finishing removes the splash from the back stack, so pressing back
                            // on the dashboard lands on the web view beneath it.
                            finish();
                        },
                        throwable -> ((SplashScreenActivity) presenter.mGlyphChecker).showWebView()));
    }

    @Override
    public final void onDestroy() {
        // Disposing the composite drops the pending unit request, so its callbacks cannot start
        // activities after the splash is gone. The presenter is assigned before either early
        // return in onCreate, so it is set on each path that reaches here.
        super.onDestroy();
        ((CompositeDisposable) presenter.mSpanFactory).dispose();
    }

    void showProgress(String alias){
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or the activity
        // ends. The unit alias is substituted into the loading_device format string.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), String.format(getString(R.string.loading_device), alias), Snackbar.LENGTH_INDEFINITE);
        // Show a small spinner next to the message
        ViewGroup parent = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();
        ProgressBar progressBar = new ProgressBar(this);
        // The spinner is drawn at 80% of its default size on both axes.
        progressBar.setScaleX(0.8F);
        progressBar.setScaleY(0.8F);
        // The spinner is added to the message text's parent layout, so it appears beside the text
        // inside the snackbar.
        parent.addView(progressBar);
        snackbar.show();

    }

    /**
     * This is the fallback route. It opens the web view with no animation and finishes the splash,
     * so back does not return to it.
     */
    public final void showWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}

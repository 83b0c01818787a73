/*
 * Shows the bug report form for a captured screenshot and sends it. onCreate binds the views,
 * builds a ReportPresenter by hand from the app component's providers and this activity's own
 * Realm, and shows the image named by the screenshot_uri extra. Tapping send starts one chain on
 * the io scheduler: a SystemUtils source over the repository, then a presenter step given the
 * screenshot and form texts, then a step given the API. Results and errors go to presenter
 * callbacks on the main thread. onDestroy disposes the presenter's subscriptions before closing
 * the Realm.
 */
package com.tellaza.defa.bugshaker;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsavo.link.model.User;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.api.client.GitlabApi;
import com.tellaza.defa.storage.repository.AlarmRepository;
import com.tellaza.defa.storage.repository.BaseRepository;
import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.SystemUtils;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;
import com.google.gson.Gson;
import com.lexus.comfortplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.Arrays;

import com.tellaza.defa.utility.Util;

public class ReportActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.screenshot)
    ImageView screenshot;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.toolbar_progress)
    ProgressBar progressBar;

    public ReportPresenter presenter;

    private Realm realm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);

        ButterKnife.bind(this);

        DEFALinkApplication application = (DEFALinkApplication) getApplication();
        DaggerAppComponent appComponent = application.appComponent;
        GitlabApi api = (GitlabApi) appComponent.provideGitlabApiProvider.get();
        // Owned by this activity and closed in onDestroy; the repository below works on this same
        // instance.
        realm = Realm.getDefaultInstance();
        Util.checkNotNull(realm, "Cannot return null from a non-@Nullable @Provides method");
        Gson gson = (Gson) appComponent.provideRealmGsonProvider.get();
        // Repository over JournalRecord objects in this realm, later handed to the send chain.
        AlarmRepository repository = new AlarmRepository(realm, JournalRecord.class, gson);
        SystemUtils utils = (SystemUtils) appComponent.provideSystemUtilsProvider.get();
        // The presenter is wired field by field rather than through a constructor, so every field
        // the send chain reads must be set here.
        presenter = new ReportPresenter();
        presenter.disposable = new CompositeDisposable();
        presenter.bugTypes = Arrays.asList(new String[]{"Android"});
        presenter.api = api;
        presenter.utils = utils;
        presenter.repository = repository;

        // The screenshot_uri extra is set by ScreenshotCapture when it starts this activity; it is
        // parsed again when sending.
        Uri screenshotUri = Uri.parse(getIntent().getStringExtra("screenshot_uri"));
        screenshot.setImageURI(screenshotUri);

        presenter.view = this;

        // A signed-in user's name replaces the e-mail field
        User user = (com.tellaza.defa.model.User) presenter.utils.application.session.user;
        String username = user != null ? user.getUsername() : null;
        // With a username, the field is locked and recoloured, so the email value sent is the
        // username.
        if (username != null) {
            email.setText(username);
            email.setEnabled(false);
            email.setTextColor(getResources().getColor(R.color.hint_color));
            email.setBackgroundColor(getResources().getColor(R.color.DEFA_primary));
        }

        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        // Closing through the navigation icon finishes without sending.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_report);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitle(R.string.bug_report);

        Drawable drawable = toolbar.getNavigationIcon();
        // MULTIPLY tints the icon toward the primary text colour; a white icon becomes exactly
        // that colour.
        drawable.setColorFilter(getResources().getColor(R.color.primary_text_color), PorterDuff.Mode.MULTIPLY);

        // Item 0 is taken to be the send item, here and in toggleProgress.
        MenuItem sendItem = toolbar.getMenu().getItem(0);
        sendItem.getIcon().setColorFilter(getResources().getColor(R.color.primary_text_color), PorterDuff.Mode.MULTIPLY);

        toolbar.setTitleTextColor(getResources().getColor(R.color.primary_text_color));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing first cancels a send in flight, so its callbacks do not run against a
        // destroyed activity.
        presenter.disposable.dispose();
        // The check keeps close from running on an already closed realm.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.send:
            String reportTitle = title.getText().toString();
            String reportDescription = description.getText().toString();
            String reportEmail = email.getText().toString();
            // The texts and the URI are read once, at tap time, and captured by the chain.
            Uri screenshotUri = Uri.parse(getIntent().getStringExtra("screenshot_uri"));
            // Hiding the send item while in progress keeps repeated taps from starting parallel
            // submissions.
            presenter.view.toggleProgress(true);
            BaseRepository repository = presenter.repository;
            repository.close();
            SystemUtils utils = presenter.utils;
            Observable observable = Observable.create(new SystemUtils$$ExternalSyntheticLambda0(utils, 0, repository))
                    .flatMap(new ReportPresenterLambda0(presenter, screenshotUri, reportTitle,
                            reportDescription, reportEmail));
            GitlabApi api = presenter.api;
            // subscribeOn io keeps storage and network work off the main thread; observeOn main
            // lets the presenter callbacks, 0 for results and 1 for errors, touch views.
            Disposable disposable = observable.flatMap(new InputConnectionCompat$$ExternalSyntheticLambda0(api, 7))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportPresenterLambda2(presenter, 0),
                            new ReportPresenterLambda2(presenter, 1));
            // Held in the presenter so onDestroy can cancel it.
            presenter.disposable.add(disposable);
            return true;
        default:
            // Unhandled items report false.
            return false;
        }
    }

    /**
     * Shows the progress bar in place of the send item while in_progress is true, and the reverse
     * otherwise.
     */
    public final void toggleProgress(boolean in_progress) {
        MenuItem sendItem = toolbar.getMenu().getItem(0);
        sendItem.setVisible(!in_progress);
        progressBar.setVisibility(in_progress ? View.VISIBLE : View.GONE);
    }
}

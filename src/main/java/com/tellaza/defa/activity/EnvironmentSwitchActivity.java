/*
 * Reads environment settings from the query parameters of the URI that opened the activity and,
 * once the user confirms in a dialog, stores them as the session's environment. Parsing runs in
 * onResume; onNewIntent first swaps in the new intent, so a link that arrives while the activity
 * is open is parsed on the following resume. A link missing name, baseUrl or lostPasswordUrl shows
 * an error toast and opens the web view activity instead. The dialog's cancel button is handled by
 * a save click listener.
 */
package com.tellaza.defa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.pb1.ui.buttonpanels.AddAccessoryClickListener;
import com.tellaza.defa.utility.SaveClickListener;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

@Keep
public class EnvironmentSwitchActivity extends BaseActivity {
    public TextView textView;

    @Override
    public Boolean requiresUser() {
        return false;
    }

    @Override
    public Boolean requiresUnit() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.environment_switch);
        textView = findViewById(R.id.environment_switch_message);
    }

    @Override
    public void onResume() {
        super.onResume();
        parseIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume follows and parses the link that is now the activity's intent.
        setIntent(intent);
    }

    private void parseIntent(Intent intent) {
        textView.setText(getString(R.string.configuring_environment));


        Uri data = intent.getData();
        String name = data.getQueryParameter("name");
        String baseUrl = data.getQueryParameter("baseUrl");
        String baseUrlWeb = data.getQueryParameter("baseUrlWeb");
        // The API address is baseUrlWeb with "api" appended, so a baseUrlWeb ending in a slash
        // yields a path ending in /api.
        String api = data.getQueryParameter("baseUrlWeb") + "api";
        String localBaseUrl = data.getQueryParameter("localUrl");
        String url = data.getQueryParameter("lostPasswordUrl");

        // Only these three parameters are required; baseUrlWeb and localUrl may be absent.
        if (name == null || baseUrl == null || url == null) {
            ExceptionsKt.displayToast(getApp(), getString(R.string.configuring_environment_error));
            textView.setText("");
            startActivity(WebViewActivity.class, false);
            return ;
        }

        final Environment env = new Environment(
                name,
                baseUrl,
                baseUrlWeb,
                api,
                localBaseUrl,
                url
        );

        final AddAccessoryClickListener confirmListener = new AddAccessoryClickListener(this, env, 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.configure_environment_title));
        builder.setMessage(String.format(getString(R.string.configure_environment_question), name, baseUrl, baseUrlWeb));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The session gets the new environment and is saved before the confirm listener
                // runs, so that listener sees the updated settings.
                getApp().session.environment = env;
                getApp().session.saveToStorage(getApp());
                confirmListener.onClick(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.cancel, new SaveClickListener(this, 3));
        builder.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back both finishes the activity and ends the whole process.
        System.exit(0);
    }
}

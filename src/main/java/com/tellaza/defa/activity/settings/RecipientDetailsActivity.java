/*
 * Creates or edits one alert recipient, then saves it or deletes it. An existing recipient arrives
 * as a parcelable extra and is copied into temporaryRecipient. All edits go to that copy, so
 * originalRecipient stays unchanged. The checkboxes update the copy as they change. Text fields
 * are read only when the user saves. Save checks the name, the contact details, the email format,
 * the network and demo mode, in that order, before starting a WriteRecipientTask. Delete asks for
 * confirmation. Home and back both open RecipientListActivity.
 */
package com.tellaza.defa.activity.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.tellaza.defa.AppModule;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.model.RecipientGroup;
import com.tellaza.defa.pb1.ui.buttonpanels.AddAccessoryClickListener;
import com.tellaza.defa.task.WriteRecipientTask;
import com.tellaza.defa.utility.CancelClickListener;
import com.tellaza.defa.utility.SaveClickListener;
import com.lexus.comfortplus.R;

import java.util.regex.Pattern;

import com.tellaza.defa.utility.ExceptionsKt;
import com.tellaza.defa.utility.JvmClassMappingKt;

/**
 * Activity to add or edit an alert recipient
 */
public class RecipientDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public EditText recipientName;
    public EditText emailAddress;
    public CheckBox emergency_email_btn;
    public CheckBox general_email_btn;
    public CheckBox emergency_sms_btn;
    public EditText smsNumber_edittxt;

    /**
     * Non-null only when editing an existing recipient. onPrepareOptionsMenu uses this to decide
     * whether delete is offered.
     */
    public RecipientGroup originalRecipient;
    /**
     * The working copy that gets written. It is never null after onCreate.
     */
    public com.zalsavo.link.model.RecipientGroup temporaryRecipient;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_recipients_screen);
        getSupportActionBar().setTitle(R.string.alert_recipient);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get any extras that may have been sent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            // An extras bundle without this key leaves originalRecipient null, so the screen acts
            // as "add new".
            originalRecipient = (RecipientGroup) bundle.getParcelable("extras_selected_recipient");
        }
        // We load the settings attributes
        recipientName = (EditText) findViewById(R.id.recipient_name);
        emailAddress = (EditText) findViewById(R.id.email);
        emergency_sms_btn = (CheckBox) findViewById(R.id.emergency_sms_btn);
        emergency_sms_btn.setOnCheckedChangeListener(this);
        smsNumber_edittxt = (EditText) findViewById(R.id.sms_number);
        emergency_email_btn = (CheckBox) findViewById(R.id.emergency_email_btn);
        emergency_email_btn.setOnCheckedChangeListener(this);
        general_email_btn = (CheckBox) findViewById(R.id.general_email_btn);
        general_email_btn.setOnCheckedChangeListener(this);

        // now we create recipient group object
        if (originalRecipient != null) {
            temporaryRecipient = new com.zalsavo.link.model.RecipientGroup(originalRecipient);
            // detach listeners while the fields are filled in
            emergency_email_btn.setOnCheckedChangeListener(null);
            general_email_btn.setOnCheckedChangeListener(null);
            emergency_sms_btn.setOnCheckedChangeListener(null);

            recipientName.setText(temporaryRecipient.getGroupName());
            emailAddress.setText(temporaryRecipient.getEmailAddress());
            emergency_email_btn.setChecked(temporaryRecipient.isEmailEmergency());
            general_email_btn.setChecked(temporaryRecipient.isEmailGeneral());
            smsNumber_edittxt.setText(temporaryRecipient.getSmsMobileNumber());
            emergency_sms_btn.setChecked(temporaryRecipient.isSmsEmergency());

            // setting back listener
            emergency_email_btn.setOnCheckedChangeListener(this);
            general_email_btn.setOnCheckedChangeListener(this);
            emergency_sms_btn.setOnCheckedChangeListener(this);
        } else {
            // A new recipient starts with null text fields and false flags, so the checkboxes,
            // which start unchecked, match it.
            temporaryRecipient = new com.zalsavo.link.model.RecipientGroup(null, null, null, null, false, false, null, null, false, false);
        }
        dismissKeyboard();
        // This forces onPrepareOptionsMenu to run again now that originalRecipient is known.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (originalRecipient == null) {
            menu.removeItem(R.id.delete);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_recipient_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: {
                // The keyboard is closed first, so it does not cover the confirmation dialog or
                // the toast.
                dismissKeyboard();
                // ---------- Demo Mode condition ----------
                if (isDemoSession()) {
                    String message = this.getResources().getString(R.string.disabled_in_demo_mode_message);
                    ExceptionsKt.displayToast(this, message);
                } else {
                    // We create the builder for the alert confirm to delete the recipient
                    AlertDialog.Builder pop_up_dialog = new AlertDialog.Builder(this);
                    pop_up_dialog.setTitle(R.string.delete_recipient_title);
                    pop_up_dialog.setMessage(R.string.delete_recipient);

                    pop_up_dialog.setPositiveButton(R.string.delete, new SaveClickListener(this, 5));
                    pop_up_dialog.setNegativeButton(R.string.cancel, new CancelClickListener(3));
                    pop_up_dialog.create().show();
                }
                return true;
            }
            case R.id.save: {
                dismissKeyboard();
                // Newlines are turned into spaces after trimming. For example, " Jo\nAnn " is
                // stored as "Jo Ann".
                temporaryRecipient.setGroupName(this.recipientName.getText().toString().trim().replace("\n", " "));
                String emailAddress = this.emailAddress.getText().toString().trim();
                // A blank field is stored as null. The checks below treat null as "not given".
                temporaryRecipient.setEmailAddress(emailAddress.equals("") ? null : emailAddress);
                String smsNumber = this.smsNumber_edittxt.getText().toString().trim();
                temporaryRecipient.setSmsMobileNumber(smsNumber.equals("") ? null : smsNumber);
                // We are going to check if there is almost a name set up
                if ((temporaryRecipient.getGroupName() != null) && (temporaryRecipient.getGroupName().length() > 0)) {
                    // A name alone is not enough. At least one of email or SMS number must be
                    // present.
                    if ((temporaryRecipient.getEmailAddress() == null) && (temporaryRecipient.getSmsMobileNumber() == null)) {
                        ExceptionsKt.displayToast(this, getResources().getString(R.string.not_contact_information_specified));
                        return true;
                    }
                } else {
                    ExceptionsKt.displayToast(this, getResources().getString(R.string.enter_recipient_name));
                    return true;
                }

                // next we are going to check if the email is valid
                if (temporaryRecipient.getEmailAddress() != null) {
                    String emailAddressString = temporaryRecipient.getEmailAddress();
                    Pattern email_pattern = emailAddressString == null ? null
                            : Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",
                            Pattern.CASE_INSENSITIVE);
                    boolean valid = email_pattern != null && email_pattern.matcher(emailAddressString).matches();
                    if (!valid) {
                        ExceptionsKt.displayToast(this, getResources().getString(R.string.invalid_recipient_email));
                        return true;
                    }
                }
                if (temporaryRecipient.getSmsMobileNumber() != null) {
                    String sms = temporaryRecipient.getSmsMobileNumber();
                    if (sms.equals("")) {
                        ExceptionsKt.displayToast(this, getResources().getString(R.string.invalid_recipient_sms));
                        return true;
                    }
                }

                //We check if there is network connection with the net
                boolean network = JvmClassMappingKt.hasNetwork(this);
                // Without a network connection, the save stops here and the edits stay in the
                // form.
                if (!network) {
                    String msgTitle = getResources().getString(R.string.application_name);
                    String message = getResources().getString(R.string.no_network);
                    ExceptionsKt.showAlertDialog(this, msgTitle, message);
                    return true;
                }
                // ---------- Demo Mode condition ----------
                if (this.isDemoSession()) {
                    String message = this.getResources().getString(R.string.disabled_in_demo_mode_message);
                    ExceptionsKt.displayToast(this, message);
                    return true;
                }

                // The working copy itself is handed to the task, not a fresh copy.
                WriteRecipientTask task = new WriteRecipientTask(getApp(), new AppModule(this, 25), temporaryRecipient, 0);
                task.execute();
                return true;
            }
            case android.R.id.home:
                startActivity(RecipientListActivity.class, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(RecipientListActivity.class, true);
        // The recipient list activity is started before the default back handling runs.
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Buttons are told apart by identity against the fields assigned in onCreate.
        if (buttonView == general_email_btn) {
            this.temporaryRecipient.setEmailGeneral(buttonView.isChecked());
        } else if (buttonView == emergency_email_btn) {
            this.temporaryRecipient.setEmailEmergency(buttonView.isChecked());
        } else if (buttonView == emergency_sms_btn) {
            // Checking SMS alerts does not set the flag here. The cost warning dialog is shown
            // instead, with its button listeners given the checkbox. Unchecking writes false at
            // once.
            if (buttonView.isChecked()) {
                AlertDialog.Builder pop_up_dialog = new AlertDialog.Builder(this);
                pop_up_dialog.setTitle(R.string.sms_cost_warning_title);
                pop_up_dialog.setMessage(R.string.sms_cost_warning);
                pop_up_dialog.setPositiveButton(R.string.enable, new AddAccessoryClickListener(this,
                        buttonView, 2));
                pop_up_dialog.setNegativeButton(R.string.cancel, new SaveClickListener(buttonView, 4));
                pop_up_dialog.create().show();
            } else {
                this.temporaryRecipient.setSmsEmergency(buttonView.isChecked());
            }
        }
    }

    /**
     * Hides the soft keyboard from the focused view. With nothing focused it hides it from the
     * window's decor view instead.
     */
    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the decor view's token is used, so the call still targets this
        // window.
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}

package com.tellaza.defa.utility;

import android.content.DialogInterface;
import android.os.Build;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.tellaza.defa.utility.Pools$SimplePool;
import com.tellaza.defa.utility.Data$Builder;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.BaseActivityPermissions;
import com.tellaza.defa.activity.BaseAlertsActivity;
import com.tellaza.defa.activity.EnvironmentSwitchActivity;
import com.tellaza.defa.activity.settings.RecipientDetailsActivity;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.activity.PickupTimeActivity;
import com.tellaza.defa.switchy.activity.AccessoryInfoActivity;
import com.tellaza.defa.switchy.adapter.ControlViewPresetListAdapter;
import com.tellaza.defa.switchy.adapter.PresetClickListener;
import com.tellaza.defa.switchy.task.DeleteAccessoryTask;
import com.tellaza.defa.switchy.task.GenericTask;
import com.tellaza.defa.switchy.ui.zonecontrol.SliderDialogFragment;
import com.tellaza.defa.task.AlertsDeleteTask;
import com.tellaza.defa.task.WriteRecipientTask;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ExceptionsKt;

/**
 * A dialog click listener whose action depends on its class ID.
 */
public final class SaveClickListener implements DialogInterface.OnClickListener {
	
	// BEGIN class data fields.

	public final int classId;
	/**
	 * Its type depends on classId. Each case casts it to the class that ID expects, so a
	 * mismatched pair throws ClassCastException.
	 */
	public final Object callback;

	// END class data fields.


	/**
	 * Constructor.
	 * @param callback Specific callback object for the specific context.
	 * @param classId Class ID.
	 */
	public SaveClickListener ( Object callback, int classId ) {
		super ();
		this.classId = classId;
		this.callback = callback;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick ( DialogInterface dialog, int which ) {
		// Cases 0 to 7 are all listed, so the default branch runs only for other IDs, even though
		// it sits in the middle.
		switch (this.classId) {
		case 1:

			/*
			 * Request permission to read the phone state.
			 */
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Runtime permission requests exist only from API 23. On older versions the
				// permission is granted at install, so nothing is done.
				BaseActivityPermissions.requestPermissions (
						(BaseActivity) this.callback, 
						new String[]{"android.permission.READ_PHONE_STATE"}
						);
			}
			
			break;
			
		case 5:
			
			/*
			 * Save recipient changes.
			 */
			
			RecipientDetailsActivity rda = (RecipientDetailsActivity)this.callback;
			new WriteRecipientTask ( rda.getApp(), new Data$Builder(rda, 19), rda.temporaryRecipient, 1 ).execute();			
			break;
			
		case 4:
			((CompoundButton)(this.callback)).setChecked (false);
			dialog.dismiss();
			break;
			
		case 7:
			final PresetClickListener listener = (PresetClickListener)this.callback;
			// The first option (which == 0) maps to preset action 2, and any other choice maps to
			// 3.
			ControlViewPresetListAdapter.showPresetSliderDialog (
					listener.owner, 
					(which == 0) ? 2 : 3
					);
			break;
			
		case 0:

			/*
			 * Close the pickup time screen.
			 */
			
			dialog.dismiss();
			
			UnitLoadCallback ci = (UnitLoadCallback)this.callback;
			// With a null callback the dialog still closes; only finishing the screen is skipped.
			if (ci != null) {
				PickupTimeActivity pta = (PickupTimeActivity)((Data$Builder)ci.owner).mValues;
				pta.finish();
				pta.animateBack();
			}
			break;
		case 6:

			/*
			 * Remove the accessory.
			 */
			
			AccessoryInfoActivity activity = (AccessoryInfoActivity)this.callback;
			DEFALinkApplication app = activity.getApp();
			long accessoryId = activity.accessory.getId();
			DeleteAccessoryTask deleteAccessoryTask = new DeleteAccessoryTask ( 
					app, 
					activity 
					);
			// Set before execute() so the task starts with the accessory read above.
			deleteAccessoryTask.accessoryId = accessoryId;
			deleteAccessoryTask.execute ();
			break;
			
		default:
			
			/*
			 * Do not dismiss the dialog box. Send the selected slider value.
			 */
			
			SliderDialogFragment dialogFragment = (SliderDialogFragment)this.callback;
			// Only the lower end of the selected range is sent, and the dialog stays open.
			int value = dialogFragment.rangeSlider.getSelectedMinValue();

			new GenericTask (
					new Pools$SimplePool (
							dialogFragment.callback,
							value
							),
					dialogFragment.callback.loadCallback
					).execute ();
			break;

		case 2:

			/*
			 * Option to delete all alerts.
			 */
			BaseAlertsActivity parent = (BaseAlertsActivity)this.callback;
			
			int numAlerts = parent.alertsListView.getCount ();
			for (int i = 0; i < numAlerts; ++i) {
				
				// getCount() counts adapter items, but only visible rows have child views.
				// getChildAt returns null past the last one, so off-screen items are not animated.
				if (parent.alertsListView.getChildAt (i) != null) {

					// The delete animation combines a slide and a fade.
					AnimationSet set = new AnimationSet(true);
					// Fill-after keeps each row slid out and transparent when the animations end,
					// instead of snapping back.
					set.setFillAfter(true);
					
					// The following sets the slide animation.
					Animation slideA = AnimationUtils.loadAnimation(parent, android.R.anim.slide_out_right);

					/*
					 * Note:
					 * 
					 * We cannot start the animation at the same time and expect 
					 * them to resolve at different times. The offset time between
					 * animations, in milliseconds, allows each animation to happen
					 * in timed succession.
					 */
					final long screenSwipeDuration = 100;
					final long screenSwipeOffset = 100;
					slideA.setDuration (screenSwipeDuration);
					slideA.setFillAfter(true);
					// Rows are staggered from the last child: with 4 rows, row 3 starts at 0 ms,
					// row 2 at 100, row 1 at 200 and row 0 at 300.
					slideA.setStartOffset(((numAlerts - 1) - i) * screenSwipeOffset);

					set.addAnimation(slideA);

					// The following sets the fade animation.
					final long fadeDuration = 300;
					// The fade shares the slide's offset but lasts 300 ms against 100, so it keeps
					// running after the slide ends.
					Animation fadeA = new AlphaAnimation(1, 0);
					fadeA.setDuration(fadeDuration);
					fadeA.setStartOffset (((numAlerts - 1) - i) * screenSwipeOffset);
					fadeA.setDuration(fadeDuration);
					fadeA.setFillAfter(true);

					set.addAnimation(fadeA);

					// Start the animation on the alert item.
					parent.alertsListView.getChildAt (i).startAnimation(set);
				}
			}
			
			// The following deletes all alerts.
			AlertsDeleteTask alertsDeleteTask = new AlertsDeleteTask (
					parent.getApp(), 
					parent, 
					0
					);
			// deleteAll is set, so no individual IDs are passed.
			alertsDeleteTask.alertIds = new int[] {};
			alertsDeleteTask.deleteAll = true;
			// Deletion starts at once, without waiting for the staggered animations.
			alertsDeleteTask.execute();
			break;
			
		case 3:
			
			/*
			 * Cancel changing the environment.
			 */
			
			dialog.dismiss();
			EnvironmentSwitchActivity activity2 = (EnvironmentSwitchActivity)this.callback;
			ExceptionsKt.displayToast(activity2.getApp(), activity2.getString(R.string.configure_environment_canceled));
			activity2.textView.setText("");
			activity2.startActivity(WebViewActivity.class, false);
		}
	}

}

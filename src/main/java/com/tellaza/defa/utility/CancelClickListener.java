package com.tellaza.defa.utility;

import android.content.DialogInterface;

/**
 * A dialog click listener that dismisses or cancels the dialog depending on its class ID.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
	
	// BEGIN class data fields.

	public final int classId;

	// END class data fields.


	/**
	 * Constructor.
	 * 
	 * @param classId Class ID.
	 */
	public CancelClickListener ( int classId ) {
		super ();
		this.classId=classId;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick ( DialogInterface dialog, int which ) {
		// IDs 0, 3-5 and 7-13 dismiss the dialog. ID 2 cancels it, which also fires any cancel
		// listener. IDs 1, 6 and any unknown ID leave it open.
		switch (this.classId) {
		case 0:
			dialog.dismiss();
			break;

		case 1:
			break;

		case 2:
			dialog.cancel();
			break;

		case 3:
		case 4:
		case 5:
			dialog.dismiss();
			break;

		case 6:
			break;

		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}

/*
 * Base for the switchy screens; it narrows getUnit to SwitchyUnit.
 */
package com.tellaza.defa.switchy.activity;

import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.activity.BaseActivity;

public abstract class SwitchyActivity extends BaseActivity {

	@Override
	public final SwitchyUnit getUnit() {
		SwitchyUnit unit;
		try {
			unit = (SwitchyUnit)super.getUnit();
		}
		catch (ClassCastException e) {
			// Callers get null instead of an exception when the current unit is of another type.
			unit = null;
		}
		return unit;
	}
}

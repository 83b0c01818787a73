/*
 * Holds one forecast day as a list of Period entries, read through a getter.
 */
package com.zalsavo.link.model.weather;

import java.util.List;

public class Day {
	protected List<Period> periods;

	public List<Period> getPeriods() {
		return periods;
	}

	public Day() {

	}

	public Day(List<Period> periods) {
		this.periods = periods;
	}

	public Day(Day day) {
		// Shares the other day's list instance rather than copying it, so changes to that list
		// show in both days.
		this.periods = day.periods;
	}
	
}

/*
 * Base for the unit types, holding the recipients, alert, unit and admin services shared by every
 * kind of unit. Subclasses add their own device service and override isOnline, and the getters
 * return exactly what the constructor received.
 */
package com.zalsavo.link.unit;

import com.zalsavo.link.services.IAdminService;
import com.zalsavo.link.services.IAlertService;
import com.zalsavo.link.services.IRecipientsService;
import com.zalsavo.link.services.IUnitService;

public abstract class Unit {
	protected final IRecipientsService recipientsService;

	protected final IAlertService alertService;

	protected final IUnitService unitService;

	protected final IAdminService adminService;

	public Unit(IRecipientsService recipientsService, IAlertService alertService, IUnitService unitService,
			IAdminService adminService) {
		this.recipientsService = recipientsService;
		this.alertService = alertService;
		this.unitService = unitService;
		this.adminService = adminService;
	}

	public IAdminService getAdminService() {
		return adminService;
	}

	public IAlertService getAlertService() {
		return alertService;
	}

	public IRecipientsService getRecipientsService() {
		return recipientsService;
	}

	public IUnitService getUnitService() {
		return unitService;
	}

	/**
	 * The base has no device service to ask, so a plain Unit always reports offline.
	 */
	public boolean isOnline() {
		return false;
	}
}

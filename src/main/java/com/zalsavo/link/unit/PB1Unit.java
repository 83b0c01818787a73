/*
 * A Unit that also holds an IPB1Service and takes its online state from that service, reporting
 * offline when the service is null.
 */
package com.zalsavo.link.unit;

import com.zalsavo.link.services.IAdminService;
import com.zalsavo.link.services.IAlertService;
import com.zalsavo.link.services.IPB1Service;
import com.zalsavo.link.services.IRecipientsService;
import com.zalsavo.link.services.IUnitService;

public class PB1Unit extends Unit {

	private final IPB1Service pb1Service;

	public PB1Unit(IPB1Service pb1Service, IRecipientsService recipientsService, IAlertService alertService,
			IUnitService unitService, IAdminService adminService) {
		super(recipientsService, alertService, unitService, adminService);
		this.pb1Service = pb1Service;
	}

	public IPB1Service getPB1Service() {
		return this.pb1Service;
	}

	public boolean isOnline() {
		return (this.pb1Service != null && this.pb1Service.isOnline());
	}

}

/*
 * Admin calls: completing installation, and checking for and installing the latest firmware. Each
 * can fail as AdminServiceException or as ClientException.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.AdminServiceException;

public interface IAdminService {

	void completeInstallation() throws AdminServiceException, ClientException;

	void installLatestFirmware() throws AdminServiceException, ClientException;

	boolean isLatestFirmware() throws AdminServiceException, ClientException;

	boolean isLoading();
}

/*
 * Sends admin commands for one unit as JSON-RPC calls over a blocking client: it completes
 * installation, upgrades firmware and asks whether the firmware is current. Each call names a
 * method string and passes no parameters. An error object in the reply is turned into
 * AdminServiceException, which carries the error's message.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.IBlockingClient;
import com.zalsavo.link.dto.JsonRpcDto;
import com.zalsavo.link.dto.JsonRpcResponseDto;
import com.zalsavo.link.exception.AdminServiceException;

public class AdminService extends DEFAService implements IAdminService {

	final protected int unitId;
	final protected IBlockingClient client;

	public AdminService(IBlockingClient client, int unitId) {
		this.unitId = unitId;
		this.client = client;
	}

	@Override
	public void completeInstallation() throws AdminServiceException, ClientException {
		JsonRpcResponseDto response = client.sendJsonRpcCommand(unitId, new JsonRpcDto("Admin.Installation.complete", null));
		if (response.getError() != null) {
			throw new AdminServiceException(response.getError().getMessage());
		}
	}

	@Override
	public void installLatestFirmware() throws AdminServiceException, ClientException {
		JsonRpcResponseDto response = client.sendJsonRpcCommand(unitId, new JsonRpcDto("Admin.Firmware.upgradeToLatest", null));
		if (response.getError() != null) {
			throw new AdminServiceException(response.getError().getMessage());
		}
	}

	@Override
	public boolean isLatestFirmware() throws AdminServiceException, ClientException {
		JsonRpcResponseDto response = client.sendJsonRpcCommand(unitId, new JsonRpcDto("Admin.Firmware.isLatest", null));
		// The result is checked before the error, so a reply that has both returns the result, and
		// a reply with neither returns false.
		if (response.getResult() != null) {
			return (Boolean) response.getResult();
		} else if (response.getError() != null) {
			throw new AdminServiceException(response.getError().getMessage());
		}
		return false;
	}

	@Override
	public boolean isLoading() {
		// Fixed at false; this service keeps no loading state.
		return false;
	}
}

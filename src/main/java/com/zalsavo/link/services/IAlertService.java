/*
 * Loads the alert list, marks every alert read, and deletes one alert by index or all of them.
 * Service failures come as AlertServiceException, transport failures as ClientException.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.AlertServiceException;
import com.zalsavo.link.model.Alert;

import java.util.List;

public interface IAlertService {

	void deleteAlert(int index) throws AlertServiceException, ClientException;

	void deleteAllAlerts() throws AlertServiceException, ClientException;

	boolean isLoading();

	List<Alert> loadAlerts() throws AlertServiceException, ClientException;

	void markAllAsRead() throws AlertServiceException, ClientException;
}

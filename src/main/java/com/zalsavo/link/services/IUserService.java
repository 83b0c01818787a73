/*
 * Declares the user-level calls: changing the password given the old one, listing units as
 * UnitInfo, and a loading flag.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.ErrorResponseException;
import com.zalsavo.link.exception.UserServiceException;
import com.zalsavo.link.model.UnitInfo;

import java.util.List;

public interface IUserService {

	void changePassword(String oldPassword, String newPassword) throws UserServiceException, ClientException, ErrorResponseException;

	boolean isLoading();

	List<UnitInfo> loadUnits() throws UserServiceException, ClientException;
}

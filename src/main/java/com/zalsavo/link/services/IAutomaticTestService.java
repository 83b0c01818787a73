/*
 * Test calls that reboot and set the time and date; failures arrive as
 * AutomaticTestServiceException or ClientException.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.exception.AutomaticTestServiceException;

import java.util.Date;

public interface IAutomaticTestService {

	void reboot() throws AutomaticTestServiceException, ClientException;

	void setTimeAndDate(Date date) throws AutomaticTestServiceException, ClientException;
}

package com.zalsavo.link.exception;

/**
 * The unit's radio reports no firmware (version 0xFFFF).
 */
public class RadioErasedException extends SwitchyServiceException {

	public RadioErasedException(String message) {
		super(message);
	}
}

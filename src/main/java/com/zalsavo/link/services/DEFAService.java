package com.zalsavo.link.services;

/**
 * Base of the backend services. Each service keeps its own client and unit; what they share is
 * that a screen can ask whether a request is running.
 */
public abstract class DEFAService {

	public abstract boolean isLoading();
}

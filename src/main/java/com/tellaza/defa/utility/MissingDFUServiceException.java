package com.tellaza.defa.utility;

/**
 * Thrown when the DFU service is missing.
 */
public class MissingDFUServiceException extends Exception 
{
	public MissingDFUServiceException ( ){
		super();
	}


	@Override
	public final String getLocalizedMessage()
	{
		// Always null, so toString() shows only the class name.
		return null;
	}
}

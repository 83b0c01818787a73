package com.zalsavo.link.model.weather;

/**
 * The place document that /Places.svc/documents returns for one place id.
 */
public class PlaceDetails extends Place {
}

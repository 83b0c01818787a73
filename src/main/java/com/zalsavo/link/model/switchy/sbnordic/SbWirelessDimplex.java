/*
 * Holds a Dimplex unit's button state, heat mode and type, unpacked from param1 by
 * SbNordicWirelessUnit.deserializeList; the constructor fixes the device type to DIMPLEX.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.model.Version;

import java.util.Date;

public class SbWirelessDimplex extends SbNordicWirelessUnit {

	private final SbDigiHeatMode digiHeatMode;
	private final SbDimplexType dimplexType;
    private final boolean buttonState;

    /**
     * The arguments follow the bit order of param1 reversed: button (bit 4), then heat mode (bits
     * 2-3), then type (bits 0-1).
     */
    public SbWirelessDimplex(final long id, final Version fwVersion, final byte status, final Date timestamp,
                             boolean buttonState, SbDigiHeatMode digiHeatMode, SbDimplexType dimplexType) {
        super(id, SbWirelessDeviceType.DIMPLEX, fwVersion, status, timestamp);

		this.buttonState = buttonState;
		this.digiHeatMode = digiHeatMode;
		this.dimplexType = dimplexType;
    }

	public SbDimplexType getDimplexType() {
		return dimplexType;
	}
}

/*
 * Turns a little-endian byte array of back-to-back device records into typed wireless-unit
 * objects, and holds the fields those objects all share. deserializeList reads each record's
 * common header, then switches on the type byte to unpack three parameter bytes into the matching
 * subclass. Fields are final, and equals and hashCode use id alone.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbBatteryLevel;
import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.model.Version;
import com.zalsavo.link.util.ByteBufferUtil;
import com.zalsavo.link.util.DateUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class SbNordicWirelessUnit implements Serializable {

	private static final long serialVersionUID = 1L;

	protected final Version fwVersion;
	protected final long id;
	protected final byte status;
	protected final Date timestamp;
	protected final SbWirelessDeviceType type;

	public SbNordicWirelessUnit(final long id, final SbWirelessDeviceType type, final Version versionAppl, final byte status,
				final Date timestamp) {
		this.id = id;
		this.fwVersion = versionAppl;
		this.status = status;
		this.timestamp = timestamp;
		this.type = type;
	}

    /**
     * Reads records until the buffer is empty, so an empty array gives an empty list. The check
     * for remaining bytes runs only before each record, not between its fields. An unhandled type
     * throws and discards everything parsed so far.
     */
    public static List<SbNordicWirelessUnit> deserializeList(final byte[] bytes){

		final ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

		final List<SbNordicWirelessUnit> devices = new ArrayList<>();

		while (data.hasRemaining()) {
			final long id = ByteBufferUtil.readUnsignedInt(data);
			// The high nibble becomes element 0 and the low nibble element 1, so 0x23 gives {2,
			// 3}.
			final int fwVersion = ByteBufferUtil.readUnsignedByte(data);
			final int[] fwVersionArray = new int[2];
			fwVersionArray[0] = ((fwVersion & 0xF0) >> 4);
			fwVersionArray[1] = (fwVersion & 0x0F);
			final Version version = new Version(fwVersionArray);
			final SbWirelessDeviceType type = SbWirelessDeviceType.getType(ByteBufferUtil.readUnsignedByte(data));
			final int param1 = ByteBufferUtil.readUnsignedByte(data);
			final int param2 = ByteBufferUtil.readUnsignedByte(data);
			final int param3 = ByteBufferUtil.readUnsignedByte(data);
			final byte status = data.get();
			final Date timestamp = readTimestamp(data);

            SbNordicWirelessUnit unit = null;
			switch (type){

                case UNDEFINED:
                    unit = new SbWirelessUndefinedSensor(id, version, status, timestamp);
                    break;

                case MOTION:
                    // In param2 the low nibble is the battery code and bit 4 is motion, so 0x13
                    // gives code 3 with motion; param1 is passed whole as sensitivity.
                    final SbBatteryLevel motionSensorBatteryLevel = SbBatteryLevel.getSbBatteryLevel(param2 & 0x0F);
                    unit = new SbWirelessMotionSensor(id, version, status, timestamp, param1, motionSensorBatteryLevel,
                            (param2 >> 4 & 0x01) != 0);
                    break;

                case CONTACT:
                    // Contact uses param1 the same way: the low nibble is the battery code and bit
                    // 4 is the open flag.
                    final SbBatteryLevel contactSensorBatteryLevel = SbBatteryLevel.getSbBatteryLevel(param1 & 0x0F);
                    unit = new SbWirelessContactSensor(id, version, status, timestamp, contactSensorBatteryLevel, (param1 >> 4 & 0x01) != 0);
                    break;

                case SMOKE:
                    // Bit 4 is the smoke flag and bit 5 adds test mode, so 0x32 gives code 2 with
                    // smoke and test mode both set.
                    final SbBatteryLevel smokeSensorBatteryLevel = SbBatteryLevel.getSbBatteryLevel(param1 & 0x0F);
                    unit = new SbWirelessSmokeSensor(id, version, status, timestamp, smokeSensorBatteryLevel, (param1 >> 4   & 0x01) != 0,
                            (param1 >> 5 & 0x01) != 0);
                    break;

                case TIPPER:
                    // There are three 4-bit zone codes: the low and high nibbles of param1, then
                    // the low nibble of param2, so param1 = 0x21 gives zones 1 and 2.
                    final SbZone zone1 = SbZone.getZone(param1 & 0x0F);
                    final SbZone zone2 = SbZone.getZone((param1 >> 4) & 0x0F);
                    final SbZone zone3 = SbZone.getZone(param2 & 0x0F);
                    unit = new SbWirelessTipper(id, version, status, timestamp, zone1, zone2, zone3);
                    break;

                case DIMPLEX:
                    // In param1, bits 0-1 are the type, bits 2-3 the heat mode and bit 4 the
                    // button, so 0x16 gives type 2, mode 1 and the button set.
                    final boolean digiHeatButton = ((param1 >> 4) & 0x01) != 0;
                    final SbDigiHeatMode digiHeatMode = SbDigiHeatMode.getMode((param1 >> 2) & 0x03);
                    final SbDimplexType dimplexType = SbDimplexType.getType(param1 & 0x03);
                    unit = new SbWirelessDimplex(id, version, status, timestamp, digiHeatButton, digiHeatMode, dimplexType);
                    break;

                case TEMPERATURE:
                    final SbBatteryLevel tempSensorBatteryLevel = SbBatteryLevel.getSbBatteryLevel(param2 >> 4 & 0x0F);
                    // param1 plus the low nibble of param2 form 12 bits. Shifting by 20 both ways
                    // sign-extends bit 11, so 0x010 gives 16 and 0xFFF gives -1, within
                    // -2048..2047.
                    final int temperature = (param1 | ((param2 & 0x0F) << 8)) << 20 >> 20;
                    final SbZone zoneNumber = SbZone.getZone(param3 & 0x0F);
                    unit = new SbWirelessTemperatureSensor(id, version, status, timestamp, temperature, tempSensorBatteryLevel, zoneNumber);
                    break;

                case SOCKET:
                    final SbZone socketZone = SbZone.getZone(param1 & 0x0F);
                    unit = new SbWirelessSocket(id, version, status, timestamp, socketZone);
                    break;

                case NOBO:
                    // Comfort is param1 with param2 bit 0 above it; setback is param2 bits 1-7
                    // with param3 bits 0-1 above them. Both span 0..511 tenths, so param1 = 200,
                    // param2 = 0xA0 and param3 = 0 give 20.0 and 8.0.
                    int comfortTemp = ((param2 & 0x01) << 8) | param1;
                    int setbackTemp = ((param3 & 0x03) << 7) | (param2 >> 1);
                    // Bits 2-5 of param3 are the zone id and bits 6-7 are the mode.
                    final int zoneId = (param3 >> 2) & 0x0F;
                    // Only this case tolerates a rejected zone id: an IllegalArgumentException
                    // from SbZone.getZone leaves the zone null.
                    SbZone thermostatZone = null;
                    try {
                        thermostatZone = SbZone.getZone(zoneId);
                    } catch (IllegalArgumentException ignored) {}

                    unit = new SbWirelessNobo(id, version, status, timestamp, thermostatZone,
                            (float) (comfortTemp / 10.0),
                            (float) (setbackTemp / 10.0),
                            (param3 >> 6) & 0x03);
                    break;

                default:
                    throw new IllegalArgumentException("Received unhandled wireless unit type " + type);
            }

            devices.add(unit);
        }

        return devices;
    }

    /**
     * The cast makes values above 0x7FFFFFFF negative before DateUtil sees them.
     */
    private static Date readTimestamp(ByteBuffer bb) {
		return DateUtil.getTimestampFromZbUtcTime((int) ByteBufferUtil.readUnsignedInt(bb));
	}

	@Override
	public boolean equals(Object o) {
		// Any two units with the same id are equal, whatever their subclass or other fields.
		return (o instanceof SbNordicWirelessUnit) && ((SbNordicWirelessUnit) o).id == this.id;
	}

	@Override
	public int hashCode() {
		// Gives the same result as Long.hashCode(id), consistent with equals.
		return (int) (id ^ (id >>> 32));
	}

	public Version getFwVersion() {
		return fwVersion;
	}

	public long getId() {
		return id;
	}

	public byte getStatus() {
		return status;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public SbWirelessDeviceType getType() {
		return type;
	}

	@Override
	public String toString() {
		return "SbNordicWirelessUnit{" +
				"id=" + id +
				", type=" + type +
				", fwVersion=" + fwVersion +
				", status=" + status +
				", timestamp=" + timestamp +
				'}';
	}
}

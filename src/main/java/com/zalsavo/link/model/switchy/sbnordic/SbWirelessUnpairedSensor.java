/*
 * Parses a little-endian array of unpaired-sensor records into a list of id, master id and
 * device-type triples. Unlike SbNordicWirelessUnit, it carries no firmware, status or timestamp
 * and has no equals override, so instances compare by reference.
 */
package com.zalsavo.link.model.switchy.sbnordic;

import com.zalsavo.link.enums.smartbase.SbWirelessDeviceType;
import com.zalsavo.link.util.ByteBufferUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Unpaired sensor signal on Smartbase.
 */
public class SbWirelessUnpairedSensor {

    private final int id;
    private final int masterId;
    private final SbWirelessDeviceType type;

    public SbWirelessUnpairedSensor(int id, int masterId, SbWirelessDeviceType type) {
        this.id = id;
        this.masterId = masterId;
        this.type = type;
    }

    /**
     * An empty array gives an empty list; getShort throws BufferUnderflowException when fewer than
     * two bytes remain for either id.
     */
    public static List<SbWirelessUnpairedSensor> createListFromBinary(final byte[] data) {
        final ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        final List<SbWirelessUnpairedSensor> sensors = new ArrayList<>();
        while (bb.hasRemaining()) {
            // Masking turns the signed short into 0..65535, so the bytes 0xFF 0xFF read as -1 and
            // become 65535.
            int shortId = 0xFFFF & bb.getShort();
            int masterId = 0xFFFF & bb.getShort();
            SbWirelessDeviceType type = SbWirelessDeviceType.getType(ByteBufferUtil.readUnsignedByte(bb));
            sensors.add(new SbWirelessUnpairedSensor(shortId, masterId, type));
        }
        return sensors;
    }

    public int getId() {
        return id;
    }

    public int getMasterId() {
        return masterId;
    }

    public SbWirelessDeviceType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "SbWirelessUnpairedSensor{" +
                "id=" + id +
                ", type=" + type +
                ", masterId=" + masterId +
                '}';
    }
}

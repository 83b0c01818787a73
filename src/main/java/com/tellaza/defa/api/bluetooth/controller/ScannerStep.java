/*
 * Serves as both the mapping function and the filter of a scan pipeline over one
 * ScannerController. The filter parses a raw advertising record and accepts only devices that
 * advertise the firmware service and whose manufacturer data yields a serial number of the
 * expected shape; it then records that serial under the device address. The mapping builds a
 * Device from the ScanData and looks that serial up again, so test must run on a result before
 * apply does. Kind 0 instead maps a Boolean either to the stream of found devices or to an error.
 */
package com.tellaza.defa.api.bluetooth.controller;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.tellaza.defa.api.bluetooth.util.BluetoothException;
import com.tellaza.defa.api.bluetooth.util.DBService;
import com.tellaza.defa.api.bluetooth.util.ScanData;
import com.tellaza.defa.model.Device;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;

public final class ScannerStep implements Function, Predicate {

    /**
     * 0 selects the Boolean-to-stream mapping in apply; any other value selects the
     * ScanData-to-Device mapping. test ignores it.
     */
    public final int kind;
    public final com.tellaza.defa.api.bluetooth.controller.ScannerController controller;

    public ScannerStep(com.tellaza.defa.api.bluetooth.controller.ScannerController scannerController, int i) {
        this.kind = i;
        this.controller = scannerController;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        com.tellaza.defa.api.bluetooth.controller.ScannerController scannerController = this.controller;
        switch (i) {
            case 0:
                Boolean bool = (Boolean) obj;
                // True continues with every result pushed to onDeviceFound; false ends the stream
                // with BluetoothException(4).
                return bool.booleanValue() ? scannerController.scanner.onDeviceFound : Observable.error(new BluetoothException(4));
            default:
                ScanData scanData = (ScanData) obj;
                BluetoothDevice device = scanData.device;
                // Starts from an all-default Device and sets only its identity fields; the alias
                // falls back to a fixed name when the device reports none.
                Device bluetoothHub = new Device(null, 0, null, null, null, false, false, 0, 0, 0, false, 0, false,
                        false, false, 0.0F, 0.0F, false, 0L, null, null, false, false, 0, 0, null);
                bluetoothHub.setId(device.getAddress());
                bluetoothHub.setFamily("BLUETOOTH");
                bluetoothHub.setAlias(device.getName() != null ? device.getName() : "Bluetooth Hub");
                // Null if test never accepted this address.
                bluetoothHub.setSerialNumber((String) scannerController.serialNumbers.get(device.getAddress()));
                return bluetoothHub;
        }
    }

    @Override
    public final boolean test(Object obj) {
        ScanData scanData = (ScanData) obj;
        com.tellaza.defa.api.bluetooth.controller.ScannerController scannerController = this.controller;
        byte[] scanRecord = scanData.scanRecord;

        // Collect the advertised service UUIDs (AD types 0x02/0x03 and 0x06/0x07).
        ArrayList serviceUuids = new ArrayList();
        if (scanRecord != null) {
            int length = scanRecord.length;
            int offset = 0;
            // Each AD structure is a length byte, a type byte and length-1 data bytes; a zero
            // length marks padding, so parsing stops there.
            while (offset < length - 1) {
                int fieldLength = scanRecord[offset] & 0xff;
                if (fieldLength == 0) {
                    break;
                }
                int typeIndex = offset + 1;
                int fieldType = scanRecord[typeIndex] & 0xff;
                if (fieldType == 2 || fieldType == 3) {
                    UUID uuid;
                    if (fieldLength > 1 && offset + 3 < length) {
                        int low = scanRecord[offset + 2] & 0xff;
                        int high = scanRecord[offset + 3] & 0xff;
                        // Expands the 16-bit short UUID onto the Bluetooth base UUID, low byte
                        // first: bytes 0x0D,0x18 give 0000180d-0000-1000-8000-00805f9b34fb.
                        uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb",
                                Integer.valueOf(high << 8 | low)));
                    } else {
                        uuid = null;
                    }
                    serviceUuids.add(uuid);
                } else if (fieldType == 6 || fieldType == 7) {
                    int uuidOffset = offset + 2;
                    int remaining = fieldLength;
                    UUID uuid = null;
                    // Reads the 128-bit UUID little-endian, so the first eight bytes form the low
                    // half; when the wrap runs past the record it logs, moves 16 bytes on and
                    // retries while at least 16 bytes of the field remain.
                    while (remaining >= 16) {
                        try {
                            ByteBuffer buffer = ByteBuffer.wrap(scanRecord, uuidOffset, 16)
                                    .order(ByteOrder.LITTLE_ENDIAN);
                            long leastSignificantBits = buffer.getLong();
                            long mostSignificantBits = buffer.getLong();
                            uuid = new UUID(mostSignificantBits, leastSignificantBits);
                            break;
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("AdvertisementPacketPr", e.toString());
                            uuidOffset += 16;
                            remaining -= 16;
                        }
                    }
                    serviceUuids.add(uuid);
                }
                // The next structure starts just after this one: a length of 3 at offset 0 moves
                // to offset 4.
                offset = typeIndex + fieldLength;
            }
        }

        // The list is empty when scanRecord is null, so the second parse below only runs on a
        // non-null record.
        if (serviceUuids.contains(DBService.Firmware.uuid)) {
            // The serial number is read from the first manufacturer-specific data field (AD type 0xFF).
            byte[] record = scanData.scanRecord;
            int length = record.length;
            int offset = 0;
            String serialNumber = null;
            while (offset < length - 1) {
                int fieldLength = record[offset] & 0xff;
                if (fieldLength == 0) {
                    break;
                }
                int typeIndex = offset + 1;
                if ((record[typeIndex] & 0xff) != 255) {
                    offset = typeIndex + fieldLength;
                    continue;
                }
                int dataOffset = offset + 2;
                int dataLength = fieldLength - 1;
                // A manufacturer field that is not 14 data bytes with the expected company id
                // leaves an empty string, which fails both patterns below; only the first such
                // field is examined.
                serialNumber = "";
                if (dataLength == 14 && dataOffset + dataLength <= length) {
                    byte[] manufacturerData = new byte[14];
                    byte[] serialBytes = new byte[12];
                    System.arraycopy(record, dataOffset, manufacturerData, 0, dataLength);
                    System.arraycopy(manufacturerData, 2, serialBytes, 0, 12);
                    int companyIdLow = manufacturerData[0] & 0xff;
                    int companyIdHigh = manufacturerData[1] & 0xff;
                    // Company identifier 0x027B, followed by three little-endian 32-bit parts.
                    if (companyIdLow == 123 && companyIdHigh == 2) {
                        byte[] chunk = new byte[4];
                        long[] parts = new long[3];
                        for (int part = 0; part < 3; part++) {
                            System.arraycopy(serialBytes, part * 4, chunk, 0, 4);
                            // Assembles the four bytes little-endian as an unsigned 32-bit value:
                            // 0x01,0x00,0x00,0x00 gives 1, formatted as 00000001; values above
                            // 99999999 print wider than eight digits.
                            long value = (((long) (chunk[3] & 0xff) << 8 | chunk[2] & 0xff) << 8 | chunk[1] & 0xff) << 8
                                    | chunk[0] & 0xff;
                            String.format("%08d", Long.valueOf(value));
                            parts[part] = value;
                        }
                        serialNumber = String.format("%08d%08d%08d", Long.valueOf(parts[0]), Long.valueOf(parts[1]),
                                Long.valueOf(parts[2]));
                    }
                }
                break;
            }
            // Accepts a 24-digit serial whose middle eight digits are 00705250, or one of all
            // zeros; anything else, including null when no manufacturer field exists, rejects the
            // result.
            if (serialNumber != null
                    && (serialNumber.matches("\\d{8}00705250\\d{8}") || serialNumber.matches("[0]{24}"))) {
                scannerController.serialNumbers.put(scanData.device.getAddress(), serialNumber);
                return true;
            }
        }
        return false;
    }
}

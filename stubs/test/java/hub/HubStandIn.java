/*
 * Stand-in for the Bluetooth hub, the car heater's controller that the app pairs with and runs
 * over Bluetooth LE (services, characteristics and formats as the app's api.bluetooth classes read
 * them). It is a device, which cannot be had here, so this plain peer plays it on Robolectric's
 * Bluetooth shadows: it advertises its firmware service and serial number to the phone's scans,
 * bonds when the phone asks, offers its GATT services to discovery, answers reads from its own
 * attribute values, keeps what a write gives it (refusing a warm-up mode or alias it cannot take),
 * notifies the changes of the values that the phone subscribed to, and takes a firmware image by
 * the legacy Nordic DFU, checks it against its init packet and runs it. Integers are
 * little-endian, texts UTF-8. Like a radio, it answers from a thread of its own a moment later,
 * never inside the phone's call. Tests that pair with it run with the shadow Pairing, which hands
 * the phone's bond request to it.
 */
package hub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class HubStandIn {

    private static final UUID FIRMWARE_SERVICE = uuid("CABBFFFF-FC11-01E0");
    private static final UUID WARM_UP_MODE = uuid("CABB0002-FC00-10E0");
    private static final UUID RELAYS_ACTIVE = uuid("CABB0007-FC00-10E0");
    private static final UUID CABLE = uuid("CABB0006-FC00-10E0");
    private static final UUID ALARMS = uuid("CABB0200-FC00-10E0");
    private static final UUID ALIAS = uuid("CABB0044-FC11-01E0");
    private static final UUID API_VERSION = uuid("CABB0043-FC11-01E0");
    private static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
    private static final UUID DFU_PACKET = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int READ = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    private static final int NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    /** The hubs switched on, by address, for the bond requests that Pairing hands on. */
    private static final Map<String, HubStandIn> HUBS = new ConcurrentHashMap<>();

    public final BluetoothDevice device;
    private final String serialNumber;
    private final Application phoneApplication = RuntimeEnvironment.getApplication();
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "hub radio");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean inReach = true;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<UUID, BluetoothGattCharacteristic> attributes = new ConcurrentHashMap<>();
    /** The hub's own values; a characteristic object only carries them to and from the phone. */
    private final Map<UUID, byte[]> values = new ConcurrentHashMap<>();
    private final Set<UUID> notifying = ConcurrentHashMap.newKeySet();
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback phone;
    /** The legacy DFU: the last request, the image's size, init packet and bytes, packets per receipt. */
    private int dfuRequest;
    private int imageSize;
    private final ByteArrayOutputStream initPacket = new ByteArrayOutputStream();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int packetsPerReceipt;

    /**
     * A hub fresh from the factory: named "DEFA Bluetooth Hub", API version 14, warm-up off, cable
     * plugged in, -5.25 °C outside, 12.48 V battery, ignition off, no alarm, two weekly programs.
     * The serial number has 24 digits, three groups of eight.
     */
    public HubStandIn(String address, String serialNumber) {
        this(address, serialNumber, 14);
    }

    /** A hub whose firmware has the given API version. */
    public HubStandIn(String address, String serialNumber, int apiVersion) {
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        this.serialNumber = serialNumber;
        BluetoothGattService firmware = service(FIRMWARE_SERVICE);
        attribute(firmware, "CABB0003-FC11-01E0", READ, number(1402, 2));
        attribute(firmware, "CABB0012-FC11-01E0", READ, number(2, 1));
        attribute(firmware, "CABB0043-FC11-01E0", READ, number(apiVersion, 1));
        attribute(firmware, "CABB0044-FC11-01E0", READ | WRITE, text("DEFA Bluetooth Hub"));
        BluetoothGattService timeset = service(uuid("CABBFFFF-FC13-01E0"));
        attribute(timeset, "CABB0001-FC13-01E0", READ | WRITE, number(0, 4));
        attribute(timeset, "CABB0100-FC13-01E0", READ | WRITE, number(0, 2));
        attribute(timeset, "CABB0101-FC13-01E0", READ | WRITE, number(0, 2));
        attribute(timeset, "CABB0102-FC13-01E0", READ | WRITE, text("0 2 31 3 * *"));
        attribute(timeset, "CABB0103-FC13-01E0", READ | WRITE, text("0 3 27 10 * *"));
        BluetoothGattService warmUp = service(uuid("CABBFFFF-FC00-10E0"));
        attribute(warmUp, "CABB0002-FC00-10E0", READ | WRITE | NOTIFY, number(0, 1));
        attribute(warmUp, "CABB0005-FC00-10E0", READ | NOTIFY, number(-525, 2));
        attribute(warmUp, "CABB0006-FC00-10E0", READ | NOTIFY, number(1, 1));
        attribute(warmUp, "CABB0007-FC00-10E0", READ | NOTIFY, number(0, 1));
        attribute(warmUp, "CABB0020-FC00-10E0", READ | NOTIFY, number(0xFFFFFFFFL, 4));
        attribute(warmUp, "CABB0100-FC00-10E0", READ | WRITE, text("30 6 * * 1,2,3,4,5 1 2"));
        attribute(warmUp, "CABB0101-FC00-10E0", READ | WRITE, text("0 9 * * 0,6 0 1"));
        attribute(warmUp, "CABB0200-FC00-10E0", READ | NOTIFY, number(0xFFFFFFFFL, 8));
        BluetoothGattService generic = service(uuid("CABBFFFF-FC02-12E0"));
        attribute(generic, "CABB0008-FC02-12E0", READ | NOTIFY, number(1248, 2));
        attribute(generic, "CABB0100-FC02-12E0", READ | NOTIFY, number(0, 1));
        BluetoothGattService dfu = service(UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123"));
        attribute(dfu, "00001531-1212-EFDE-1523-785FEABCD123", WRITE | NOTIFY, new byte[]{0});
        attribute(dfu, "00001532-1212-EFDE-1523-785FEABCD123",
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, new byte[]{0});
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        // Hubs left on by an earlier test, on an earlier phone, are switched off.
        HUBS.values().removeIf(hub -> hub.phoneApplication != phoneApplication && hub.radio.shutdownNow() != null);
        HUBS.put(address, this);
    }

    /**
     * Advertises every 200 ms to the phone's running scans: flags, the 128-bit firmware service
     * UUID, the manufacturer data (company 0x027B and the serial number as three uint32) and the
     * name.
     */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.writeBytes(new byte[]{2, 0x01, 0x06, 17, 0x07});
        record.writeBytes(number(FIRMWARE_SERVICE.getLeastSignificantBits(), 8));
        record.writeBytes(number(FIRMWARE_SERVICE.getMostSignificantBits(), 8));
        record.writeBytes(new byte[]{15, (byte) 0xFF, 0x7B, 0x02});
        for (int part = 0; part < 3; part++) {
            record.writeBytes(number(Long.parseLong(serialNumber.substring(part * 8, part * 8 + 8)), 4));
        }
        byte[] name = text("DEFA Bluetooth Hub");
        record.write(name.length + 1);
        record.write(0x09);
        record.writeBytes(name);
        ScanRecord scanRecord = ScanRecord.parseFromBytes(record.toByteArray());
        radio.scheduleWithFixedDelay(() -> {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                        new ScanResult(device, scanRecord, -60, SystemClock.elapsedRealtimeNanos()));
            }
        }, 0, 200, TimeUnit.MILLISECONDS);
    }

    /** The value the hub holds for a characteristic, as text. */
    public String text(UUID characteristic) {
        return new String(values.get(characteristic), StandardCharsets.UTF_8);
    }

    /** The value the hub holds for a characteristic, as an unsigned little-endian integer. */
    public long number(UUID characteristic) {
        return number(values.get(characteristic));
    }

    private static long number(byte[] value) {
        long number = 0;
        for (int i = value.length - 1; i >= 0; i--) {
            number = number << 8 | value[i] & 0xFF;
        }
        return number;
    }

    /** Whether the phone holds a connection to the hub. */
    public boolean connected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /**
     * Raises an alarm: type 0 written over Bluetooth, 1 pickup time, 2 cable connected with the
     * ignition off; the time in seconds of the hub's local clock.
     */
    public void raiseAlarm(int type, long localSeconds) {
        later(() -> change(ALARMS, number(localSeconds & 0xFFFFFFFFL | (long) type << 32, 8)));
    }

    /** Measures a new value of a characteristic, an unsigned little-endian integer, and notifies it. */
    public void measure(UUID characteristic, long value) {
        later(() -> change(characteristic, number(value, values.get(characteristic).length)));
    }

    /** Leaves the phone's reach: the link drops, and the hub answers no connection until back. */
    public void goOutOfReach() {
        inReach = false;
        later(() -> shadowOf(gatt).notifyDisconnection(device.getAddress()));
    }

    /** Comes back into reach and answers the phone's pending connection, if there is one. */
    public void comeBackIntoReach() {
        inReach = true;
        later(() -> {
            if (!shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed()) {
                shadowOf(gatt).notifyConnection(device.getAddress());
            }
        });
    }

    /** The phone opened a GATT connection: the hub serves it and answers once in reach. */
    private void connected(BluetoothGatt connection) {
        ShadowBluetoothGatt shadow = shadowOf(connection);
        services.forEach(shadow::addDiscoverableService);
        notifying.clear();
        phone = shadow.getGattCallback();
        gatt = connection;
        shadow.setGattCallback(new Peer());
        if (inReach) {
            later(() -> shadow.notifyConnection(device.getAddress()));
        }
    }

    private void bond() {
        // The bond is made, so the phone can remove it again.
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDING);
        bondStateChanged(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        bondStateChanged(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING);
    }

    private void bondStateChanged(int state, int previous) {
        phoneApplication.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }

    /** Takes a written value, or refuses it with GATT_FAILURE and keeps its own. */
    private int written(BluetoothGattCharacteristic characteristic) {
        UUID id = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        int opCode = value.length == 0 ? 0 : value[0];
        if (id.equals(WARM_UP_MODE) && (value.length != 1 || value[0] < 0 || value[0] > 3)
                || id.equals(ALIAS) && (value.length == 0 || value.length > 19)
                || id.equals(DFU_CONTROL_POINT) && !(opCode == 1 && value.length == 2 && value[1] == 4
                        || opCode == 2 && value.length == 2 || opCode >= 3 && opCode <= 5 || opCode == 8 && value.length == 3)) {
            characteristic.setValue(values.get(id));
            return BluetoothGatt.GATT_FAILURE;
        }
        values.put(id, value.clone());
        return BluetoothGatt.GATT_SUCCESS;
    }

    /** What the hub does with a value it took, once it has acknowledged it. */
    private void taken(UUID id, byte[] value) {
        if (id.equals(WARM_UP_MODE)) {
            warmUpSwitched();
        } else if (id.equals(DFU_CONTROL_POINT)) {
            dfuRequested(value);
        } else if (id.equals(DFU_PACKET)) {
            dfuPacket(value);
        }
    }

    /**
     * A request of the legacy DFU on its control point: 01 04 start with the application, whose
     * sizes follow as a packet; 02 00 and 02 01 init packet start and complete; 08 and N, a receipt
     * every N packets; 03 receive the image; 04 validate it against the init packet's CRC; 05
     * activate it and reset.
     */
    private void dfuRequested(byte[] request) {
        if (request[0] == 8) {
            packetsPerReceipt = (int) number(Arrays.copyOfRange(request, 1, 3));
            return;
        }
        dfuRequest = request[0];
        if (dfuRequest == 2 && request[1] == 0) {
            initPacket.reset();
        } else if (dfuRequest == 2) {
            dfuResponse(2, 1);
        } else if (dfuRequest == 3) {
            image.reset();
        } else if (dfuRequest == 4) {
            byte[] init = initPacket.toByteArray();
            boolean valid = init.length >= 2 && image.size() == imageSize
                    && crc16(image.toByteArray()) == number(Arrays.copyOfRange(init, init.length - 2, init.length));
            dfuResponse(4, valid ? 1 : 5);
        } else if (dfuRequest == 5) {
            runNewFirmware();
        }
    }

    private void dfuPacket(byte[] packet) {
        if (dfuRequest == 1 && packet.length == 12) {
            imageSize = (int) number(Arrays.copyOfRange(packet, 8, 12));
            dfuResponse(1, 1);
        } else if (dfuRequest == 2) {
            initPacket.writeBytes(packet);
        } else if (dfuRequest == 3) {
            image.writeBytes(packet);
            if (image.size() >= imageSize) {
                dfuResponse(3, image.size() == imageSize ? 1 : 4);
            } else if (packetsPerReceipt > 0 && image.size() / 20 % packetsPerReceipt == 0) {
                change(DFU_CONTROL_POINT, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
                        .put((byte) 0x11).putInt(image.size()).array());
            }
        }
    }

    private void dfuResponse(int request, int status) {
        change(DFU_CONTROL_POINT, new byte[]{0x10, (byte) request, (byte) status});
    }

    /** Resets into the received image, whose API version the init packet gives, and drops the link. */
    private void runNewFirmware() {
        values.put(API_VERSION, Arrays.copyOfRange(initPacket.toByteArray(), 4, 5));
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** CRC-16/CCITT, as the init packet carries it. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = (crc >>> 8 | crc << 8) & 0xFFFF;
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= crc << 12 & 0xFFFF;
            crc ^= (crc & 0xFF) << 5;
        }
        return crc;
    }

    /**
     * The warm-up was switched: the hub tells its subscribers, and its relays heat in the modes ON
     * and ON_UNTIL_IGNITION while the cable is plugged in.
     */
    private void warmUpSwitched() {
        notifyPhone(WARM_UP_MODE);
        long mode = number(WARM_UP_MODE);
        long heating = (mode == 1 || mode == 3) && number(CABLE) == 1 ? 1 : 0;
        if (number(RELAYS_ACTIVE) != heating) {
            change(RELAYS_ACTIVE, number(heating, 1));
        }
    }

    /** Answers in the time a radio takes, after what it was asked before; a hub switched off, never. */
    private void later(Runnable answer) {
        try {
            radio.schedule(answer, 15, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException switchedOff) {
            // no answer
        }
    }

    private void change(UUID id, byte[] value) {
        values.put(id, value);
        notifyPhone(id);
    }

    private void notifyPhone(UUID id) {
        if (notifying.contains(id) && gatt != null) {
            BluetoothGattCharacteristic characteristic = attributes.get(id);
            characteristic.setValue(values.get(id));
            phone.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private BluetoothGattService service(UUID id) {
        BluetoothGattService service = new BluetoothGattService(id, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    private void attribute(BluetoothGattService service, String id, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(id), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        attributes.put(characteristic.getUuid(), characteristic);
        values.put(characteristic.getUuid(), value);
    }

    private static UUID uuid(String head) {
        return UUID.fromString(head.length() == 18 ? head + "-8471-A42802089DC4" : head);
    }

    private static byte[] number(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> 8 * i);
        }
        return bytes;
    }

    private static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * What the hub hears of the phone's requests on a connection. Robolectric's shadow GATT calls
     * it inside the phone's call; the hub answers the phone later, from its radio thread.
     */
    private final class Peer extends BluetoothGattCallback {
        private final BluetoothGattCallback phone = HubStandIn.this.phone;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            later(() -> phone.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            later(() -> phone.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            later(() -> {
                characteristic.setValue(values.get(characteristic.getUuid()));
                phone.onCharacteristicRead(gatt, characteristic, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            int answer = written(characteristic);
            later(() -> phone.onCharacteristicWrite(gatt, characteristic, answer));
            if (answer == BluetoothGatt.GATT_SUCCESS) {
                later(() -> taken(characteristic.getUuid(), value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID id = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifying.add(id);
            } else {
                notifying.remove(id);
            }
            later(() -> phone.onDescriptorWrite(gatt, descriptor, status));
        }
    }

    /** The phone's Bluetooth device, whose bond request reaches the hub in reach at its address. */
    @Implements(BluetoothDevice.class)
    public static class Pairing extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice realDevice;

        @Implementation
        @Override
        protected boolean createBond() {
            HubStandIn hub = HUBS.get(realDevice.getAddress());
            if (hub == null || !hub.inReach) {
                return false;
            }
            hub.later(hub::bond);
            return true;
        }
    }
}

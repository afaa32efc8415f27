package com.huawei.wings.ota.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in earphone for tests. This is NOT the real device and not the app's code: it is a small
 * simulation of the Bluetooth earphone the app talks to over SPP, sitting on Robolectric's
 * {@link ShadowBluetoothSocket}.
 *
 * <p>It decodes the app's frames with its own framing and CRC-16/CCITT-FALSE code (it never calls
 * the app's parsers or codec) and answers from its own state, which a test sets through the public
 * fields. Every app write is handed to one long-lived worker thread, which also does every write
 * towards the app, one frame per app read.
 *
 * <p>Link frame: {@code 5A len(2) type [fsn] appData crc(2)}, big-endian, {@code len} = bytes from
 * the type byte to the end of the app data. Log frames are raw: request
 * {@code 89 F2 off(4) size(4)}, answer {@code 89 F2 7F 04 code(4)}, data
 * {@code 8A F2 off(4) content}.
 *
 * <p>One stand-in serves one socket. Install it before the app connects; after
 * {@code ShadowBluetoothDevice.reset()} the app gets a new socket, which needs a new stand-in.
 */
public class StandInEarphone {
    /** Serial port profile UUID the app opens its socket with. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Result code meaning success (0x000186A0). */
    public static final int SUCCESS = 100000;

    /** Result code the stand-in uses for a refused request. */
    public static final int FAILURE = 100001;

    /** Largest frame the app reads in one go. */
    public static final int MAX_FRAME = 1024;

    private static final int LEAD = 0x5A;

    private static final int LOG_REQUEST = 0x89;

    private static final int LOG_DATA = 0x8A;

    private static final int LOG_CMD = 0xF2;

    private static final int LOG_REQUEST_LENGTH = 10;

    private static final long READ_WAIT_MS = 2000;

    // ---- device info (01/07), in TLV order 1..12 ----

    /** TLV 1. */
    public volatile String btVersion = "5.0";
    /** TLV 2, sent as a one-byte unsigned value. */
    public volatile int deviceType = 1;
    /** TLV 3. */
    public volatile String deviceVersion = "HW1.0";
    /** TLV 4. */
    public volatile String phoneNumber = "";
    /** TLV 5. */
    public volatile String btMac = "00:11:22:33:44:55";
    /** TLV 6. */
    public volatile String imei = "";
    /** TLV 7, the firmware version the app stores (a.b.c.d). */
    public volatile String softVersion = "1.0.1.150";
    /** TLV 8. */
    public volatile String opensourceVersion = "1.0";
    /** TLV 9. */
    public volatile String sn = "SN0000000001";
    /** TLV 10. */
    public volatile String model = "CMH2";
    /** TLV 11. */
    public volatile String emmcId = "";
    /** TLV 12. */
    public volatile String deviceName = "Stand-in earphone";

    // ---- language (0C/01, 0C/02) ----

    /** Current language code. */
    public volatile String currentLanguage = "en_GB";
    /** Unit value (one byte). */
    public volatile int languageUnit = 0;
    /** Supported language codes, sent as "c1,c2,...". */
    public final List<String> languages = new CopyOnWriteArrayList<>(Arrays.asList("zh_CN", "en_GB"));

    // ---- voice recognition (2A/01, 2A/02) ----

    /** Voice recognition state (0 off, 1 on); a set request stores it. */
    public volatile int voiceState = 0;

    // ---- OTA (service 09) ----

    /** 09/02: data timeout in seconds. */
    public volatile int dataTimeoutSec = 30;
    /** 09/02: device restart timeout in seconds. */
    public volatile int restartTimeoutSec = 180;
    /** 09/02: packet size; each 09/04 frame is this long and carries packetSize-9 image bytes. */
    public volatile int packetSize = 256;
    /** 09/02: retry count. */
    public volatile int retryCount = 3;
    /** 09/02: app-data flag (1 makes the app echo each 09/03). */
    public volatile int appDataEnabled = 0;
    /** Pause before asking for each window after the first (a slowly writing earphone). */
    public volatile long windowPauseMs = 0;
    /** The image the app must deliver; its length is the transfer length. Set before 09/09. */
    public volatile byte[] expectedImage;

    // ---- log (89/8A F2) ----

    /** Device address of {@code logData[0]}. */
    public volatile long logBase = 0;
    /** The device's log memory. */
    public volatile byte[] logData = new byte[0];

    // ---- link ----

    /** When true, the next link frame the stand-in sends carries a bad CRC (then it clears). */
    public volatile boolean corruptNextReply = false;
    /** Delay before answering a command, so the app has stored its timeout task. */
    public volatile long replyDelayMs = 2;

    private final ShadowBluetoothSocket shadow;
    private final BluetoothSocket socket;
    private boolean linkUp;
    private final PipedOutputStream feeder;
    private final InputStream appInput;
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final Map<Integer, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    private final List<byte[]> fragments = new ArrayList<>();
    private volatile boolean running;
    private Thread worker;
    private boolean assembling;

    private volatile boolean otaMode;
    private volatile boolean transferring;
    private volatile byte[] received = new byte[0];
    private volatile int receivedSize;
    private volatile int lastResult = -1;
    private int unit;
    private int windowOffset;
    private int windowLength;
    private boolean[] held = new boolean[0];

    /**
     * Wraps a socket the app will use; call {@link #start()} before the app connects.
     *
     * @param socket the (shadowed) Bluetooth socket the app gets for the device
     */
    public StandInEarphone(BluetoothSocket socket) {
        this.socket = socket;
        this.shadow = Shadow.extract(socket);
        this.feeder = shadow.getInputStreamFeeder();
        try {
            this.appInput = socket.getInputStream();
        } catch (IOException e) {
            throw new IllegalStateException("no input stream on socket", e);
        }
    }

    /**
     * Takes the socket Robolectric hands out for {@code address} and starts a stand-in on it.
     *
     * @param address device address, upper case (e.g. "00:11:22:33:44:55")
     * @return the started stand-in
     * @throws IOException if the socket cannot be created
     */
    @SuppressWarnings("deprecation")
    public static StandInEarphone attach(String address) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(SPP_UUID);
        StandInEarphone earphone = new StandInEarphone(socket);
        earphone.start();
        return earphone;
    }

    /**
     * Installs the capture stream as the app's output and starts the worker thread.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        shadow.setOutputStream(new AppOutput());
        running = true;
        worker = new Thread(this::runWorker, "StandInEarphone");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Stops the worker thread. Once it has ended, the app's next read on an empty pipe fails
     * ("Write end dead"), which the app sees as a lost link.
     */
    public synchronized void stop() {
        running = false;
        if (worker != null) {
            worker.interrupt();
            try {
                worker.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    /**
     * Counts the app's requests seen for a service and command (log requests: 0x89, 0xF2).
     *
     * @param svc service id
     * @param cmd command id
     * @return how many were decoded
     */
    public int getRequestCount(int svc, int cmd) {
        AtomicInteger count = requestCounts.get(key(svc, cmd));
        return count == null ? 0 : count.get();
    }

    /** Returns a copy of the image bytes received in completed windows so far. */
    public byte[] getReceivedImage() {
        int size = receivedSize;
        return Arrays.copyOf(received, size);
    }

    /** Returns the result of the last 09/06 sent: 1 match, 0 mismatch, -1 none yet. */
    public int getLastResult() {
        return lastResult;
    }

    // ---- worker ----

    private void runWorker() {
        while (running) {
            try {
                Runnable task = tasks.poll(20, TimeUnit.MILLISECONDS);
                if (task != null) {
                    task.run();
                }
                if (!linkUp && socket.isConnected()) {
                    // once the link is up, the earphone checks it: 01/1D, which the app confirms
                    linkUp = true;
                    write(linkFrame(new byte[]{0x01, 0x1D, 0x01, 0x00}), true);
                }
            } catch (InterruptedException e) {
                break;
            } catch (RuntimeException e) {
                // the worker goes on; only the failed task is lost
            }
        }
    }

    private void onAppWrite(byte[] bytes) {
        int lead = bytes.length == 0 ? -1 : bytes[0] & 0xFF;
        if (lead == LOG_REQUEST && bytes.length == LOG_REQUEST_LENGTH && (bytes[1] & 0xFF) == LOG_CMD) {
            record(bytes);
            onLogRequest(bytes);
            return;
        }
        if (lead != LEAD) {
            return;
        }
        byte[] appData = unframe(bytes);
        if (appData == null) {
            return;
        }
        if (appData.length < 2) {
            return;
        }
        record(appData);
        dispatch(appData);
    }

    private void record(byte[] message) {
        int id = key(message[0], message[1]);
        requestCounts.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
    }

    /**
     * Checks a link frame and returns its app data once a message is complete, else null.
     */
    private byte[] unframe(byte[] frame) {
        int n = frame.length;
        if (n < 6 || u16(frame, 1) != n - 5 || crc16(frame, n - 2) != u16(frame, n - 2)) {
            resetAssembly();
            return null;
        }
        int type = frame[3];
        if (type == 0) {
            resetAssembly();
            return Arrays.copyOfRange(frame, 4, n - 2);
        }
        if (n < 7) {
            resetAssembly();
            return null;
        }
        if (type == 1) {
            resetAssembly();
            assembling = true;
        } else if (!assembling || (frame[4] & 0xFF) != fragments.size()) {
            resetAssembly();
            return null;
        }
        fragments.add(Arrays.copyOfRange(frame, 5, n - 2));
        if (type != 3) {
            return null;
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] part : fragments) {
            joined.write(part, 0, part.length);
        }
        resetAssembly();
        return joined.toByteArray();
    }

    private void resetAssembly() {
        assembling = false;
        fragments.clear();
    }

    private void dispatch(byte[] app) {
        int svc = app[0] & 0xFF;
        int cmd = app[1] & 0xFF;
        if (svc == 0x01 && cmd == 0x07) {
            answerDeviceInfo();
        } else if (svc == 0x0C && cmd == 0x02) {
            answer(tlvs(0x0C, 0x02, tlv(1, text(currentLanguage)), tlv(2, new byte[] {(byte) languageUnit}),
                    tlv(3, text(String.join(",", languages)))));
        } else if (svc == 0x0C && cmd == 0x01) {
            byte[] value = findTlv(app, 1);
            String language = value == null ? null : new String(value, StandardCharsets.US_ASCII);
            boolean known = language != null && languages.contains(language);
            if (known) {
                currentLanguage = language;
            }
            answer(result(0x0C, 0x01, known ? SUCCESS : FAILURE));
        } else if (svc == 0x2A && cmd == 0x02) {
            answer(new byte[] {0x2A, 0x02, 0x01, 0x01, (byte) voiceState});
        } else if (svc == 0x2A && cmd == 0x01) {
            byte[] value = findTlv(app, 1);
            int outcome = value == null || value.length != 1 ? 1 : 0;
            if (outcome == 0) {
                voiceState = value[0];
            }
            answer(new byte[] {0x2A, 0x01, 0x02, 0x01, (byte) outcome});
        } else if (svc == 0x09) {
            dispatchOta(cmd, app);
        }
        // Anything else (01/1D ack, 09/06 ack, 09/0A ack, 09/03 echo) needs no answer.
    }

    private void dispatchOta(int cmd, byte[] app) {
        switch (cmd) {
            case 0x01:
                onCheck();
                break;
            case 0x02:
                answer(tlvs(0x09, 0x02, tlv(1, u16Bytes(dataTimeoutSec)), tlv(2, u16Bytes(restartTimeoutSec)),
                        tlv(3, u16Bytes(packetSize)), tlv(4, u16Bytes(retryCount)),
                        tlv(5, new byte[] {(byte) appDataEnabled})));
                break;
            case 0x09:
                byte[] flag = findTlv(app, 1);
                if (flag != null && flag.length == 1 && flag[0] == 1) {
                    startTransfer();
                }
                break;
            case 0x04:
                onDataPacket(app);
                break;
            case 0x08:
                otaMode = false;
                transferring = false;
                answer(result(0x09, 0x08, SUCCESS));
                break;
            default:
                break;
        }
    }

    private void answerDeviceInfo() {
        answer(tlvs(0x01, 0x07, tlv(1, text(btVersion)), tlv(2, new byte[] {(byte) deviceType}),
                tlv(3, text(deviceVersion)), tlv(4, text(phoneNumber)), tlv(5, text(btMac)),
                tlv(6, text(imei)), tlv(7, text(softVersion)), tlv(8, text(opensourceVersion)),
                tlv(9, text(sn)), tlv(10, text(model)), tlv(11, text(emmcId)), tlv(12, text(deviceName))));
    }

    // ---- OTA ----

    private void onCheck() {
        byte[] reply = Arrays.copyOf(result(0x09, 0x01, SUCCESS), 11);
        reply[8] = 0x02;
        reply[9] = 0x01;
        answer(reply);
        // A check restarts the session; entering OTA mode is announced with 09/0A.
        transferring = false;
        if (!otaMode) {
            otaMode = true;
            write(linkFrame(new byte[] {0x09, 0x0A}), true);
        }
    }

    private void startTransfer() {
        byte[] image = expectedImage;
        if (!otaMode || image == null || packetSize <= 9) {
            return;
        }
        unit = packetSize - 9;
        received = new byte[image.length];
        receivedSize = 0;
        transferring = true;
        sleep(replyDelayMs);
        if (image.length == 0) {
            finishTransfer();
        } else {
            openWindow(0);
        }
    }

    private void openWindow(int offset) {
        windowOffset = offset;
        windowLength = Math.min(16 * unit, received.length - offset);
        held = new boolean[(windowLength + unit - 1) / unit];
        sleep(offset > 0 ? windowPauseMs : 0);
        sendDataRequest();
    }

    private void sendDataRequest() {
        int mask = 0;
        for (int i = 0; i < 16; i++) {
            if (i >= held.length || held[i]) {
                mask |= 1 << i;
            }
        }
        byte[] request = tlvs(0x09, 0x03, tlv(1, u32Bytes(windowOffset)), tlv(2, u32Bytes(windowLength)),
                tlv(3, u16Bytes(mask)));
        write(linkFrame(request), true);
    }

    private void onDataPacket(byte[] app) {
        if (!transferring || app.length < 3) {
            return;
        }
        int index = app[2] & 0xFF;
        if (index >= held.length) {
            return;
        }
        int start = windowOffset + index * unit;
        int count = Math.min(app.length - 3, windowOffset + windowLength - start);
        System.arraycopy(app, 3, received, start, count);
        held[index] = true;
        for (boolean got : held) {
            if (!got) {
                return;
            }
        }
        int total = received.length;
        receivedSize = windowOffset + windowLength;
        write(linkFrame(tlvs(0x09, 0x05, tlv(1, u32Bytes(total)), tlv(2, u32Bytes(receivedSize)))), true);
        if (receivedSize >= total) {
            finishTransfer();
        } else {
            openWindow(receivedSize);
        }
    }

    private void finishTransfer() {
        int outcome = Arrays.equals(received, expectedImage) ? 1 : 0;
        transferring = false;
        otaMode = false;
        lastResult = outcome;
        write(linkFrame(new byte[] {0x09, 0x06, 0x01, 0x01, (byte) outcome}), true);
    }

    // ---- log ----

    private void onLogRequest(byte[] request) {
        long offset = u32(request, 2);
        long size = u32(request, 6);
        byte[] data = logData;
        long base = logBase;
        boolean inside = size <= MAX_FRAME - 6 && offset >= base && offset + size <= base + data.length;
        byte[] answer = result(LOG_REQUEST, LOG_CMD, inside ? SUCCESS : FAILURE);
        sleep(replyDelayMs);
        write(answer, false);
        if (inside) {
            byte[] frame = new byte[6 + (int) size];
            frame[0] = (byte) LOG_DATA;
            frame[1] = (byte) LOG_CMD;
            System.arraycopy(request, 2, frame, 2, 4);
            System.arraycopy(data, (int) (offset - base), frame, 6, (int) size);
            write(frame, false);
        }
    }

    // ---- writing ----

    private void answer(byte[] appData) {
        sleep(replyDelayMs);
        write(linkFrame(appData), true);
    }

    /**
     * Writes one frame to the app and waits until the app's read has taken it.
     */
    private void write(byte[] frame, boolean link) {
        if (link && corruptNextReply) {
            corruptNextReply = false;
            frame = frame.clone();
            frame[frame.length - 1] ^= (byte) 0xFF;
        }
        try {
            feeder.write(frame);
            feeder.flush();
        } catch (IOException e) {
            return;
        }
        long deadline = System.currentTimeMillis() + READ_WAIT_MS;
        try {
            while (appInput.available() > 0) {
                if (System.currentTimeMillis() > deadline) {
                    return;
                }
                LockSupport.parkNanos(200_000L);
            }
        } catch (IOException e) {
            // no stream to wait on
        }
    }

    private static void sleep(long ms) {
        if (ms > 0) {
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(ms));
        }
    }

    // ---- encoding helpers ----

    /**
     * Builds a single link frame: 5A, len(2) = appData+1, type 00, appData, CRC(2).
     */
    private static byte[] linkFrame(byte[] appData) {
        if (appData == null || appData.length < 2 || appData.length + 6 > MAX_FRAME) {
            throw new IllegalArgumentException("app data must be 2.." + (MAX_FRAME - 6) + " bytes");
        }
        int n = appData.length + 6;
        byte[] frame = new byte[n];
        frame[0] = (byte) LEAD;
        frame[1] = (byte) ((n - 5) >> 8);
        frame[2] = (byte) (n - 5);
        frame[3] = 0;
        System.arraycopy(appData, 0, frame, 4, appData.length);
        int crc = crc16(frame, n - 2);
        frame[n - 2] = (byte) (crc >> 8);
        frame[n - 1] = (byte) crc;
        return frame;
    }

    /**
     * CRC-16/CCITT-FALSE: poly 0x1021, init 0xFFFF, no reflection, no final xor.
     */
    static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static byte[] result(int svc, int cmd, int code) {
        return tlvs(svc, cmd, tlv(0x7F, u32Bytes(code)));
    }

    private static byte[] tlvs(int svc, int cmd, byte[]... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(svc);
        out.write(cmd);
        for (byte[] field : fields) {
            out.write(field, 0, field.length);
        }
        return out.toByteArray();
    }

    private static byte[] tlv(int type, byte[] value) {
        int length = Math.min(value.length, 255);
        byte[] field = new byte[length + 2];
        field[0] = (byte) type;
        field[1] = (byte) length;
        System.arraycopy(value, 0, field, 2, length);
        return field;
    }

    /**
     * Finds a TLV of the given type after svc and cmd, or null.
     */
    private static byte[] findTlv(byte[] app, int type) {
        int pos = 2;
        while (pos + 2 <= app.length) {
            int length = app[pos + 1] & 0xFF;
            if (pos + 2 + length > app.length) {
                return null;
            }
            if ((app[pos] & 0xFF) == type) {
                return Arrays.copyOfRange(app, pos + 2, pos + 2 + length);
            }
            pos += 2 + length;
        }
        return null;
    }

    private static byte[] text(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] u16Bytes(int value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    private static byte[] u32Bytes(long value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    private static long u32(byte[] data, int offset) {
        return ((long) u16(data, offset) << 16) | u16(data, offset + 2);
    }

    private static int key(int svc, int cmd) {
        return ((svc & 0xFF) << 8) | (cmd & 0xFF);
    }

    /**
     * The app's output stream: each write call is one frame, copied and handed to the worker.
     */
    private final class AppOutput extends PipedOutputStream {
        @Override
        public void write(int b) {
            // A PipedOutputStream sends single bytes on into one stream, but here each byte
            // becomes a separate one-byte frame, which onAppWrite never decodes as a request.
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            // A PipedOutputStream that was never connected throws IOException on write; this one
            // is never connected and silently drops the bytes once the worker has been stopped.
            if (!running) {
                return;
            }
            final byte[] frame = Arrays.copyOfRange(b, off, off + len);
            // Unlike PipedOutputStream, which hands bytes to a connected PipedInputStream, each
            // call here becomes one queued task for the worker, so the app's write calls mark the
            // frame boundaries.
            tasks.add(() -> onAppWrite(frame));
        }

        /**
         * PipedOutputStream.flush wakes readers waiting on the connected pipe; with no pipe here,
         * it does nothing.
         */
        @Override
        public void flush() {
        }

        /**
         * PipedOutputStream.close tells the receiving pipe that no more data will come; this one
         * does nothing, so writes after close still reach the worker while it runs.
         */
        @Override
        public void close() {
        }
    }
}

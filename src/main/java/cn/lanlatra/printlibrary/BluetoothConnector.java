/*
 * Connects to a Bluetooth printer over RFCOMM and keeps one shared connector, so callers reuse a
 * live connection to the same device instead of opening a new one. getInstance decides whether the
 * cached connector can be reused, and otherwise closes it and builds a fresh one. connect walks
 * the UUID candidate list from the index in candidate, trying a secure socket and then an insecure
 * one for each UUID, and stores the first socket that connects in bluetoothSocket. closeConnect
 * releases that socket, and the nested wrapper passes calls through to the platform socket.
 */
package cn.lanlatra.printlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印机连接：依次尝试候选 UUID（串口服务），安全连接失败时退回到非安全连接。
 * 同一台设备的已连接 socket 会被复用，连接断开或换了设备时重新创建。
 */
public class BluetoothConnector {

    /** 串口（SPP）服务 */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Shared across callers; it is only replaced inside the synchronized getInstance.
     */
    private static BluetoothConnector instance;

    /** 当前连接；为 null 表示尚未连接 */
    public BluetoothSocketWrapper bluetoothSocket;

    private final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuidCandidates = new ArrayList<>();
    /**
     * Index of the next UUID that connect will try; connect advances it and never moves it back.
     */
    private int candidate;

    private BluetoothConnector(BluetoothDevice device, BluetoothAdapter adapter) {
        this.device = device;
        this.adapter = adapter;
        uuidCandidates.add(SPP_UUID);
    }

    /**
     * 同一台设备且连接仍在时返回原连接器，否则关闭旧连接并新建
     */
    public static synchronized BluetoothConnector getInstance(BluetoothDevice device, BluetoothAdapter adapter) {
        // Reuse needs all four conditions: an existing connector, non-null devices, the same
        // device address, and a socket that still reports connected. If any one fails, the old
        // connection is closed and replaced.
        if (instance != null && instance.device != null && device != null
                && instance.device.getAddress().equals(device.getAddress())
                && instance.bluetoothSocket != null && instance.bluetoothSocket.isConnected()) {
            return instance;
        }
        if (instance != null) {
            // Closing first ensures a connector being replaced never leaves an open socket behind.
            instance.closeConnect();
        }
        instance = new BluetoothConnector(device, adapter);
        return instance;
    }

    /**
     * 设置从第几个候选 UUID 开始连接
     */
    public void setCandidate(int candidate) {
        this.candidate = candidate;
    }

    /**
     * 连接打印机，成功后返回连接并保存在 bluetoothSocket
     */
    public BluetoothSocketWrapper connect() throws IOException {
        if (device == null) {
            throw new IOException("no bluetooth device");
        }
        if (adapter != null) {
            // Discovery is cancelled before connecting, because an ongoing device scan slows down
            // or disrupts the RFCOMM connect.
            adapter.cancelDiscovery();
        }
        IOException last = null;
        // With the single SPP entry and candidate at 0, one pass tries secure and then insecure,
        // leaves candidate at 1 and ends the loop. A later call then goes straight to the throw
        // unless setCandidate lowers the index first.
        while (candidate < uuidCandidates.size()) {
            // The index is advanced before the attempt, so a UUID that fails is not tried again on
            // the next call.
            UUID uuid = uuidCandidates.get(candidate++);
            BluetoothSocketWrapper wrapper = null;
            try {
                wrapper = new BluetoothSocketWrapper(device.createRfcommSocketToServiceRecord(uuid));
                wrapper.connect();
                // Only a socket that connected is stored; failed sockets are closed and never
                // become bluetoothSocket.
                bluetoothSocket = wrapper;
                return wrapper;
            } catch (IOException e) {
                last = e;
                if (wrapper != null) {
                    wrapper.close();
                }
                // 安全连接失败，改用非安全连接
                try {
                    wrapper = new BluetoothSocketWrapper(device.createInsecureRfcommSocketToServiceRecord(uuid));
                    wrapper.connect();
                    bluetoothSocket = wrapper;
                    return wrapper;
                } catch (IOException e2) {
                    last = e2;
                    if (wrapper != null) {
                        wrapper.close();
                    }
                }
            }
        }
        // Rethrows the last failure, which is the insecure attempt's exception. The generic
        // message is used only when no UUID was tried at all.
        throw last != null ? last : new IOException("could not connect to " + device.getAddress());
    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        if (bluetoothSocket != null) {
            bluetoothSocket.close();
            // Cleared so getInstance sees no connection and a repeated call does nothing.
            bluetoothSocket = null;
        }
    }

    /**
     * 对 BluetoothSocket 的包装
     */
    public static class BluetoothSocketWrapper {

        private final BluetoothSocket socket;

        public BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public void connect() throws IOException {
            socket.connect();
        }

        public boolean isConnected() {
            return socket.isConnected();
        }

        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public BluetoothSocket getUnderlyingSocket() {
            return socket;
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // A close failure is only logged, so callers of close never have to handle an
                // exception.
                e.printStackTrace();
            }
        }
    }
}

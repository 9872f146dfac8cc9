package wellatec.com.wifisignal.receivers;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import wellatec.com.wifisignal.fragments.FragmentWhoInWiFi;
import wellatec.com.wifisignal.helper.ScanRangeHelper;
import wellatec.com.wifisignal.models.Device;
import wellatec.com.wifisignal.utils.IpTranslator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the addresses of the Wi-Fi's subnet for devices that answer, and sends the receiver
 * handed in the intent its progress (state 1), each device found (state 3) and the final list
 * (state 2), in address order. Without a Wi-Fi address it sends RESULT_CANCELED. A new start or
 * stopping the service ends the scan that runs.
 */
public class ScanService extends Service {
    private static final int TIMEOUT_MS = 1000;
    private static final int THREADS = 16;
    private static final String UNKNOWN_MAC = "Unknown";
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Thread scanThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResultReceiver receiver = intent.getParcelableExtra(FragmentWhoInWiFi.SCAN_RECEIVER);
        stopScan();
        scanThread = new Thread(() -> {
            scan(receiver);
            stopSelf(startId);
        });
        scanThread.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopScan();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopScan() {
        if (scanThread != null) {
            scanThread.interrupt();
        }
    }

    private void scan(ResultReceiver receiver) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            send(receiver, Activity.RESULT_CANCELED, null);
            return;
        }
        List<String> addresses = new ScanRangeHelper(toIp(dhcp.ipAddress), toIp(dhcp.netmask)).getAllIpAddresses();
        Map<String, String> macs = readArpTable();
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        CompletionService<Device> probes = new ExecutorCompletionService<>(pool);
        for (String address : addresses) {
            probes.submit(() -> probe(address, macs));
        }
        ArrayList<Device> found = new ArrayList<>();
        try {
            for (int scanned = 1; scanned <= addresses.size(); scanned++) {
                Device device = probes.take().get();
                if (device != null) {
                    found.add(device);
                    Bundle bundle = state(3);
                    bundle.putParcelable(FragmentWhoInWiFi.AVAILABLE_DEVICES, device);
                    send(receiver, Activity.RESULT_OK, bundle);
                }
                Bundle bundle = state(1);
                bundle.putInt(FragmentWhoInWiFi.PROGRESS, scanned);
                bundle.putInt(FragmentWhoInWiFi.TOTAL, addresses.size());
                send(receiver, Activity.RESULT_OK, bundle);
            }
            found.sort(Comparator.comparingLong(device -> IpTranslator.getLongUnsignedFromIp(device.mLocalIP)));
            Bundle bundle = state(2);
            bundle.putParcelableArrayList(FragmentWhoInWiFi.AVAILABLE_DEVICES_LIST, found);
            send(receiver, Activity.RESULT_OK, bundle);
        } catch (InterruptedException | ExecutionException e) {
            // stopped, or a probe failed past its own handling: this scan sends nothing more
        } finally {
            pool.shutdownNow();
        }
    }

    /** Sends from the main thread, where the receiver's views live, whatever its handler. */
    private void send(ResultReceiver receiver, int resultCode, Bundle resultData) {
        mainThread.post(() -> receiver.send(resultCode, resultData));
    }

    private static Bundle state(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt(FragmentWhoInWiFi.RECEIVER_STATE, state);
        return bundle;
    }

    /** A device when the address answers, with its reverse-looked-up name; else null. */
    private static Device probe(String address, Map<String, String> macs) {
        try {
            InetAddress inetAddress = InetAddress.getByName(address);
            if (!inetAddress.isReachable(TIMEOUT_MS)) {
                return null;
            }
            String mac = macs.get(address);
            return new Device(address, mac == null ? UNKNOWN_MAC : mac, inetAddress.getCanonicalHostName());
        } catch (IOException e) {
            return null;
        }
    }

    /** DhcpInfo holds an address with its first byte lowest. */
    private static String toIp(int address) {
        return IpTranslator.getIpFromLongUnsigned(Integer.reverseBytes(address) & 0xFFFFFFFFL);
    }

    /** The MAC of each address in the kernel's ARP table; empty where it can't be read. */
    private static Map<String, String> readArpTable() {
        Map<String, String> macs = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 3 && !parts[3].equals("00:00:00:00:00:00")) {
                    macs.put(parts[0], parts[3]);
                }
            }
        } catch (IOException e) {
            // no ARP table: every MAC stays unknown
        }
        return macs;
    }
}

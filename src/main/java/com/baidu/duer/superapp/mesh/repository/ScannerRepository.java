package com.baidu.duer.superapp.mesh.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import no.nordicsemi.android.mesh.MeshManagerApi;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Scans for mesh devices advertising a service (provisioning or proxy), optionally only the one with a MAC
 * address or with manufacturer data of a company, and lists them in its ScannerLiveData.
 */
@SuppressLint("MissingPermission")
public class ScannerRepository {
    private static volatile ScannerRepository instance;

    private final Context context;
    private final MeshManagerApi meshManagerApi;
    private final ScannerLiveData scannerLiveData = new ScannerLiveData();
    private String macFilter;
    private Integer companyIdFilter;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) onResult(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            scannerLiveData.scanningStopped();
        }
    };

    private ScannerRepository(Context context, MeshManagerApi meshManagerApi) {
        this.context = context.getApplicationContext();
        this.meshManagerApi = meshManagerApi;
    }

    public static ScannerRepository getInstance(Context context, MeshManagerApi meshManagerApi) {
        if (instance == null) {
            synchronized (ScannerRepository.class) {
                if (instance == null) instance = new ScannerRepository(context, meshManagerApi);
            }
        }
        return instance;
    }

    public ScannerLiveData getScannerLiveData() {
        return scannerLiveData;
    }

    /** Called once by each view model that uses the scanner; the scan itself starts with startScan. */
    public void initialize() {
        scannerLiveData.clear();
    }

    /** The view model is done: the scan stops. */
    public void release() {
        stopScan();
    }

    /** Forgets the devices found. */
    public void reset() {
        scannerLiveData.clear();
    }

    public void startScan(UUID filterUuid, String mac, Integer companyId) {
        if (scanning) stopScan();
        macFilter = mac == null ? null : mac.toUpperCase(Locale.US);
        companyIdFilter = companyId;
        scannerLiveData.clear();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .setUseHardwareFilteringIfSupported(false)
                .build();
        List<ScanFilter> filters = new ArrayList<>();
        if (filterUuid != null) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(filterUuid)).build());
        }
        try {
            BluetoothLeScannerCompat.getScanner().startScan(filters, settings, scanCallback);
            scanning = true;
            scannerLiveData.scanningStarted();
        } catch (Exception e) {
            scannerLiveData.scanningStopped();
        }
    }

    public void stopScan() {
        if (!scanning) return;
        try {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        } catch (Exception ignored) {
            // the adapter is off
        }
        scanning = false;
        scannerLiveData.scanningStopped();
    }

    private void onResult(ScanResult result) {
        if (macFilter != null && !macFilter.equals(result.getDevice().getAddress())) return;
        if (companyIdFilter != null) {
            ScanRecord record = result.getScanRecord();
            if (record == null || record.getManufacturerSpecificData(companyIdFilter) == null) return;
        }
        scannerLiveData.deviceDiscovered(result);
    }
}

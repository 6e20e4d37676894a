package com.baidu.iotdfu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.RequiresApi;

import com.baidu.blemeshota.R;
import com.baidu.iotdfu.internal.BleDeviceOTAInfo;

import java.security.InvalidParameterException;
import java.util.UUID;

/**
 * Builder for DFU service
 */
public final class DfuRequestBuilder {
    /**
     * setScope maps these to fileType values: SCOPE_LEVEL_ONE gives 3 and SCOPE_LEVEL_TWO gives 4.
     * setScope also accepts the literal 3, which has no constant and gives 0, the same type the
     * zip setters use.
     */
    public final static int SCOPE_LEVEL_ONE = 1;
    public final static int SCOPE_LEVEL_TWO = 2;
    public static final int DEFAULT_PACKET_COUNT = 12;
    public static final int DEFAULT_BUFFER_SIZE = 4 * 1024;
    /**
     * Fixed at construction and kept apart from deviceAddress, which only setDeviceAddress
     * changes.
     */
    public final String identifier;
    public boolean disableNotification = false;
    public boolean foregroundService = true;
    public byte[] imageBytes = null;
    public String initPacketPath;
    public String bootloaderPath;
    public String filePath;
    public int fileResId;
    /**
     * -1 means no firmware has been chosen yet, and start() refuses to run while it holds -1. The
     * zip setters store 0, and setScope may then replace it with 3, 4 or 0.
     */
    public int fileType = -1;
    public boolean disableResume = false;
    public int packetSize;
    public int maxDfuAttempts = 0;
    public BleDeviceOTAInfo deviceInfo;
    /** Address of the target device. */
    public String deviceAddress;
    public int deviceType;
    /** MTU to be requested from the device; 0 disables the request. */
    public int mtu = 517;
    /**
     * Defaults to 23, the smallest ATT MTU in BLE. start() always sends it, unlike mtu.
     */
    public int currentMtu = 23;
    public Uri fileUri;
    public int flags;
    /** MIME type of the firmware file. */
    public String mimeType;
    /** Whether the bond information should be kept. */
    public boolean keepBond;
    /** Whether the bond information should be restored. */
    public boolean restoreBond;
    /** Custom UUIDs passed to the service. */
    public Parcelable[] customUuids;
    public Boolean optionalFlag;

    /**
     * Creates the builder for DFU service.
     *
     * @param address The target device identifier.
     */
    public DfuRequestBuilder(@NonNull final String address) {
        this.identifier = address;
    }

    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK version first. A
     * later call with the same id "dfu" updates the name and description but keeps the importance
     * chosen when the channel was first created.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel(@NonNull Context AppContext) {
        NotificationChannel channel = new NotificationChannel("dfu",
                AppContext.getString(R.string.blemeshota_dfu_channel_name),
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(AppContext.getString(R.string.blemeshota_dfu_channel_description));
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager =
                (NotificationManager) AppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case no channel is created.
        if(notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Restricts the files to be sent during DFU. The scope can only be set for a ZIP file.
     *
     * @param scope {@link #SCOPE_LEVEL_ONE}, {@link #SCOPE_LEVEL_TWO} or 3
     * @return builder ready to call start method
     * @throws UnsupportedOperationException when the selected file is not a ZIP file or the scope is unknown
     */
    public DfuRequestBuilder setScope(final int scope) {
        // mimeType is set only by the file setters. Before any of them runs it is null and this
        // throws. A file setter called after setScope stores its own fileType and discards the
        // scope.
        if (!"application/zip".equals(mimeType)) {
            throw new UnsupportedOperationException("Scope can be set only for a ZIP file");
        }
        switch (scope) {
            case SCOPE_LEVEL_TWO:
                this.fileType = 4;
                break;

            case SCOPE_LEVEL_ONE:
                this.fileType = 3;
                break;

            // The literal 3 selects fileType 0, the same value an unscoped zip already has.
            case 3:
                this.fileType = 0;
                break;

            default:
                throw new UnsupportedOperationException("Unknown scope");
        }
        return this;
    }

    /**
     * Starts the DFU service with initialized properties.
     * <p>
     * The Service class must extend {@link DfuBaseService}, which is an abstract class.
     *
     * @param context Application context.
     * @param serviceClass Class extending {@link DfuBaseService}.
     * @return a new {@link StatusBarUtil2} instance.
     * @throws UnsupportedOperationException if no firmware file has been set
     */
    public StatusBarUtil2 start(@NonNull final Context context, @NonNull final Class<? extends DfuBaseService> serviceClass) {
        if (fileType == -1)
            throw new UnsupportedOperationException("You must specify the firmware file before starting the service");

        // The extra keys must match the ones the service reads. A key typo does not fail here,
        // because the service just finds the value missing.
        final Intent service = new Intent(context, serviceClass);
        // deviceInfo travels as a Parcelable, so it is rebuilt on the service side from
        // writeToParcel output.
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_DEVICE_INFO", deviceInfo);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_DISABLE_NOTIFICATION", disableNotification);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_FOREGROUND_SERVICE", foregroundService);

        service.putExtra("com.baidu.blemeshota.extra.EXTRA_FILE_TYPE", fileType);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_FILE_URI", fileUri);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_FILE_PATH", filePath);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_FILE_RES_ID", fileResId);
        // Extras cross a Binder transaction, so a large image array can exceed the transaction
        // size limit and make the start call fail.
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_IMAGE_STREAM", imageBytes);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_KEEP_BOND", keepBond);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_RESTORE_BOND", restoreBond);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_DISABLE_RESUME", disableResume);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_MAX_DFU_ATTEMPTS", maxDfuAttempts);
        // disableMtuRequest stores 0. Any value of 0 or below leaves the extra out entirely, so
        // the service sees "absent" rather than 0.
        if (mtu > 0)
            service.putExtra("com.baidu.blemeshota.extra.EXTRA_MTU", mtu);
        service.putExtra("com.baidu.blemeshota.extra.EXTRA_CURRENT_MTU", currentMtu);
        // Present only after setCustomUuids. The array always has three slots, and some of them
        // may be null.
        if (customUuids != null)
            service.putExtra("com.baidu.blemeshota.extra.EXTRA_CUSTOM_UUIDS_FOR_SECURE_DFU", customUuids);

        // From Android O, background apps may not use startService. A service started with
        // startForegroundService must call startForeground within a few seconds, or the system
        // stops it with an error.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && foregroundService) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }

        return new StatusBarUtil2();
    }

    /**
     * Checks an init file against the selected firmware file. The values are not stored.
     *
     * @throws InvalidParameterException if the firmware file is a ZIP file
     */
    public final DfuRequestBuilder setInitFile(@Nullable final Uri initFileUri, @Nullable final String initFilePath,
                                               @RawRes final int initFileResId) {
        // The check depends on mimeType, so it only has an effect after a file setter. Before one,
        // mimeType is null and nothing is thrown.
        if ("application/zip".equals(mimeType))
            throw new InvalidParameterException("Init file must be located inside the ZIP");

        return this;
    }

    /**
     * Stores the firmware file source together with its type and MIME type.
     *
     * @param fileUri   {@code URI} of the firmware file
     * @param filePath  path of the firmware file
     * @param fileResId {@code rawResId} of the firmware file
     * @param fileType  type of the firmware file
     * @param mimeType  MIME type of the firmware file
     * @return the builder with the file set
     * @see #setScope(int)
     */
    public final DfuRequestBuilder setFile(@Nullable final Uri fileUri, @Nullable final String filePath, @RawRes final int fileResId,
                                           final int fileType, @NonNull final String mimeType) {
        // All three sources are overwritten, so only the source passed by the latest setter
        // remains. The unused ones become null or 0.
        this.fileUri = fileUri;
        this.filePath = filePath;
        this.fileResId = fileResId;
        this.imageBytes = null;
        this.fileType = fileType;
        this.mimeType = mimeType;
        return this;
    }

    /**
     * Sets the resource ID of a raw res file with the firmware to be flashed.
     *
     * @param fileType     see {@link #setFile(Uri, String, int, int, String)}.
     * @param fileResId the resource ID of a raw res file that will be used for flashing.
     * @return the builder with set resource ID
     * @throws UnsupportedOperationException if {@code fileType} is 0
     */
    public DfuRequestBuilder setFileResource(final int fileType, @RawRes final int fileResId) {
        // 0 is the type the zip setters store, so a non-zip source must name a different type. A
        // resource ID of 0 is still accepted.
        if (fileType == 0)
            throw new UnsupportedOperationException("You must specify the file type");

        // The octet-stream MIME type makes setScope throw and lets setInitFile pass.
        return setFile(null, null, fileResId, fileType, "application/octet-stream");
    }

    /**
     * Sets the URI of the firmware file to be flashed.
     *
     * @param fileType see {@link #setFile(Uri, String, int, int, String)}.
     * @param fileUri     the {@code URI} of the image file that will be used for flashing.
     * @return the builder with set file URI
     * @throws UnsupportedOperationException if {@code fileType} is 0
     */
    public DfuRequestBuilder setFileUri(final int fileType, @NonNull final Uri fileUri) {
        if (fileType == 0)
            throw new UnsupportedOperationException("You must specify the file type");

        return setFile(fileUri, null, 0, fileType, "application/octet-stream");
    }

    /**
     * Sets the URI and path of the firmware file to be flashed.
     *
     * @param fileType      see {@link #setFile(Uri, String, int, int, String)}.
     * @param fileUri       the {@code URI} of the image file that will be used for flashing.
     * @param filePath the path of the image file that will be used for flashing.
     * @return the builder with set file URI and path
     * @throws UnsupportedOperationException if {@code fileType} is 0
     */
    public DfuRequestBuilder setFileUriWithPath(final int fileType, @Nullable final Uri fileUri,
                                                @Nullable final String filePath) {
        if (fileType == 0)
            throw new UnsupportedOperationException("You must specify the file type");

        return setFile(fileUri, filePath, 0, fileType, "application/octet-stream");
    }

    /**
     * Sets the path of the firmware file to be flashed.
     *
     * @param fileType     see {@link #setFile(Uri, String, int, int, String)}.
     * @param filePath the path to the image file
     * @return the builder with set file path
     * @throws UnsupportedOperationException if {@code fileType} is 0
     */
    public DfuRequestBuilder setFilePath(final int fileType, @NonNull final String filePath) {
        if (fileType == 0)
            throw new UnsupportedOperationException("You must specify the file type");

        return setFile(null, filePath, 0, fileType, "application/octet-stream");
    }

    /**
     * Sets the firmware image as a byte array to be sent to the target device.
     *
     * @param fileType       see {@link #setFile(Uri, String, int, int, String)}.
     * @param imageBytes the image file bytes.
     * @return the builder with set image bytes
     */
    public DfuRequestBuilder setImageBytes(final int fileType, @NonNull final byte[] imageBytes) {
        // There is no check for 0 here and mimeType is left untouched, so mimeType keeps whatever
        // an earlier file setter stored.
        this.fileType = fileType;
        this.imageBytes = imageBytes;
        return this;
    }

    /**
     * Creates a {@link ParcelUuid} for each non-null UUID. The values are not stored.
     */
    public DfuRequestBuilder validateUuids(@Nullable UUID serviceUuid,
                                           @Nullable UUID controlPointUuid,
                                           @Nullable UUID packetCharacteristicUuid,
                                           @Nullable UUID buttonlessCharacteristicUuid) {
        if (serviceUuid != null) new ParcelUuid(serviceUuid);
        if (controlPointUuid != null) new ParcelUuid(controlPointUuid);
        if (packetCharacteristicUuid != null) new ParcelUuid(packetCharacteristicUuid);
        if (buttonlessCharacteristicUuid != null)
            new ParcelUuid(buttonlessCharacteristicUuid);
        return this;
    }

    /**
     * Sets custom UUIDs of the service and its characteristics, passed to the service when it is started.
     * A null UUID is stored as null.
     *
     * @param serviceUuid                Service UUID
     * @param controlPointUuid           Control Point Characteristic UUID
     * @param packetCharacteristicUuid   Packet Characteristic UUID
     */
    public DfuRequestBuilder setCustomUuids(@Nullable UUID serviceUuid,
                                             @Nullable UUID controlPointUuid,
                                             @Nullable UUID packetCharacteristicUuid) {
        // The slot order is fixed (service, control point, packet). Null UUIDs keep their slot, so
        // each index always refers to the same role.
        customUuids = new ParcelUuid[]{
                serviceUuid == null ? null : new ParcelUuid(serviceUuid),
                controlPointUuid == null ? null : new ParcelUuid(controlPointUuid),
                packetCharacteristicUuid == null ? null : new ParcelUuid(packetCharacteristicUuid),
        };
        return this;
    }

    /**
     * Sets the resource ID of a raw res file with the zip file to be flashed.
     *
     * <p>See {@link #setFile(Uri, String, int, int, String)} for details.</p>
     *
     * @param fileResId the resource ID of a raw res file that will be used for flashing.
     * @return the builder with set resource ID
     */
    public DfuRequestBuilder setZipResource(@RawRes final int fileResId) {
        // fileType 0 together with "application/zip" enables setScope and makes setInitFile throw.
        return setFile(null, null, fileResId, 0, "application/zip");
    }

    /**
     * Sets the URI of the zip file to be flashed.
     *
     * <p>See {@link #setFile(Uri, String, int, int, String)} for details.</p>
     *
     * @param zipFileUri the {@code Uri} of the zip file that will be used for flashing.
     * @return the builder with set zip file URI
     */
    public DfuRequestBuilder setZipUri(@NonNull final Uri zipFileUri) {
        return setFile(zipFileUri, null, 0, 0, "application/zip");
    }

    /**
     * Sets the URI and path of the zip file to be flashed.
     *
     * <p>See {@link #setFile(Uri, String, int, int, String)} for details.</p>
     *
     * @param zipFileUri the URI of the zip file that should be used for flashing.
     * @param zipFilePath the path of the zip file.
     * @return then builder with set URI and path
     */
    public DfuRequestBuilder setZipUriWithPath(@Nullable final Uri zipFileUri, @Nullable final String zipFilePath) {
        return setFile(zipFileUri, zipFilePath, 0, 0, "application/zip");
    }

    /**
     * Sets the path of the zip file to be flashed.
     *
     * <p>See {@link #setFile(Uri, String, int, int, String)} for details.</p>
     *
     * @param zipFilePath the absolute path to the zip file that will be used for flashing.
     * @return the builder with set zip file path
     */
    public DfuRequestBuilder setZipPath(@NonNull final String zipFilePath) {
        return setFile(null, zipFilePath, 0, 0, "application/zip");
    }

    /**
     * Disables requesting a specific MTU; the MTU is then not passed to the service.
     */
    public DfuRequestBuilder disableMtuRequest() {
        // 0 lies outside setMtu's range and is the value start() treats as "do not send".
        this.mtu = 0;
        return this;
    }

    /**
     * Disables resuming data upload from the point where the transfer was interrupted.
     */
    public DfuRequestBuilder disableResume() {
        this.disableResume = true;
        return this;
    }

    // --------------------------BleMesh------------------------------

    /**
     * Sets the init packet path.
     */
    public DfuRequestBuilder setInitPacketPath(final String bootloaderPath) {
        this.initPacketPath = bootloaderPath;
        return this;
    }

    public DfuRequestBuilder setDeviceInfo(@NonNull BleDeviceOTAInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    /**
     * Sets the bootloader file path.
     *
     * @param bootloaderPath path to the bootloader firmware file
     * @return the builder with set file path
     */
    public DfuRequestBuilder setBootloaderPath(final String bootloaderPath) {
        this.bootloaderPath = bootloaderPath;
        return this;
    }

    /**
     * Sets the packet size.
     */
    public DfuRequestBuilder setPacketSize(final int packetSize) {
        this.packetSize = packetSize;
        return this;
    }

    /**
     * Sets current Mtu.
     * Default value is 23.
     */
    public DfuRequestBuilder setCurrentMtu(final @IntRange(from = 23L, to = 517L) int currentMtu) {
        // @IntRange is only checked by lint. Out-of-range values are stored and sent to the
        // service unchanged.
        this.currentMtu = currentMtu;
        return this;
    }

    /**
     * Sets the target device address.
     *
     * @param address address of the target device
     * @return the builder with set target device address
     */
    public DfuRequestBuilder setDeviceAddress(@Nullable final String address) {
        this.deviceAddress = address;
        return this;
    }

    /**
     * Sets whether the notifications of the service should be disabled.
     * Default is false.
     *
     * @param disable true to disable notifications
     * @return the builder with set parameter
     */
    public DfuRequestBuilder setDisableNotification(final boolean disable) {
        this.disableNotification = disable;
        return this;
    }

    /**
     * Sets whether the service should be started as a foreground service on Android O and newer.
     * <p>
     * This flag is enabled by default.
     *
     * @param enable true (default) to start the service as a foreground service.
     * @return the builder with the flag set
     */
    public DfuRequestBuilder setForegroundService(final boolean enable) {
        this.foregroundService = enable;
        return this;
    }

    /**
     * Sets whether the bond information should be kept.
     *
     * @param keepBondInformation true if the bonding information should be kept
     * @return the builder with keep bond information set
     */
    public DfuRequestBuilder setKeepBond(final boolean keepBondInformation) {
        this.keepBond = keepBondInformation;
        return this;
    }

    public DfuRequestBuilder setDeviceType(final int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    /**
     * Sets the MTU that should be requested from the device. The value must be in range 23-517.
     * Default value is 517.
     *
     * @param mtu MTU to be requested.
     * @return the builder with preferred MTU set
     */
    public DfuRequestBuilder setMtu(@IntRange(from = 23L, to = 517L) final int mtu) {
        // As with currentMtu, the range is not enforced at runtime. Only disableMtuRequest is
        // meant to store 0.
        this.mtu = mtu;
        return this;
    }

    /**
     * Sets the maximum number of DFU attempts passed to the service. The default value is <strong>0</strong>.
     *
     * @param numberOfRetries number of retries in case of failure
     * @return The builder with max DFU attempts set
     */
    public DfuRequestBuilder setMaxDfuAttempts(final @IntRange(from = 0L) int numberOfRetries) {
        // Negative values are not rejected at runtime and are passed as is.
        this.maxDfuAttempts = numberOfRetries;
        return this;
    }

    /**
     * Sets whether the bond information should be restored.
     *
     * @param restoreBond Set to true if the bond should be restored.
     * @return The builder with restore bond set
     */
    public DfuRequestBuilder setRestoreBond(final boolean restoreBond) {
        this.restoreBond = restoreBond;
        return this;
    }

    public DfuRequestBuilder setFlags(final int flags) {
        this.flags = flags;
        return this;
    }
}

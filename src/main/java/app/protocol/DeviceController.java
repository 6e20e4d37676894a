/*
 * Sends requests to a device over a CommandClient and routes each reply packet to the callback
 * registered for its reply code. Most requests are a command code, two integer arguments and an
 * optional byte payload; Integer.MIN_VALUE fills any argument a request does not use, and all of
 * them end in CommandClient.sendPacket. Many request methods first store a callback in a public
 * field. The matching reply later parses the payload into records and hands them to that callback,
 * and several reply branches then clear the field so the callback fires once. Replies 16642, 16643
 * and 16690 are handled on the thread that delivers them; every other code is posted to an Android
 * Handler and decoded in handleMessage, where the folderCount taken from the 16642 reply sets the
 * record size for 16658 replies.
 */
package app.protocol;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import transport.Connection;

public class DeviceController implements ClientApi.PacketListener {
    /**
     * Set by requestTrackInfo and used once by the 16672 reply, which clears it after delivery.
     */
    public Protocol2.FolderIdsCallback trackListener;
    public Protocol2.AlarmsCallback playlistListener;
    public Protocol2.ItemsCallback artistListener;
    public Protocol2.CommandCallback folderListener;
    public Protocol2.FileRecordsCallback musicFolderListener;
    /**
     * Set by requestDeviceInfo(callback); the 16640 reply never clears it, so it receives every
     * later 16640 reply as well.
     */
    public Protocol2.DeviceStateCallback packetListener;
    public Protocol2.SettingsCallback lyricsListener;
    public Protocol2.IntBytesCallback fileListener;
    /**
     * Set by requestSong; the 16658 reply delivers to it without clearing it, as the 16659 and
     * 16660 replies do for genreListener and playlistInfoListener.
     */
    public Protocol2.AlarmListCallback songListListener;
    public Protocol2.FolderStatusCallback genreListener;
    public Protocol2.FoldersCallback playlistInfoListener;
    /**
     * Receives, unchanged, any reply whose code has no branch in handleMessage; customListener
     * receives the same replies rebuilt into one byte array.
     */
    public Protocol2.PacketCallback extraListener;
    public Protocol2.PacketCallback supportListener;
    public Protocol2.BytesCallback customListener;
    public CommandClient link;
    /**
     * Starts at -1 and changes only when a 16642 reply arrives while supportListener is set;
     * AlarmBlock.sizeOf uses it to size the records of each 16658 reply.
     */
    public int folderCount;
    /**
     * Created by createHandler with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that builds this controller. That thread must have a Looper.
     */
    public Handler handler;

    public DeviceController(Connection connection) {
        this.trackListener = null;
        this.playlistListener = null;
        this.artistListener = null;
        this.folderListener = null;
        this.musicFolderListener = null;
        this.packetListener = null;
        this.lyricsListener = null;
        this.fileListener = null;
        this.songListListener = null;
        this.genreListener = null;
        this.playlistInfoListener = null;
        this.extraListener = null;
        this.supportListener = null;
        this.customListener = null;
        this.link = null;
        this.folderCount = -1;
        this.handler = null;
        // The client is started and given this object as its PacketListener before the handler
        // exists; onPacket drops handler-bound replies while handler is null.
        this.link = new CommandClient(connection);
        this.link.start();
        this.link.setListener(this);
        createHandler();
    }

    public void setEnabled(boolean z) {
        this.link.setBusy(z);
    }

    /**
     * Bypasses packet building: the bytes go to CommandClient.send exactly as given.
     */
    public void sendBytes(byte[] bArr) {
        this.link.send(bArr);
    }

    /**
     * Lets callers choose the code and both arguments directly; pass Integer.MIN_VALUE for an
     * unused argument to match the other senders.
     */
    public void sendRaw(int i, int i2, int i3, byte[] bArr) {
        sendPacket(i, i2, i3, bArr);
    }

    public void requestVersion() {
        sendCode(17163);
    }

    public void requestStatus() {
        sendCode(17191);
    }

    public void requestDeviceInfo() {
        sendCode(17170);
    }

    public void requestBrightness(int i) {
        // The first argument is fixed at 0 and the level goes in the second slot.
        sendCommandWithArg(21264, 0, i);
    }

    public void requestLed(int i) {
        sendCommand(21265, i);
    }

    public void requestMode() {
        sendCode(17163);
    }

    public void requestLock() {
        sendCode(17163);
    }

    public void requestUnlock() {
        sendCode(17164);
    }

    public void requestReset() {
        sendCode(17165);
    }

    public void requestSleep() {
        sendCode(17166);
    }

    public void requestBattery() {
        sendCode(17164);
    }

    public void requestDelete(int i) {
        sendCommand(21281, i);
    }

    public void requestSetting(int i) {
        sendCommand(21280, i);
    }

    public void requestMute(int i) {
        sendCommand(21297, i);
    }

    public void requestEqualizer(int i) {
        // Code 21248 is shared: the first argument picks the variant, 2 here, 1 in requestVolume,
        // and 0, 3 and 4 in sendDataB, sendDataD and sendDataC.
        sendCommandWithArg(21248, 2, i);
    }

    public void requestRepeatMode(int i) {
        // 21250 likewise uses the first argument as a selector: 1 for repeat, 0 for shuffle, with
        // the mode value second.
        sendCommandWithArg(21250, 1, i);
    }

    public void requestShuffleMode(int i) {
        sendCommandWithArg(21250, 0, i);
    }

    public void requestVolume(int i) {
        sendCommandWithArg(21248, 1, i);
    }

    public void requestPlayStart() {
        sendCode(17196);
    }

    public void requestPlayPrevious() {
        sendCode(17187);
    }

    public void requestPlayNext() {
        sendCode(17197);
    }

    public void requestRestart() {
        sendCode(17176);
    }

    public void requestShuffle() {
        sendCode(17188);
    }

    public void requestStopAll() {
        sendCommand(21249, 0);
    }

    // Maps a key index to its command code.
    public void requestKeyCode(int i) {
        int i2;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                if (i != 13) {
                                    if (i != 21) {
                                        // Only 8, 9 and 10 have fixed codes here; every other
                                        // index not handled above falls to the default.
                                        switch (i) {
                                            case 8:
                                                i2 = 20494;
                                                break;
                                            case 9:
                                                i2 = 20498;
                                                break;
                                            case 10:
                                                i2 = 20497;
                                                break;
                                            default:
                                                // The low eight bits become an offset from 20480.
                                                // For example, 6 gives 20486, 300 gives 44 + 20480 =
                                                // 20524, and -1 gives 255 + 20480 = 20735.
                                                i2 = (i & 255) + 20480;
                                                break;
                                        }
                                    } else {
                                        i2 = 20500;
                                    }
                                } else {
                                    i2 = 20499;
                                }
                            } else {
                                i2 = 20501;
                            }
                        } else {
                            i2 = 20493;
                        }
                    } else {
                        i2 = 20492;
                    }
                } else {
                    i2 = 20496;
                }
            } else {
                i2 = 20495;
            }
        } else {
            i2 = 20490;
        }
        sendCode(i2);
    }

    /**
     * Unlike the no-argument requestDeviceInfo, which sends 17170 and registers nothing, this
     * overload sends 20736 and keeps the callback for all 16640 replies.
     */
    public void requestDeviceInfo(Protocol2.DeviceStateCallback deviceStateCallback) {
        this.packetListener = deviceStateCallback;
        sendCode(20736);
    }

    public void sendPlaylistData(byte[] bArr) {
        sendDataOnly(21266, bArr);
    }

    public void sendDataA(Protocol2.Triple2 triple2) {
        // Both arguments are set to 0 here, while sendDataB and sendDataD leave the second as
        // Integer.MIN_VALUE.
        sendPacket(21298, 0, 0, triple2.toBytes());
    }

    public void sendDataB(Protocol2.Frame8 frame8) {
        sendWithData(21248, 0, frame8.toBytes());
    }

    public void sendDataC(Protocol2.Payload2 payload2) {
        sendPacket(21248, 4, 0, payload2.getData());
    }

    public void sendDataD(Protocol2.Payload7 payload7) {
        sendWithData(21248, 3, payload7.getData());
    }

    public void requestTrackInfo(Protocol2.FolderIdsCallback folderIdsCallback) {
        this.trackListener = folderIdsCallback;
        sendCode(20768);
    }

    /**
     * Both values go out as the two arguments; the 16660 reply takes its record count from its
     * second argument.
     */
    public void requestPlaylistInfo(int i, int i2, Protocol2.FoldersCallback foldersCallback) {
        this.playlistInfoListener = foldersCallback;
        sendCommandWithArg(20756, i, i2);
    }

    /**
     * Shares musicFolderListener with registerMusicFolderListener, so calling either before the
     * reply arrives replaces the earlier callback; the reply comes back as 16643 or 16690 on the
     * worker path.
     */
    public void requestFolderTracks(Protocol2.FileRecordsCallback fileRecordsCallback) {
        this.musicFolderListener = fileRecordsCallback;
        sendCommand(20786, -1);
    }

    /**
     * Besides storing the callback it sends 20738; the 16642 reply then records folderCount, which
     * requestSong's reply depends on.
     */
    public void setSupportListener(Protocol2.PacketCallback packetCallback) {
        this.supportListener = packetCallback;
        sendCode(20738);
    }

    /**
     * Only stores the callback; no request is sent and the field is never cleared.
     */
    public void setExtraListener(Protocol2.PacketCallback packetCallback) {
        this.extraListener = packetCallback;
    }

    public void setCustomListener(Protocol2.BytesCallback bytesCallback) {
        this.customListener = bytesCallback;
    }

    public void registerMusicFolderListener(Protocol2.FileRecordsCallback fileRecordsCallback) {
        this.musicFolderListener = fileRecordsCallback;
        sendCode(20739);
    }

    /**
     * The reply's record size comes from folderCount, so it is -1-based until a 16642 reply has
     * been handled through setSupportListener.
     */
    public void requestSong(int i, int i2, Protocol2.AlarmListCallback alarmListCallback) {
        this.songListListener = alarmListCallback;
        sendCommandWithArg(20754, i, i2);
    }

    public void requestGenres(Protocol2.FolderStatusCallback folderStatusCallback) {
        this.genreListener = folderStatusCallback;
        sendCode(20755);
    }

    public void sendWithCallback(int i, boolean z, Protocol2.AlarmEntry alarmEntry) {
        // No callback is registered despite the name: the flag goes out as 1 or 0 in the second
        // argument, and a null entry sends no payload.
        sendPacket(21296, i, z ? 1 : 0, alarmEntry == null ? null : alarmEntry.toBytes());
    }

    public void setPlaylistListener(Protocol2.AlarmsCallback alarmsCallback) {
        this.playlistListener = alarmsCallback;
        sendCode(20784);
    }

    public void requestLyricsData(Protocol2.SettingsCallback settingsCallback) {
        this.lyricsListener = settingsCallback;
        sendCode(20752);
    }

    public void setFileListener(Protocol2.IntBytesCallback intBytesCallback) {
        this.fileListener = intBytesCallback;
        sendCode(20753);
    }

    public void setArtistListener(Protocol2.ItemsCallback itemsCallback) {
        this.artistListener = itemsCallback;
        sendCode(20785);
    }

    public void setFolderListener(Protocol2.CommandCallback commandCallback) {
        this.folderListener = commandCallback;
        sendCode(20787);
    }

    /**
     * Every helper below routes through sendPacket and uses Integer.MIN_VALUE for each argument
     * slot it leaves unset.
     */
    public final void sendCode(int i) {
        sendPacket(i, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    public final void sendCommand(int i, int i2) {
        sendPacket(i, i2, Integer.MIN_VALUE, null);
    }

    public final void sendCommandWithArg(int i, int i2, int i3) {
        sendPacket(i, i2, i3, null);
    }

    public final void sendWithData(int i, int i2, byte[] bArr) {
        sendPacket(i, i2, Integer.MIN_VALUE, bArr);
    }

    public final void sendDataOnly(int i, byte[] bArr) {
        sendPacket(i, Integer.MIN_VALUE, Integer.MIN_VALUE, bArr);
    }

    public final void sendPacket(int i, int i2, int i3, byte[] bArr) {
        this.link.sendPacket(i, i2, i3, bArr);
    }

    // Replies to these commands are handled on the calling thread instead of the handler.
    public final boolean isCommandValid(int i) {
        // Every code except these three returns true, so unknown reply codes also go to the
        // handler.
        return (i == 16643 || i == 16690 || i == 16642) ? false : true;
    }

    public final void handleMessageOnWorker(int i, int i2, int i3, byte[] bArr) {
        if (i != 16642) {
            if (i == 16643 || i == 16690) {
                new StringBuilder().append("ANS_MUSIC_FOLDER :").append(i2);
                if (this.musicFolderListener != null) {
                    ArrayList<Protocol2.FileRecord> arrayList = new ArrayList<>();
                    // Clamps the announced count to the whole records present. For example, arg 5
                    // with a 100-byte payload and 30-byte records gives min(5, 3) = 3.
                    int count = recordCount(i2, bArr, Protocol2.FileRecord.size());
                    for (int i4 = 0; i4 < count; i4++) {
                        arrayList.add(new Protocol2.FileRecord(bArr, Protocol2.FileRecord.size() * i4));
                    }
                    this.musicFolderListener.onFileRecords(arrayList);
                    // Cleared after delivery, so a later folder reply is ignored unless a new
                    // callback has been registered.
                    this.musicFolderListener = null;
                    return;
                }
                return;
            }
            new StringBuilder().append("invalid command in non main thread:").append(i);
            return;
        }
        new StringBuilder().append("Ans_SUPPORT_FEATURE :").append(i2);
        Protocol2.PacketCallback packetCallback = this.supportListener;
        if (packetCallback != null) {
            // Stored before the callback runs, so the callback and later 16658 parsing both see
            // the new value; with no supportListener the value is not kept.
            this.folderCount = i2;
            packetCallback.onPacket(i, i2, i3, bArr);
            return;
        }
        return;
    }

    private static int recordCount(int count, byte[] data, int recordSize) {
        // Returns 0 for a null payload, a non-positive record size or a non-positive count, so
        // callers build an empty list instead of reading past the array.
        if (data == null || recordSize <= 0 || count <= 0) {
            return 0;
        }
        return Math.min(count, data.length / recordSize);
    }

    /**
     * Runs on whatever thread CommandClient delivers on; handler-bound replies are repackaged as a
     * Message with the code as what, the two arguments as arg1 and arg2, and the payload as obj.
     */
    @Override
    public void onPacket(int i, int i2, int i3, byte[] bArr) {
        if (isCommandValid(i)) {
            Handler handler = this.handler;
            if (handler != null) {
                Message obtainMessage = handler.obtainMessage(i, i2, i3, bArr);
                this.handler.sendMessage(obtainMessage);
                return;
            }
            return;
        }
        handleMessageOnWorker(i, i2, i3, bArr);
    }

    @SuppressLint({"HandlerLeak"})
    public final void createHandler() {
        // handleMessage runs on the Looper thread the handler was bound to, so callbacks
        // registered here are invoked on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Protocol2.Header2 header2;
                Protocol2.Flags flags;
                Protocol2.Config2 config2;
                Protocol2.TimeInfo timeInfo;
                Protocol2.Record13 record13;
                int i = 0;
                byte[] bArr = (byte[]) message.obj;
                if (message.what != 16640) {
                    new StringBuilder().append("msg what:").append(message.what);
                }
                int i2 = message.what;
                if (i2 == 16658) {
                    if (DeviceController.this.songListListener != null) {
                        ArrayList<Protocol2.AlarmBlock> arrayList = new ArrayList<>();
                        // Record size varies with folderCount, and the count comes from arg1
                        // clamped by recordCount; each block is read at index times that size.
                        int count = recordCount(message.arg1, bArr, Protocol2.AlarmBlock.sizeOf(DeviceController.this.folderCount));
                        while (i < count) {
                            arrayList.add(new Protocol2.AlarmBlock(bArr, Protocol2.AlarmBlock.sizeOf(DeviceController.this.folderCount) * i, DeviceController.this.folderCount));
                            i++;
                        }
                        DeviceController.this.songListListener.onAlarmList(arrayList);
                    }
                } else if (i2 == 16660) {
                    if (DeviceController.this.playlistInfoListener != null) {
                        ArrayList<Protocol2.FolderInfo> arrayList2 = new ArrayList<>();
                        // This reply carries its record count in arg2, not arg1 as the other list
                        // replies do.
                        int count = recordCount(message.arg2, bArr, Protocol2.FolderInfo.size());
                        while (i < count) {
                            arrayList2.add(new Protocol2.FolderInfo(bArr, Protocol2.FolderInfo.size() * i));
                            i++;
                        }
                        DeviceController.this.playlistInfoListener.onFolders(arrayList2);
                    }
                } else if (i2 == 16659) {
                    if (DeviceController.this.genreListener != null) {
                        // The whole payload and arg1 are passed into one FolderStatusInfo; the
                        // listener is kept.
                        Protocol2.FolderStatusInfo folderStatusInfo = new Protocol2.FolderStatusInfo(message.arg1, bArr);
                        DeviceController.this.genreListener.onFolderStatus(folderStatusInfo);
                    }
                } else if (i2 == 16691) {
                    if (DeviceController.this.folderListener != null) {
                        DeviceController.this.folderListener.onCommand(new Protocol2.Triple2(bArr, 0));
                        DeviceController.this.folderListener = null;
                    }
                } else if (i2 == 16672) {
                    if (DeviceController.this.trackListener != null) {
                        ArrayList<Protocol2.FolderId> arrayList3 = new ArrayList<>();
                        // Starts one FolderId at each stride below the payload length; for
                        // example, 12 bytes with a size of 4 gives offsets 0, 4 and 8.
                        for (int i3 = i; i3 < bArr.length; i3 += Protocol2.FolderId.size()) {
                            arrayList3.add(new Protocol2.FolderId(bArr, i3));
                        }
                        DeviceController.this.trackListener.onFolderIds(arrayList3);
                        DeviceController.this.trackListener = null;
                    }
                } else if (i2 == 16657) {
                    if (DeviceController.this.fileListener != null) {
                        DeviceController.this.fileListener.onIntBytes(message.arg1, bArr);
                        DeviceController.this.fileListener = null;
                    }
                } else if (i2 == 16640) {
                    if (DeviceController.this.packetListener != null) {
                        // The fixed DeviceInfo2 part always starts at offset 0; its type byte
                        // decides how any bytes after it are read.
                        Protocol2.DeviceInfo2 deviceInfo2 = new Protocol2.DeviceInfo2(bArr, 0);
                        // Only bytes beyond DeviceInfo2.size() produce an extra object; otherwise
                        // all five extras stay null.
                        if (bArr.length > Protocol2.DeviceInfo2.size()) {
                            int i4 = Protocol2.DeviceInfo2.size() + 0;
                            byte b = deviceInfo2.type;
                            // At most one extra is built, at offset DeviceInfo2.size(). For
                            // example, type 4 with a size of 8 reads TimeInfo from byte 8, types
                            // 13 and 21 both give Record13, and any unlisted type falls to
                            // Config2.
                            if (b == 3) {
                                flags = null;
                                config2 = null;
                                timeInfo = null;
                                header2 = new Protocol2.Header2(bArr, i4);
                                record13 = null;
                            } else if (b == 4) {
                                flags = null;
                                config2 = null;
                                header2 = null;
                                timeInfo = new Protocol2.TimeInfo(bArr, i4);
                                record13 = null;
                            } else if (b == 5) {
                                flags = new Protocol2.Flags(bArr, i4);
                                config2 = null;
                                header2 = null;
                                timeInfo = null;
                                record13 = null;
                            } else if (b == 13 || b == 21) {
                                timeInfo = null;
                                flags = null;
                                config2 = null;
                                header2 = null;
                                record13 = new Protocol2.Record13(bArr, i4);
                            } else {
                                timeInfo = null;
                                config2 = new Protocol2.Config2(bArr, i4);
                                flags = null;
                                header2 = null;
                                record13 = null;
                            }
                        } else {
                            record13 = null;
                            timeInfo = null;
                            header2 = null;
                            config2 = null;
                            flags = null;
                        }
                        DeviceController.this.packetListener.onDeviceState(deviceInfo2, config2, timeInfo, header2, record13, flags);
                    }
                } else if (i2 == 16656) {
                    if (DeviceController.this.lyricsListener != null) {
                        // Parsed from offset 0 and delivered once; the field is then cleared.
                        Protocol2.Settings2 settings2 = new Protocol2.Settings2(bArr, 0);
                        DeviceController.this.lyricsListener.onSettings(settings2);
                        DeviceController.this.lyricsListener = null;
                    }
                } else if (i2 == 16689) {
                    if (DeviceController.this.artistListener != null) {
                        ArrayList<Protocol2.ItemRecord> arrayList4 = new ArrayList<>();
                        // Count comes from arg1, clamped to the whole ItemRecord entries in the
                        // payload.
                        int count = recordCount(message.arg1, bArr, Protocol2.ItemRecord.size());
                        while (i < count) {
                            arrayList4.add(new Protocol2.ItemRecord(bArr, Protocol2.ItemRecord.size() * i));
                            i++;
                        }
                        DeviceController.this.artistListener.onItems(arrayList4);
                        DeviceController.this.artistListener = null;
                    }
                } else if (i2 == 16688) {
                    if (DeviceController.this.playlistListener != null) {
                        ArrayList<Protocol2.AlarmEntry> arrayList5 = new ArrayList<>();
                        // Strides through the whole payload in AlarmEntry.size() steps with no
                        // count argument, one entry per offset below the length.
                        while (i < bArr.length) {
                            arrayList5.add(new Protocol2.AlarmEntry(bArr, i));
                            i += Protocol2.AlarmEntry.size();
                        }
                        DeviceController.this.playlistListener.onAlarms(arrayList5);
                        DeviceController.this.playlistListener = null;
                    }
                } else {
                    // Reached only for codes with no branch above; a known code whose listener is
                    // null is dropped instead of falling through here. Both listeners may fire for
                    // the same message, and neither is cleared.
                    if (DeviceController.this.extraListener != null) {
                        DeviceController.this.extraListener.onPacket(message.what, message.arg1, message.arg2, (byte[]) message.obj);
                    }
                    if (DeviceController.this.customListener != null) {
                        new StringBuilder().append("handle custom data").append(message.what);
                        // The code, arguments and payload are passed to
                        // CustomData.PacketBuilder.buildPacket, and its result goes to
                        // customListener as one byte array.
                        DeviceController.this.customListener.onBytes(CustomData.PacketBuilder.buildPacket(message.what, message.arg1, message.arg2, (byte[]) message.obj));
                    }
                }
            }
        };
    }
}

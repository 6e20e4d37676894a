/*
 * Holds the listener and the ordered list of PartSource objects that an OtaSession consumes. The
 * getters for name, version, verify data and verify flag all read the first FirmwareFileSource
 * found. The builder gathers a firmware path (given directly, or copied from a stream to
 * firmware.OTA in the files directory), per-part file paths and extra sources. build then checks
 * the part files against an UpdatePartConfig, using a built-in four-part default when none is set.
 * It assembles the sources in the order firmware, part files, extras.
 */
package app.ota;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import android.content.Context;

import app.codec.ByteUtils;
import app.codec.FileUtils2;
import app.config.PartFileEntry;
import app.config.PartInfo;
import app.config.SizeLimit;
import app.firmware.FilePartSource;
import app.firmware.FirmwareFileSource;
import app.firmware.PartSource;

public final class UpdateRequest {
 /**
  * Returned by getPartName and getVersion when no FirmwareFileSource is present.
  */
 public static final String DEFAULT_PARTITION_NAME = "普通分区";
 public final UpdateListener listener;
 public final List<PartSource> partManagers;

    public String getPartName() {

        for (PartSource partManager : partManagers) {
            if (partManager instanceof FirmwareFileSource) {
                FirmwareFileSource source = (FirmwareFileSource) partManager;
                return source.getCaseVersion();
            }
        }
        return DEFAULT_PARTITION_NAME;
    }

    public String getVersion() {

        for (PartSource partManager : partManagers) {
            if (partManager instanceof FirmwareFileSource) {
                FirmwareFileSource source = (FirmwareFileSource) partManager;
                return source.getModuleNum();
            }
        }
        return DEFAULT_PARTITION_NAME;
    }

    /**
     * Returns null when there is no FirmwareFileSource, and OtaSession then skips the verify
     * packet.
     */
    public byte[] getVerifyData() {

        for (PartSource partManager : partManagers) {
            if (partManager instanceof FirmwareFileSource) {
                FirmwareFileSource source = (FirmwareFileSource) partManager;
                return source.getSecurityData();
            }
        }
        return null;
    }

    public boolean isVerifyEnabled() {

        for (PartSource partManager : partManagers) {
            if (partManager instanceof FirmwareFileSource) {
                FirmwareFileSource source = (FirmwareFileSource) partManager;
                return source.isDmaSecurity();
            }
        }
        return false;
    }

    public static class UpdateRequestBuilder {

        /**
         * Keyed by part id, so a second file for the same id replaces the first.
         */
        public HashMap<Byte, String> partPaths;
        public String firmwarePath;
        public UpdateListener listener;
        /**
         * Never cleared, so each build call appends again; building twice from one builder repeats
         * sources.
         */
        public List<PartSource> updateTasks;
        public List<PartSource> extraManagers;

        public UpdatePartConfig partConfig;
        public UpdateRequestBuilder() {
            partPaths=new HashMap<>();
            updateTasks=new ArrayList<>();
            extraManagers=new ArrayList<>();
        }

        /**
         * Only the file's existence is checked here; the part id and size are checked in build.
         */
        public UpdateRequestBuilder addPartFile(byte partId, String filePath) {

            ByteUtils.requireNotNull(filePath, "filePath == null");
            File file=new File(filePath);
            if(!file.exists()){
                throw new IllegalArgumentException("file not exists");
            }
            partPaths.put(ByteUtils.requireNotNull(partId,"partId == null"), filePath);
            return this;

        }

        /**
         * Copies the stream to filesDir/firmware.OTA, replacing any earlier copy at that same
         * path.
         */
        public UpdateRequestBuilder setFirmwareStream(InputStream firmwareInputStream, Context context) {
            ByteUtils.requireNotNull(firmwareInputStream, "firmwareInputStream == null");
            ByteUtils.requireNotNull(context, "context == null");
            String filePath=  context.getFilesDir().getAbsolutePath() + "/firmware.OTA";
            File file=new File(filePath);
            if(file.exists()){
                file.delete();
            }
            FileUtils2.copyStreamToFile(firmwareInputStream,file);
            if(!file.exists()){
                throw new IllegalArgumentException("firmware not exists");
            }
            this.firmwarePath = filePath;
            return this;

        }
        public UpdateRequestBuilder setFirmwarePath(String firmwarePath) {

            ByteUtils.requireNotNull(firmwarePath, "firmwarePath ==null");
            File file=new File(firmwarePath);
            if(!file.exists()){
                throw new IllegalArgumentException("firmware not exists");
            }
            this.firmwarePath = firmwarePath;
            return this;

        }


        public UpdateRequest build() {
            if (firmwarePath == null&&partPaths==null) {
                Objects.requireNonNull(updateTasks, "Nothing to update.");
            }
            // With no config set, a default of four parts is built: ids 1 and 2 with no files, and
            // ids 0x10 and 0x11 each listing one file. Because isValidPartId rejects ids 1 to 15,
            // only 0x10 and 0x11 can accept part files under this default.
            if (partConfig == null) {
                List<PartInfo> list=new ArrayList<>();
                SizeLimit brec=new SizeLimit(1,"0x10000");
                PartInfo  PartInfo1=new PartInfo("brec是第一分区，允许最大大小64KB",1,brec,null);
                SizeLimit lfi=new SizeLimit(1,"0x200000");
                PartInfo  PartInfo2=new PartInfo("lfi是第二个分区，允许最大大小2M",2,lfi,null);
                SizeLimit data1=new SizeLimit(1,"0x100000");

                List<PartFileEntry> entries1=new ArrayList<>();
                entries1.add(new PartFileEntry("alarm1.mp3"));
                PartInfo  PartInfo3=new PartInfo("第一个数据分区，允许最大大小1M",0x10,data1,entries1);
                SizeLimit data2=new SizeLimit(1,"0x100000");

                List<PartFileEntry> entries2=new ArrayList<>();
                entries2.add(new PartFileEntry("alarm2.mp3"));
                PartInfo  PartInfo4=new PartInfo("第二个数据分区，允许最大大小1M",0x11,data2,entries2);
                list.add(PartInfo1);
                list.add(PartInfo2);
                list.add(PartInfo3);
                list.add(PartInfo4);
                try {
                    partConfig=new UpdatePartConfig(list);
                }catch (Exception e){
                   e.printStackTrace();
                }
            }
            // Every part file is checked before any source is created. The first bad id or
            // oversized file throws IllegalArgumentException naming that id.
            if (partPaths != null) {
                for (Map.Entry<Byte, String> entry : partPaths.entrySet()) {
                    File file=new File(entry.getValue());
                    if(!partConfig.isValidPartId(entry.getKey())){
                        throw new IllegalArgumentException("file part id "+entry.getKey()+" not valid");
                    }else {
                        if(!partConfig.isSizeWithinLimit(entry.getKey(), (int) file.length())){
                            String maxSize = partConfig.getMaxSize(entry.getKey())+"";
                            throw new IllegalArgumentException("file part with id "+entry.getKey()+" has a max size limit " + maxSize + " , your file is too large");

                        }
                    }
                }
            }
            // Any exception from FirmwareFileSource becomes an IllegalArgumentException without
            // its cause.
            if(firmwarePath!=null){
                try {
                 FirmwareFileSource firmwareFileManager = new FirmwareFileSource(firmwarePath, partConfig);
                    updateTasks.add(firmwareFileManager);

                }catch (Exception e){
                    throw new IllegalArgumentException("Init firmware fail, invalid firmware file.");
                }
            }
            // All part files share one FilePartSource placed after the firmware source, and extras
            // come last; this is the order of partManagers.
            if (partPaths != null&&partPaths.size()>0) {
            FilePartSource partSource = new FilePartSource(partPaths, partConfig);
                updateTasks.add(partSource);

            }
            if (extraManagers != null&&extraManagers.size()>0) {

                updateTasks.addAll(extraManagers);
            }

            // Copied, so later changes to updateTasks do not reach the built request.
            List<PartSource> tasks = new ArrayList<>(updateTasks);
            StringBuilder sb=new StringBuilder().append("build: ").append(tasks.size());
            return new UpdateRequest(listener, tasks);
        }

        public UpdateRequestBuilder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;

        }
        public UpdateRequestBuilder setPartConfig(UpdatePartConfig partConfig) {
            ByteUtils.requireNotNull(partConfig, "updatePartConfig == null");
            this.partConfig = partConfig;
            return this;

        }

        public UpdateRequestBuilder addPartManager(PartSource partManager) {
            extraManagers.add(ByteUtils.requireNotNull(partManager, "partManager == null"));
            return this;

        }

    }

    /**
     * Stores the given list as is, without copying it.
     */
    public UpdateRequest(UpdateListener listener, List<PartSource> partManagers) {
        this.listener = listener;
        this.partManagers = partManagers;
    }

    public UpdateListener getListener() {
        return this.listener;
    }

    public List<PartSource> getPartManagers() {
        return this.partManagers;
    }
}

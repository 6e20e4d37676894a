/*
 * Wraps an UpdateConfig that is either built from PartInfo objects or read from XML by Simple
 * XML's Persister, from a file or a stream. Every per-part query looks up the part by a linear
 * search on id. Validation combines isValidPartId, isSizeWithinLimit and isValidFileName; the id
 * and name checks reject ids 1 to 15 even when those ids are configured. The file-name helpers
 * return getExtension forms, deduplicated through a HashSet, so their order is not kept.
 */
package app.ota;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.core.Persister;

import app.codec.FileUtils2;
import app.config.PartFileEntry;
import app.config.PartInfo;
import app.config.UpdateConfig;

public class UpdatePartConfig {
     public UpdateConfig config;

    public UpdatePartConfig(List<PartInfo> partInfos) {
        this.config = new UpdateConfig(partInfos);
    }
    /**
     * Both XML constructors throw whatever Persister.read throws for a malformed or mismatched
     * document.
     */
    public UpdatePartConfig(File configFile) throws Exception {
        Persister serializer=new Persister();
        config = serializer.read(UpdateConfig.class, configFile);
    }
    public UpdatePartConfig(InputStream configFile) throws Exception {
        Persister serializer=new Persister();
        config = serializer.read(UpdateConfig.class, configFile);
    }

    /**
     * Returns the first part with that id, or null; later parts with the same id are never
     * reached.
     */
    public final PartInfo findPart(int partId) {
        for (PartInfo part : config.getParts()) {
            if (part.getId() == partId) {
                return part;
            }
        }
        return null;
    }

    /**
     * Collects getExtension of every file of every part that passes isValidPartId, so parts with
     * ids 1 to 15 are left out.
     */
    public List<String> getAllFileNames() {
        // 1. 使用Set自动去重
        Set<String> distinctNames = new HashSet<>();
        // 2. 使用增强for循环遍历
        for (Integer partId : getValidPartIds()) {
            if(findPart(partId)!=null&&findPart(partId).getFiles()!=null){
                for (PartFileEntry files : findPart(partId).getFiles()) {
                    distinctNames.add(FileUtils2.getExtension(files.getName()));

                }
            }
        }
        return new ArrayList<>(distinctNames);
    }
    public String getPartName(int partId) {
        for (PartInfo part : config.getParts()) {
            if (part.getId() == partId) {
                return part.getName();
            }
        }
        return null;
    }

    /**
     * Full configured names in config order. The list is empty for an unknown part or one with
     * null files.
     */
    public List<String> getPartFiles(int partId) {
        List<String> list=new ArrayList<>();

        if(findPart(partId)!=null&&findPart(partId).getFiles()!=null){
            for (PartFileEntry files : findPart(partId).getFiles()) {
                list.add(files.getName());
            }
        }
        return list;
    }

    /**
     * Returns 0 for an unknown part.
     */
    public int getMaxSize(int partId) {
        if(findPart(partId)!=null){
            return findPart(partId).getSizeLimit().getMaxSize();
        }
        return 0;
    }
    /**
     * An unknown part counts as required.
     */
    public boolean isPartRequired(int partId) {
        if(findPart(partId)!=null){
            return findPart(partId).getSizeLimit().isRequired();
        }
        return true;
    }

    public List<String> getPartFileNames(int partId) {
        // 1. 使用Set自动去重
        Set<String> distinctNames = new HashSet<>();
        // 2. 使用增强for循环遍历
        if(findPart(partId)!=null&&findPart(partId).getFiles()!=null){
            for (PartFileEntry files : findPart(partId).getFiles()) {
                distinctNames.add(FileUtils2.getExtension(files.getName()));

            }
        }
        return new ArrayList<>(distinctNames);
    }

    public List<Integer> getValidPartIds() {
       List<Integer> list=new ArrayList<>();
        for (PartInfo part : config.getParts()) {
            if(isValidPartId(part.getId())){
                list.add(part.getId());
            }
        }
        return list;
    }

    /**
     * Runs the same three checks as validatePartFiles' first steps, for a single file, and stops
     * at the first failure.
     */
    public boolean isValidFilePart2(int partId, int fileSize, String fileName) {

        StringBuilder sb=new StringBuilder().append("isValidFilePart() called with: ").append("partId = [").append(partId).append("], size = [").append(fileSize).append("], fileName = [").append(fileName).append("]");
        if(!isValidPartId(partId)){
            return false;
        }else if(!isSizeWithinLimit(partId,fileSize)){
            return false;
        }else if(!isValidFileName(partId,fileName)){
            return false;
        }else {
            return true;
        }

    }
    public boolean isValidFileName(int partId, String fileName) {

        // Ids 1 to 15 always fail. Zero, negative ids and ids from 16 upward go on to the config
        // lookup.
        if(partId>0&&partId<0x10){
        return  false;
        }
        for (String child : getPartFileNames(partId)) {
            if(child.equalsIgnoreCase(FileUtils2.getExtension(fileName))){
                return true;
            }
        }

        return false;
    }
    public boolean isValidPartId(int partId) {
        if(partId>0&&partId<0x10){
            return  false;
        }
        for (PartInfo part : config.getParts()) {
            if(part.getId()==partId){
                return true;
            }
        }
        return false;
    }
    /**
     * A size equal to the maximum passes: with a maximum of 1000, 1000 bytes pass and 1001 fail.
     * An unknown part always fails.
     */
    public boolean isSizeWithinLimit(int partId, int fileSize) {
        if(findPart(partId)!=null){
            return findPart(partId).getSizeLimit().getMaxSize()>=fileSize;
        }
        return false;
    }



}

/*
 * Validates firmware part files against an UpdatePartConfig and merges them into the app's files
 * directory through FileMergeTask, reporting through FileCallback. writeStreamsAndValidate copies
 * input streams to files and then hands the paths to validatePartFiles. validatePartFiles runs its
 * checks in a fixed order: part id, total size, file names, file count. It stops at the first
 * check that fails. processFiles merges without any checks, and every merge error reaches the
 * caller only as ERROR_UNKNOWN.
 */
package app.ota;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.codec.FileMergeTask;
import app.codec.FileUtils2;

public class FirmwareFileHelper {

    public static final int ERROR_INVALID_PART_ID = 0;
    public static final int ERROR_FILE_TOO_LARGE = 1;
    public static final int ERROR_FILE_COUNT_MISMATCH = 2;
    public static final int ERROR_INVALID_FILE_NAME = 3;
    public static final int ERROR_UNKNOWN = 153;

    public interface FileCallback {

        void onSuccess(String result);

        void onError(int statusCode);
    }
    /**
     * Merges the given paths into the files directory without validation. The merge task's error
     * message is not passed on; the callback receives only ERROR_UNKNOWN.
     */
    public static void processFiles(List<String> fileNames,Context context, FileCallback callback) {


        new FileMergeTask(context,context.getFilesDir().getAbsolutePath(), new FileMergeTask.MergeCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(ERROR_UNKNOWN);
            }
        }).execute(fileNames);

    }

    //通过分区ID校验对应的文件分区是否正确
    public static void validatePartFiles(int partId, UpdatePartConfig config, List<String> fileNames, Context context, FileCallback callback) {
        // 步骤1：校验分区ID有效性
        if (!config.isValidPartId(partId)) {
            callback.onError(ERROR_INVALID_PART_ID);
            return;
        }

        // 步骤2：校验文件总大小
        int fileSize = 0;
        // File.length gives 0 for a path with no file, so such a path adds nothing to the total.
        // The += narrows each long to int, so totals past Integer.MAX_VALUE wrap around.
        for (String child : fileNames) {
            fileSize += new File(child).length();
        }
        if (!config.isSizeWithinLimit(partId, fileSize)) {
            callback.onError(ERROR_FILE_TOO_LARGE);
            return;
        }

        // 步骤3：校验文件名类型
        for (String child : fileNames) {
            // isValidFileName compares the getExtension forms of both names, ignoring case, and
            // rejects part ids 1 to 15 outright.
            if (!config.isValidFileName(partId, FileUtils2.getFileName(child))) {
                callback.onError(ERROR_INVALID_FILE_NAME);
                return;
            }
        }

        // 步骤4：校验文件数量一致性
        List<String> requiredNames = config.getPartFiles(partId);
        // Only the counts are compared, not which names are present. The configured names list is
        // then handed to the merge task.
        if (requiredNames.size() != fileNames.size()) {
            callback.onError(ERROR_FILE_COUNT_MISMATCH);
            return;
        }

        // 所有校验通过，执行文件合并逻辑
        new FileMergeTask(context, context.getFilesDir().getAbsolutePath(), requiredNames, new FileMergeTask.MergeCallback() {
            @Override
            public void onSuccess(String mergedPath) {
                callback.onSuccess(mergedPath);
            }

            @Override
            public void onError(String error) {
                callback.onError(ERROR_UNKNOWN);
            }
        }).execute(fileNames);
    }

    /**
     * Streams and names are paired by index. Each stream is written to filesDir/name before any
     * validation runs, and files already written stay on disk if a later pair fails.
     */
    public static void writeStreamsAndValidate(int partId, UpdatePartConfig config, List<InputStream> streams, List<String> names, Context context, FileCallback callback) {
       List<String> fileNames = new ArrayList<>();
        // The count check runs before any file is written, so a mismatch leaves the directory
        // untouched.
        if (streams.size() != names.size()) {
            callback.onError(ERROR_FILE_COUNT_MISMATCH);
            return;
        }
        for(int index=0;index<streams.size();index++){
            String name = names.get(index);

            if(name==null){
                callback.onError(ERROR_UNKNOWN);
                return;
            }
            String filePath =context.getFilesDir().getAbsolutePath()+"/"+name;
            File file=new File(filePath);
            // Any earlier file with the same name is removed before the new content is copied in.
            if(file.exists()){file.delete();}
            InputStream inputStream = streams.get(index);
            if(inputStream==null){
                callback.onError(ERROR_UNKNOWN);
                return;
            }

            FileUtils2.copyStreamToFile(inputStream,file);

            fileNames.add(filePath);
      }
        // Validation sees the freshly written paths, so the size check measures the copied bytes.
        validatePartFiles(partId,config,fileNames,context,callback);
    }
}

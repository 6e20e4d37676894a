/*
 * Reports and frees storage space. getAvailableSizeByMB reads the free space of external storage
 * through StatFs. hasEnoughSizeByMB compares a request against that figure and, when space is
 * short, logs the largest top-level entries and the sizes of several log and recording folders.
 * clearSpace deletes a wakeup dump folder, older rotated logs and capture files under /data/log.
 * All sizes come from recursive walks built on getFileSize.
 */
package com.valvirex.vulture.utils;

import android.annotation.TargetApi;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Logger;

public class SdcardUtil {
	private static final Logger LOGGER = LoggerFactoryXY.getLogger(SdcardUtil.class.getName());
	private static final String WAKEUP_AUDIO_FOLDER =
			Environment.getExternalStorageDirectory().getPath() + "/.nemo/wakeupDump/";
	/**
	 * api 18以上获取手机ＳＤ卡的剩余空间，单位Ｍ
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableSizeByMB() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = 0;
		long availableBlocks = 0;
		// API 18 and later give free bytes directly. Older releases multiply free blocks by block
		// size, and the long cast keeps that product from overflowing an int. Either way the
		// result is whole MiB rounded down, so 262144 blocks of 4096 bytes give 1024.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBlocks = stat.getAvailableBytes() / (1024 * 1024);
		} else {
			blockSize = stat.getBlockSize();
			availableBlocks = ((long)stat.getAvailableBlocks() * blockSize)/(1024 * 1024);
		}
		LOGGER.info("SdcardUtil, AvailableBlocks:"+ stat.getAvailableBlocks() + ", " +
				"BlockSize:" + stat.getBlockSize() + ", Availble disc space " + availableBlocks + " Mb");
		return availableBlocks;
	}

	public static boolean hasEnoughSizeByMB(long size){
		// The test is strictly greater, so having exactly size MiB free counts as not enough.
		if(getAvailableSizeByMB() > size){
			return true;
		} else {
			printTopLargeFiles();
			return false;
		}
	}

	public static void clearSpace() {
		LOGGER.info("SdcardUtil, clearSpace is called.");
		File wakeupFile = new File(WAKEUP_AUDIO_FOLDER);
		if(wakeupFile.exists()) {
			// Removes the whole folder together with its contents.
			recursionDeleteFile(wakeupFile);
		}

		//delete useless /data/log/logcat_full.log.*
		File logcatFullLogFolder = new File("/data/log");
		if(logcatFullLogFolder.exists()){
			File[] tempList = logcatFullLogFolder.listFiles();
			if(tempList != null){
				for (int i = 0; i < tempList.length; i++) {
					String name = tempList[i].getName();
					if(name.contains("logcat_full.log.")){
						// The numeric suffix is the rotation index, and only indexes above 10 are
						// removed: logcat_full.log.11 is deleted and logcat_full.log.10 is kept.
						int num = Integer.parseInt(name.replace("logcat_full.log.", ""));
						if(num > 10){
							LOGGER.info("SdcardUtil, clearSpace filename:" + name);
							// The result of delete is not checked, so a file is logged even if it
							// could not be removed.
							tempList[i].delete();
						}
					}
				}
			}
		}

		//delete useless /data/log/ducati/ducati.log.*
		File ducatiFolder = new File("/data/log/ducati");
		if(ducatiFolder.exists()){
			File[] tempList = ducatiFolder.listFiles();
			if(tempList != null){
				for (int i = 0; i < tempList.length; i++) {
					String name = tempList[i].getName();
					if(name.contains("ducati.log.")){
						int num = Integer.parseInt(name.replace("ducati.log.", ""));
						// Indexes above 3 are removed: ducati.log.4 is deleted and ducati.log.3 is
						// kept.
						if(num > 3){
							LOGGER.info("SdcardUtil, clearSpace filename:" + name);
							tempList[i].delete();
						}
					}
				}
			}
		}

		//delete useless /data/log/kernel/kernel.log.*
		File kernelFolder = new File("/data/log/kernel");
		if(kernelFolder.exists()){
			File[] tempList = kernelFolder.listFiles();
			if(tempList != null){
				for (int i = 0; i < tempList.length; i++) {
					String name = tempList[i].getName();
					if(name.contains("kernel.log.")){
						int num = Integer.parseInt(name.replace("kernel.log.", ""));
						// Uses the same cutoff of 3 as the ducati logs.
						if(num > 3){
							LOGGER.info("SdcardUtil, clearSpace filename:" + name);
							tempList[i].delete();
						}
					}
				}
			}
		}

		//delete useless /data/log/*.pcap
		File pcapFolder = new File("/data/log/");
		if(pcapFolder.exists()){
			File[] tempList = pcapFolder.listFiles();
			if(tempList != null){
				for (int i = 0; i < tempList.length; i++) {
					String name = tempList[i].getName();
					// Matches any name that contains .pcap anywhere, and only in /data/log itself;
					// subfolders are not searched.
					if(name.contains(".pcap")){
						LOGGER.info("SdcardUtil, clearSpace filename:" + name);
						tempList[i].delete();
					}
				}
			}
		}
	}

	private static void printTopLargeFiles(){
		LOGGER.info("SdcardUtil files that using more space:");
		ArrayList<FileSizeInfo> fileInfoList = getSdcardFileSizeList();
		if(fileInfoList != null){
			int size = fileInfoList.size();
			// Capped at five lines; the list is already sorted largest first.
			if(size > 5){
				size = 5;
			}
			for (int i = 0; i < size; i++) {
				LOGGER.info("file:" + fileInfoList.get(i).getFileName() + ",  size:" + foramtFileSize(fileInfoList.get(i).getFileSize()));
			}
		}

		// These fixed folders are logged whether or not they exist; a missing path reports .00B
		// because its size comes back as 0.
		LOGGER.info("file:" + "/data/log" + ",  size:" +foramtFileSize(getFileOrDirectorySize("/data/log")));
		LOGGER.info("file:" + "/data/log/kernel" + ",  size:" +foramtFileSize(getFileOrDirectorySize("/data/log/kernel")));
		LOGGER.info("file:" + "/data/log/ducati" + ",  size:" +foramtFileSize(getFileOrDirectorySize("/data/log/ducati")));
		String recordFileFolder = Environment.getExternalStorageDirectory().getPath() + "/.nemo/recording";
		LOGGER.info("file:" + recordFileFolder + ",  size:" +foramtFileSize(getFileOrDirectorySize(recordFileFolder)));
	}

	private static String foramtFileSize(long fileS) {// 转换文件大小
		// The "#.00" pattern keeps two decimals and drops a leading zero: 1536 gives 1.50KB, 512
		// gives 512.00B and 0 gives .00B.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		}
		// Sizes of 1073741824 bytes or more match no branch and yield an empty string.
		return fileSizeString;
	}


	public static ArrayList<FileSizeInfo> getSdcardFileSizeList() {
		// Lists only the top level of external storage, but each entry's size comes from a full
		// recursive walk, so this can be slow on large trees.
		File path = Environment.getExternalStorageDirectory();
		ArrayList<FileSizeInfo> list = null;
		// listFiles returns null when the folder can't be read, and the method then returns null
		// instead of an empty list.
		File[] fileList = path.listFiles();
		if(fileList != null){
			list = new ArrayList<>();
			for (int i = 0; i < fileList.length; i++) {
				String fileName = fileList[i].getAbsolutePath();
				long fileSize = getFileOrDirectorySize(fileName);
				FileSizeInfo fileSizeInfo = new FileSizeInfo(fileName, fileSize);
				list.add(fileSizeInfo);
			}

			Collections.sort(list, new Comparator<FileSizeInfo>() {
				@Override public int compare(FileSizeInfo lhs, FileSizeInfo rhs) {
					// The reversed arguments sort the list largest first.
					return Long.compare(rhs.getFileSize(), lhs.getFileSize());
				}
			});
		}

		return list;
	}

	/**
	 * Holder that pairs an absolute path with its size in bytes.
	 */
	public static class FileSizeInfo{
		String fileName;
		long fileSize;

		public FileSizeInfo(String fileName, long fileSize) {
			this.fileName = fileName;
			this.fileSize = fileSize;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public long getFileSize() {
			return fileSize;
		}

		public void setFileSize(long fileSize) {
			this.fileSize = fileSize;
		}
	}

	/**
	 * Paths that are not directories, including missing ones, go to getFileSize, which returns 0
	 * for a missing file.
	 */
	public static long getFileOrDirectorySize(String fileOrDirectory){
		File file = new File(fileOrDirectory);
		if(file.isDirectory()){
			return getDirectorySize(file);
		} else {
			return getFileSize(file);
		}
	}

	public static long getFileSizeByMB(File file){
		// Integer division rounds down, so 1048575 bytes give 0; files above 200 MiB are logged.
		long fileSize = getFileSize(file)/(1024 * 1024) ;//M
		if(fileSize > 200){
			LOGGER.info("file is more than 200MB, name:" + file.getAbsolutePath() + file.getName() +", size:" + fileSize);
		}
		return fileSize;
	}

	private static long getFileSize(File file){
		if(!file.exists()){
			return 0;
		}
		FileInputStream fis=null;

		try {
			fis = new FileInputStream(file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A file that exists but can't be opened counts as 0 bytes.
		if(fis == null){
			return 0;
		}
		try {
			// The size is the int that available() reports on a newly opened stream, so it is
			// never above Integer.MAX_VALUE; the finally block closes the stream on both the
			// success and the failure path.
			return fis.available();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	private static long getDirectorySize(File directory){
		long size = 0;
		File [] tempList = directory.listFiles();
		// A directory that can't be listed counts as 0.
		if(tempList == null){
			return 0;
		}
		for(int i = 0; i < tempList.length; i++) {
			if (tempList[i].isDirectory()) {
				size += getDirectorySize(tempList[i]);
			} else {
				size += getFileSize(tempList[i]);
			}
		}

		return size;
	}

	/**
	 * Deletes depth first, removing children before their folder, since File.delete can't remove a
	 * directory that is not empty.
	 */
	private static void recursionDeleteFile(File directory){
		if(directory.isFile()){
			directory.delete();
			return;
		}
		if(directory.isDirectory()){
			File[] tempList = directory.listFiles();
			if(tempList==null||tempList.length==0){
				directory.delete();
				return;
			}
			for(File f : tempList){
				recursionDeleteFile(f);
			}
			//delete the folder
			directory.delete();
		}
	}
}

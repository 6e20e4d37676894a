/*
 * Builds a zip file from single files and directory trees. The output stream opens lazily on the
 * first compress call, and later calls append to the same archive until flushAndClose finishes it
 * and clears the stream. Entry names are paths relative to the parent of the most recent source
 * given to compress, and a directory is written as a trailing-slash entry followed by its
 * children, recursively.
 */
package app.util5;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {

	/** 文件缓冲区  */
	public static final int BUFFER_SIZE = 8192;  

	/** 压缩包目标文件 */
	public File destFile;  

	/** 源文件 */
	public File sourceFile;

	/** ZIP压缩文件写出流 */
	public ZipOutputStream zipStream;  
	
	public ZipCompressor(File destFile)throws FileNotFoundException{ 
		if (destFile == null) {
			throw new IllegalArgumentException();
		}
		
		this.destFile = destFile;  
	}  
	
	public void flushAndClose() throws IOException{
		if(this.zipStream != null){
			this.zipStream.flush();
			this.zipStream.close();
			this.zipStream = null;
		}
	}
	
	/**
	 * 执行压缩操作(支持增量).  
	 */
	public void compress(File sourceFile) throws IOException{
		if (sourceFile == null) {
			throw new IllegalArgumentException();
		}
		if(!sourceFile.exists()){
			throw new FileNotFoundException("can't find " + sourceFile.getAbsolutePath());
		}
		this.sourceFile = sourceFile;
		if(this.zipStream == null){
			// Parent directories of the target are created before the stream first opens; later
			// compress calls reuse the open stream.
			this.destFile.getParentFile().mkdirs();
			this.zipStream = new ZipOutputStream(new FileOutputStream(destFile));
		}
		if(sourceFile.isDirectory()){
			this.addDirectory(sourceFile);  
		}
		else{
			this.addFile(sourceFile);
		}
	}
	
 
	
	/**
	 * 添加目录到压缩包.  
	 * 
	 * @throws IOException 
	 */
	public final void addDirectory(File directory) throws IOException{  
		new StringBuilder().append("ZipCompressor::::").append(directory);
		// Directory entries end in '/' and have size 0; putNextEntry also closes any entry still
		// open.
		ZipEntry entry = new ZipEntry(this.relativePath(directory.getPath()) + '/');  
		entry.setSize(0);
		this.zipStream.putNextEntry(entry);
   
		File[] files = directory.listFiles();
		// A null listing, such as for an unreadable directory, counts as empty, so only the
		// directory entry itself is written.
		for(File file : Arrays.asList(files == null ? new File[0] : files)){  
			if(file.isDirectory()) this.addDirectory(file);  
			else this.addFile(file);  
		}  
	}
	
	/**
	 * 添加文件到压缩包.  
	 * 
	 * @throws IOException 
	 */
	public final void addFile(File file) throws FileNotFoundException, IOException{  
		byte buffer[] = new byte[BUFFER_SIZE];
		BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
		try {
		zipStream.putNextEntry(new ZipEntry(this.relativePath(file.getPath())));  
   
		int length;  

		while((length = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1){  
			zipStream.write(buffer, 0, length);  
		}  
   
		zipStream.closeEntry();  
		} finally {
		// The input file is closed even when reading or writing fails.
		inputStream.close();  
		}
	}
	
	public final String relativePath(String path) {
		// Example: with sourceFile /data/logs the parent is /data, so /data/logs/a.txt drops 5
		// characters plus the separator and becomes logs/a.txt.
		return path.substring(this.stripTrailingSeparator(this.sourceFile.getParent()).length() + 1);
	}

	public final String stripTrailingSeparator(String parent) {
		// Removes one trailing separator so the +1 in relativePath skips exactly one; a parent of
		// "/" becomes "".
		return parent.endsWith(File.separator) ? parent.substring(0, parent.length() - 1) : parent;
	}
	
	 
}

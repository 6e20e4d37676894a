/*
 * Static helpers that convert between bytes, hex text, integers and IP strings, and that compare,
 * checksum and search byte arrays. They keep no state and work independently. bytesToHexCsv and
 * parseHexBytes use matching formats, and int2Bytes and readLittleEndianInt both use little-endian
 * order.
 */
package app.util6;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class ByteUtil2 {

	/**
	 * Gives 0 to 15 for '0' to '9' and uppercase 'A' to 'F', and -1 for any other character,
	 * including lowercase letters.
	 */
	public static int hexDigit(char hexDigitChar) {
		return (byte)"0123456789ABCDEF".indexOf(hexDigitChar);
	}

	/**
	 * Decodes pairs of hex digits and stores them back to front, so "0A1B2C" becomes {0x2C, 0x1B,
	 * 0x0A}; an odd last character is ignored.
	 */
	public static byte[] hexStringToReverseByteArray(String hexString) {
		int numberOfBytes = hexString.length()/2;
		byte[] result = new byte[numberOfBytes];
		char[] hexChars = hexString.toCharArray();
		for (int i = 0; i < numberOfBytes; i++) {
			int d = (hexDigit(hexChars[i*2]) << 4) | hexDigit(hexChars[i*2+1]);
			result[numberOfBytes-i-1] = (byte)d;
		}
		return result;
	}

	/**
	 * Least significant byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
	 */
	public static byte[] int2Bytes(int i) {
		byte[] b = new byte[4];
		b[0] = (byte)(i & 0xFF);
		b[1] = (byte)((i >> 8) & 0xFF);
		b[2] = (byte)((i >> 16) & 0xFF);
		b[3] = (byte)((i >> 24) & 0xFF);
		return b;
	}
	
	public static byte[] copyRange(byte[] array, int startIndex, int length) {
		byte[] result = new byte[length];
		System.arraycopy(array, startIndex, result, 0, length);
		return result;
	}
	
	/**
	 * Returns the unsigned CRC-32 of length bytes starting at offset, as a long from 0 to 2^32-1.
	 */
	public static long crc32(byte[] array, int offset, int length) {
		CRC32 crc = new CRC32();
		crc.update(array, offset, length);
		return crc.getValue();
	}
	
	/**
	 * 将含特定分隔符（逗号）的十六进制字符串数组转换为字节数组
	 * @param hex 十六进制字符串
	 * @return 字节数组
	 */
	public static byte[] parseHexBytes(String hex){
		// Commas are removed before decoding, so "0a,1b," and "0a1b" both give {0x0A, 0x1B}. Hex
		// letters of either case parse, an odd last digit is ignored, and a non-hex pair throws
		// NumberFormatException.
		if (hex == null || hex.trim().equals("")) return new byte[0];
		String temp = hex.replace(",", "");
		if (temp == null || temp.trim().equals("")) return new byte[0];
		
		byte[] buf = new byte[temp.length()/2];
		
		for (int i = 0; i < temp.length() / 2; i++) {
			buf[i] = (byte)Integer.parseInt(temp.substring(2 * i, 2 * i + 2), 16);
		}
		
		return buf;
	}
	
	/**
	 * 将字节数转换为含特定分隔符（逗号）的十六进制字符串
	 * @param bytes 字节数组
	 * @return 十六进制字符串
	 */
	public static String bytesToHexCsv(byte[] bytes){
		// Each byte becomes two lowercase hex digits plus a comma, including after the last byte,
		// e.g. {0x0A, (byte)0xFF} gives "0a,ff,".
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			sb.append(String.format("%02x", bytes[i]));
			sb.append(",");
		}
		
		return sb.toString();
	}
	
	/**
	 * XORs the first length bytes; a length of zero gives 0.
	 */
	public static byte xorChecksum(byte[] buf, int length){
		byte xor = 0;
		for (int i = 0; i < length; i++){
			xor ^= buf[i];
		}
		
		return xor;
	}
	
	/**
	 * Casts each byte straight to char, so values 0 to 127 map to the same ASCII character.
	 */
	public static String bytesToString(byte[] bytes){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append((char)bytes[i]);
		}
		return sb.toString();
	}
	
    /**
     * 检查相同起始序列
     * @param source 源数据
     * @param start 起始序列
     * @return 是否有相同序列
     */
    public static boolean startsWithBytes(byte[] source, byte[] start){
    	// Two nulls count as a match, and a null prefix matches anything; otherwise source must be
    	// at least as long as start and equal on each of its bytes.
    	if(source == null) return start == null ? true : false;
    	if(start == null) return true;
    	if(source.length < start.length) return false;
    	
    	for(int i=0; i<start.length; i++){
    		if(source[i] != start[i]) return false;
    	}
    	
    	return true;
    }
	
    /**
     * 检查数据包含指定字节序列
     * @param source 源数据
     * @param pattern 字节序列
     * @return 是否有相同序列
     */
    public static boolean containsBytes(byte[] source, byte[] pattern){
    	// Null rules mirror startsWithBytes, and an empty pattern is found in any non-null source.
    	if(source == null) return pattern == null ? true : false;
    	if(pattern == null) return true;
    	if(pattern.length == 0) return true;
    	
    	if(source == pattern) return true;
    	
    	// Compares Strings decoded as ISO-8859-1, which maps each byte to exactly one char.
    	return new String(source, StandardCharsets.ISO_8859_1).contains(new String(pattern, StandardCharsets.ISO_8859_1));
    }

    /**
     * 比较两数组
     * @param source 源数据
     * @param target 目标数据
     * @return 是否相同
     */
    public static boolean bytesEqual(byte[] source, byte[] target){
    	// Equal only when both are null, or when both hold the same bytes in the same order.
    	if(source == null) return target == null ? true : false;
    	if(target == null) return false;
    	
    	if(source == target) return true;
    	
    	if(source.length != target.length) return false;
    	
    	for(int i=0; i<source.length; i++){
    		if(source[i] != target[i]) return false;
    	}

    	return true;
    }
    
    /**
     * 将IP字节数组转换为IP字符串
     * @param IP 4字节的IP数组
     * @return IP字符串，长度不为4时返回空串
     */
    public static String bytesToIp(byte[] IP){
    	int[] IPs=new int[4];
    	String ip="";
    	if(4==IP.length){
    		for(int i=0;i<IP.length;i++){
    		    IPs[i]=0x000000FF & IP[i];
    		    ip+=String.valueOf(IPs[i]);
    		    if(i<3)ip+=".";
    		}
    	}
    	return ip;
    }
    
    /**
     * 读取小端4字节int
     * @param bytes 大于等于4的字节数组，只读取前四个字节
     * @return int
     */
    public static int readLittleEndianInt(byte[] bytes){
    	// Masking each shifted byte keeps sign extension out of the higher bits. {0x78, 0x56,
    	// 0x34, 0x12} gives 0x12345678, and a last byte of 0xFF gives a negative int.
    	int r = bytes[0] & 0xFF;
    	r |= ((bytes[1] << 8) & 0xFF00);
    	r |= ((bytes[2] << 16) & 0xFF0000);
    	r |= ((bytes[3] << 24) & 0xFF000000);
    	
    	return r;
    }
}

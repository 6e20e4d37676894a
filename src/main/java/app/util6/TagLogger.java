/*
 * Each log method checks the constant ENABLED, which is true, and forwards its message with TAG to
 * the matching print method. Those print methods have empty bodies, so no message is output at any
 * level.
 */
package app.util6;

/**
 * 简单日志打印（空实现，不输出任何内容）
 *
 */

public class TagLogger {
	public static final boolean ENABLED = true;
	public static final String TAG = "e";
	
	public static void logVerbose(String msg){
		if(ENABLED){
			TagLogger.printVerbose(TAG, msg);
		}
	}
	
	public static void logDebug(String msg){
		if(ENABLED){
			TagLogger.printDebug(TAG, msg);
		}
	}
	
	public static void logInfo(String msg){
		if(ENABLED){
			TagLogger.printInfo(TAG, msg);
		}
	}
	
	public static void logWarn(String msg){
		if(ENABLED){
			TagLogger.printWarn(TAG, msg);
		}
	}
	
	public static void logError(String msg){
		if(ENABLED){
			TagLogger.printError(TAG, msg);
		}
	}
	
	/**
	 * Every log call ends in one of these five methods.
	 */
	public static void printVerbose(String tag, String msg){
	}
	
	public static void printDebug(String tag, String msg){
	}
	
	public static void printInfo(String tag, String msg){
	}
	
	public static void printWarn(String tag, String msg){
	}
	
	public static void printError(String tag, String msg){
	}
}

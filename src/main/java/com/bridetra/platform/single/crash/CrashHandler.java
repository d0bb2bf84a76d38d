/*
 * Records uncaught exceptions as text log files on external storage and then passes each one on to
 * the handler that was the default before. init stores the context, remembers the previous default
 * handler and installs the singleton in its place. uncaughtException writes the log through
 * saveCrashLog and then delegates to the remembered handler. Each log holds the extraInfo
 * key=value lines followed by the stack trace of the throwable and of each cause in its chain.
 */
package com.bridetra.platform.single.crash;

import android.content.Context;
import android.os.Environment;

import com.bridetra.platform.single.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private DateFormat dateFormat;
	/**
	 * Relative to the external storage root. It starts and ends with a slash so that root +
	 * crashLogDir + fileName join directly into a full path.
	 */
	public static final String crashLogDir="/singlesdk/crashlog/";
	 private static Logger logger = Logger.getLogger(CrashHandler.class
	              .getName());
	//保存客户端信息
	private Map<String, String> extraInfo = new HashMap<String, String>();
	
	private Context context;
	
	/**
	 * The handler that was the default before init ran. It stays null when there was none, and
	 * then uncaughtException only logs.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * Created eagerly; the constructor is private, so getInstance is the only way to obtain the
	 * handler.
	 */
	private static CrashHandler instance = new CrashHandler();
	
	private CrashHandler(){
		dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	}
	
	/**
	 * 获取实例
	 */
	public static CrashHandler getInstance(){
		return instance;
	}
	
	/**
	 * 保存崩溃日志到本地
	 * @param throwable
	 * @return 日志文件名，保存失败时为null
	 */
	private String saveCrashLog(Throwable throwable){
		StringBuffer buffer = new StringBuffer();
		for(Entry<String, String> entry : extraInfo.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			buffer.append(key + "=" + value + "\n");
		}
		
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace already prints the "Caused by" sections. The loop below then prints each
		// cause's full trace again as its own block after them.
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while(cause != null){
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter, so writer.toString returns the complete trace.
		printWriter.close();
		
		buffer.append(writer.toString());
		
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
	        Calendar calendar = Calendar.getInstance();
	        StringBuffer strBuff = new StringBuffer();
	        // MONTH is zero-based, hence the +1. The fields are not zero-padded, so minute 7
	        // appears as "7", not "07". The appended millisecond timestamp keeps two crashes in
	        // the same second in different files.
	        strBuff.append(calendar.get(Calendar.YEAR)).append("-")
	        .append(calendar.get(Calendar.MONTH) + 1).append("-")
	        .append(calendar.get(Calendar.DAY_OF_MONTH)).append("-")
	        .append(calendar.get(Calendar.HOUR_OF_DAY)).append("-")
	        .append(calendar.get(Calendar.MINUTE)).append("-")
	        .append(calendar.get(Calendar.SECOND));
	        fileName = "crash-" + strBuff.toString() + "-" +  timestamp + ".log";
	        
	        // The file is written only when storage is mounted. Otherwise nothing is written, but
	        // the name built above is still returned.
	        String state = Environment.getExternalStorageState();
	        if(state.equals(Environment.MEDIA_MOUNTED)){
	        	String path = Environment.getExternalStorageDirectory().toString() + crashLogDir;
	        	File dir = new File(path);
	        	if(!dir.exists()){
	        		dir.mkdirs();
	        	}
	        	// This throws if mkdirs could not create the directory; the catch below then makes
	        	// the method return null.
	        	FileOutputStream fos = new FileOutputStream(path + fileName);
	        	try {
	        		fos.write(buffer.toString().getBytes());
	        	} finally {
	        		fos.close();
	        	}
	        }
		} catch (Exception e) {
			// Any failure is swallowed and reported as a null name, so crash handling goes on to
			// the previous handler.
			e.printStackTrace();fileName=null;
		}
		return fileName;
	}
	
	/**
	 * 初始化，注册Context对象，获取系统默认的UncaughtExceptionHandler
	 * @param context
	 */
	public void init(Context context){
		this.context = context;
		// This check keeps a second init from saving this handler as its own predecessor, which
		// would make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// The log is written first, so it is on disk before the previous handler runs.
		recordException(throwable);
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
	/**
	 * Logs a throwable the caller caught itself, without delegation; the returned file name is
	 * dropped.
	 */
	public void recordException(Throwable throwable){
		saveCrashLog(throwable);
	}
}

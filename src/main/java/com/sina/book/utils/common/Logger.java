/*
 * Gates Android logging behind a switch that starts off and is flipped at runtime with a toast.
 * Info and error calls are routed through one level dispatcher, and a helper builds a caller
 * description from the stack.
 */
package com.sina.book.utils.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Logger {
	
	private static String TAG = "-----SinaBook"; 
	private static boolean enabled = false;
    /**
     * 打开或关闭日志输出，并提示当前状态
     */
    public static void toggleLog(Context context){
        enabled = !enabled;
        Toast.makeText(context, enabled ? "日志已开启" : "日志已关闭", Toast.LENGTH_SHORT).show();
    }

    public static void info(String tag, String msg){
        log(tag, msg, 2);
    }

    public static void info(String msg){
        log(TAG, msg, 2);
    }

    public static void error(String tag, String msg){
        log(tag, msg, 4);
    }

    public static void error(String msg){
        log(TAG, msg, 4);
    }

    // level: 1 debug, 2 info, 3 warn, 4 error, anything else debug
    private static void log(String tag, String msg, int level){
		// Nothing is written at any level until toggleLog has been called an odd number of times.
		if(!enabled)
			return;
		msg = msg==null?"null":msg;
		if(1 == level) {
			Log.d(tag, msg);
		}else if(2 == level) {
			Log.i(tag, msg);
		}else if(3 == level) {
			Log.w(tag, msg);
		}else if(4 == level) {
			Log.e(tag, msg);
		}else
			Log.d(tag,msg);
	}
	
	public static String getCallerInfo(){
    	StringBuffer sb = new StringBuffer();
		// Index 0 of the new Throwable's trace is this method, so index 1 is whoever called it,
		// giving its class, method and line, plus the thread name and the current millis.
		StackTraceElement[] elements = new Throwable().getStackTrace();
		sb.append("class: ").append(elements[1].getClassName()).append(";    method: ").append(elements[1].getMethodName())
		.append(";    number: ").append(elements[1].getLineNumber()).append(";   thread: ").append(Thread.currentThread().getName())
		.append(";    time: ").append(System.currentTimeMillis() + "---");

		return sb.toString();
    }
}

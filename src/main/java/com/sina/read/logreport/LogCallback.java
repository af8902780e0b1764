/*
 * Hook that CrashHandler runs just before it writes a crash record.
 */
package com.sina.read.logreport;

public interface LogCallback {
    void onBeforeReport();
}

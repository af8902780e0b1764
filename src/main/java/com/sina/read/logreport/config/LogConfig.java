package com.sina.read.logreport.config;

/**
 * log 上报事件配置，由 LogReporter 交给 LogWriter
 */
public class LogConfig {
}

package com.sina.read.logreport.upload;

import java.io.File;

/**
 * 上传一个 log 文件，返回 true 时该文件被删除
 */
public interface LogUploader {
    boolean upload(File file);
}

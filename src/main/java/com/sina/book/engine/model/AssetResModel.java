/*
 * Keeps a set of static resources in the app's files directory up to date. getAssetResData sends
 * the stored resource version to fetchStaticAssets; the response supplies a zip URL, an optional
 * MD5 and a new version. The zip is downloaded to a cache file. When the download ends, a new
 * thread unpacks it into the "h5Res" directory, replacing its contents, and stores the new version
 * for the next request. If an MD5 is given and does not match the file, the zip is deleted and the
 * stored version is kept.
 */
package com.sina.book.engine.model;

import android.text.TextUtils;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.net.AssetRes;
import com.sina.book.utils.SignUtils;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.common.ZipUtils;
import com.sina.book.utils.download.DownloadTask;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 版本号 get res
 */
public class AssetResModel {

    public void getAssetResData() {
        // The stored version is "0" until a package has been unpacked and its version saved.
        ApiClient.getInstance().getService().fetchStaticAssets(PrefsManager.getInstance()
                .getString("key_res_level", "0"))
                .enqueue(new ApiCallback<AssetRes>() {

                    @Override
                    public void success(Call<AssetRes> call, Response<AssetRes> response) {
                        final File descFile = new File(BaseApp.context.getFilesDir(), "h5Res");
                        final String resMd5 = response.body().getData().getMd5();
                        final String resVersion = response.body().getData().getStatic_version();
                        // An empty or null MD5 from the server turns off verification, and the
                        // package is unpacked without any check.
                        boolean isNeedMd5Check = !TextUtils.isEmpty(resMd5);
                        // The task and the listener below both use directory 25 and zipCache.zip,
                        // so srcFile points at the file this task writes.
                        DownloadTask d = new DownloadTask(1, StorageUtils.getDirectory(25), "zipCache.zip",
                                response.body().getData().getUrl(), BaseApp.context);
                        d.setOnDownloadListener(new DownloadTask.DownloadListener() {
                            //文件地址
                            final String filepath = StorageUtils.getDirectory(25)
                                            + "/zipCache.zip";
                            File srcFile = new File(filepath);


                            @Override
                            public void downloadStart(int contentLength) {
                            }


                            @Override
                            public void downloadProgress(int complete) {
                            }


                            @Override
                            public void downloadEnd() {
                                // Hashing and unpacking run on a new thread rather than on the
                                // thread that delivers downloadEnd.
                                new Thread(() -> {
                                    descFile.mkdirs();
                                    // If no file exists after the download, nothing is unpacked
                                    // and the version is not updated.
                                    if (srcFile.exists()) {
                                        if (isNeedMd5Check) {
                                            // Only the computed hash is lowercased before
                                            // comparing; the server value is compared exactly as
                                            // sent.
                                            String packageMd5 =
                                                    SignUtils.md5File(srcFile).toLowerCase();
                                            if (!TextUtils.isEmpty(packageMd5)
                                                    && !TextUtils.isEmpty(resMd5) && packageMd5
                                                            .equals(resMd5)) {
                                                // Emptying the directory first keeps files that are
                                                // absent from the new package from lingering; mkdirs
                                                // recreates the directory in case clearing removed
                                                // it.
                                                BitmapSaver.clearDirectory(descFile);
                                                descFile.mkdirs();
                                                ZipUtils.unzip(srcFile, descFile);
                                                // The version is saved only after unzip returns, so
                                                // if unpacking is not reached the next request still
                                                // sends the old version.
                                                PrefsManager.getInstance().putString(
                                                        "key_res_level", resVersion);
                                            } else {
                                                //md5 不匹配 删除该文件
                                                String info =
                                                        " 验证静态资源md5比对没有通过 onlineMd5:"
                                                                + resMd5 + " \n 下载文件md5:"
                                                                + packageMd5;
                                                Logger.info(
                                                        Logger.getCallerInfo(),
                                                        info);
                                                // The rejected package is deleted and the version
                                                // stays unchanged, so the next call requests the
                                                // same update again.
                                                srcFile.delete();
                                            }
                                        } else {
                                            BitmapSaver.clearDirectory(descFile);
                                            descFile.mkdirs();
                                            ZipUtils.unzip(srcFile, descFile);
                                            PrefsManager.getInstance().putString(
                                                    "key_res_level",
                                                    response.body().getData().getStatic_version());
                                        }
                                    }
                                }).start();
                            }
                        });
                        // start begins the download; downloadEnd above then drives the unpack.
                        d.start();
                    }
                });
    }

}

/*
 * Clears cached live-TV data: it deletes the EPG cache file, makes sure a cache folder exists
 * under the app data directory, and passes five private app directories to LiveHelper.delFile. It
 * then calls hasNativeLibraries and ignores the result. All work goes through the shared
 * LiveHelper context, so LiveHelper.ctx must be set before run is called.
 */
package com.bratanor.parser;

import android.content.Context;

import com.aa.playlist.LiveHelper;

import java.io.File;

class CacheCleanTask implements Runnable {
    final main outer;

    CacheCleanTask(main parent) {
        outer = parent;
    }

    @Override
    public void run() {
        // 删除直播缓存文件
        LiveHelper.get().delCacheEPGFile();
        String basePath = LiveHelper.ctx.getApplicationInfo().dataDir;
        // mkdirs runs only when the folder is missing, and its boolean result is ignored.
        File f = new File(basePath, "cache");
        if (!f.exists()) {
            f.mkdirs();
        }
        File files_dir = LiveHelper.ctx.getDir("dex", Context.MODE_PRIVATE);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("datas", Context.MODE_PRIVATE);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("migu", Context.MODE_PRIVATE);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("yfnet", Context.MODE_PRIVATE);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("SGLib", Context.MODE_PRIVATE);
        LiveHelper.get().delFile(files_dir);
        LiveHelper.get().hasNativeLibraries();
    }
}

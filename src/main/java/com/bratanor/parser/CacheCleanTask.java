package com.bratanor.parser;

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
        File f = new File(basePath, "cache");
        if (!f.exists()) {
            f.mkdirs();
        }
        File files_dir = LiveHelper.ctx.getDir("dex", 0);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("datas", 0);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("migu", 0);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("yfnet", 0);
        LiveHelper.get().delFile(files_dir);
        files_dir = LiveHelper.ctx.getDir("SGLib", 0);
        LiveHelper.get().delFile(files_dir);
        LiveHelper.get().hasNativeLibraries();
    }
}

package cn.talvador.playercommunity.legacy.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.DownloadHelper;

import java.io.File;

/**
 * Downloads the new version named by the "download_url" extra, then hands the package to the
 * device's installer. From Android 7 on the installer reads it through UpgradeFileProvider; before,
 * the installer takes only a file address.
 */
public class UpgradeService extends Service {

    @Override
    public int onStartCommand(Intent intent, final int flags, final int startId) {
        final String url = intent != null ? intent.getStringExtra("download_url") : null;
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File file = UpgradeFileProvider.packageFile(this);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean done = DownloadHelper.download(url, file, 3, null);
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            Uri data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? UpgradeFileProvider.PACKAGE_URI : Uri.fromFile(file);
                            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(data, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        } else {
                            ToastUtil.show("下载新版本失败");
                        }
                        stopSelf(startId);
                    }
                });
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

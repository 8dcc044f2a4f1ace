/*
 * Finds the first installed app whose package name starts with "sh.lilith.dgame." and starts its
 * launch intent from the page's context. It shows a toast when no such app exists, when the app
 * has no launch intent, or when starting it fails.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.talvador.playercommunity.common.util.ToastUtil;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

class LaunchGameTask implements Runnable {
    final MercenaryListPage page;

    LaunchGameTask(MercenaryListPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // Waits 500 ms before searching; an interrupt is only logged and does not stop the
            // launch.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String packageName = "";
        PackageManager packageManager = this.page.y().getPackageManager();
        List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);
        for (ApplicationInfo info : appList) {
            // The first match in PackageManager's returned order wins.
            if (info.packageName.startsWith("sh.lilith.dgame.")) {
                packageName = info.packageName;
                break;
            }
        }

        if ("".equals(packageName)) {
            ToastUtil.show("您的手机貌似未安装《刀塔传奇》！");
            return;
        }
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            ToastUtil.show("您的手机貌似未安装《刀塔传奇》！");
            return;
        }

        try {
            this.page.y().startActivity(launchIntent);
        } catch (Exception e) {
            // The failure is reported to Bugly crash reporting, and then the user sees a toast.
            CrashReport.postCatchedException(e);
            ToastUtil.show("启动《刀塔传奇》失败！");
        }
    }
}

/*
 * Writes a one-line uninstall record to stat_uninstall.dat in the app's data directory.
 * writeUninstallStat gathers the current user id, the package install and update times, and a
 * first-start time kept in preferences. It formats them as a backtick-separated line and passes
 * the UTF-8 bytes through gzipEncrypt, which gzips them and hands the result to
 * LibTalvador.encrypt before the file is written.
 */
package cn.talvador.playercommunity.legacy.service.uninstall;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class UninstallStats
{

    public static void prepare(){
    	
        
    }

    /**
     * close() must come before toByteArray so the gzip trailer is written. The returned array is
     * the one passed to LibTalvador.encrypt.
     */
    public static byte[] gzipEncrypt(byte[] data)  throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		OutputStream gos = new GZIPOutputStream(bos);
		gos.write(data);
		gos.flush();
		gos.close();
		data = bos.toByteArray();
		LibTalvador.encrypt(data);
		return data;
	}

    public static void writeUninstallStat()
    {
        TalvadorApplication application = TalvadorApplication.getInstance();
        String dataDir = (new StringBuilder(String.valueOf(application.getApplicationInfo().dataDir))).append(File.separator).toString();
        SharedPreferences preferences = application.getPreferences();
        android.content.SharedPreferences.Editor editor = preferences.edit();
        String firstStartTime = preferences.getString("firstStartTime", "");
        // The first call stores the current time in seconds; later calls reuse that stored value.
        if(TextUtils.isEmpty(firstStartTime))
        {
            firstStartTime = (new StringBuilder()).append(System.currentTimeMillis() / 1000L).toString();
            editor.putString("firstStartTime", firstStartTime).commit();
        }
        // Both stay 0 if the package lookup fails.
        long installTime = 0L;
        long updateTime = 0L;
        try
        {
        	PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        	installTime = packageInfo.firstInstallTime / 1000L;
        	updateTime = packageInfo.lastUpdateTime / 1000L;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String info = null;
        // No user gives uid 0. For example, uid 42, install 1000, update 2000 and first start 1500
        // (all in seconds) yield uninstallself`42`1000`2000_1500=1.
        if(application.getUserInfo() == null)
            info = (new StringBuilder("uninstallself`0`")).append(installTime).append("`").append(updateTime).append("_").append(firstStartTime).append("=1\n").toString();
        else
            info = (new StringBuilder("uninstallself`")).append(application.getUserInfo().uid).append("`").append(installTime).append("`").append(updateTime).append("_").append(firstStartTime).append("=1\n").toString();
 

        FileOutputStream out = null;
        try {
			byte[] statValue = gzipEncrypt(info.getBytes("utf-8"));
			// The file is not opened in append mode, so each call replaces the previous record.
			out = new FileOutputStream(dataDir + "stat_uninstall.dat");
	        out.write(statValue);
	        out.flush();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        finally{
        	// out is still null here if gzipEncrypt or the file open threw.
        	IoUtils.closeQuietly(out);
        }
        
    }


}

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
    public static byte[] gzipEncrypt(byte[] abyte0)  throws IOException{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		OutputStream gos = new GZIPOutputStream(bos);
		gos.write(abyte0);
		gos.flush();
		gos.close();
		abyte0 = bos.toByteArray();
		LibTalvador.encrypt(abyte0);
		return abyte0;
	}

    public static void writeUninstallStat()
    {
        TalvadorApplication application = TalvadorApplication.getInstance();
        String s = (new StringBuilder(String.valueOf(application.getApplicationInfo().dataDir))).append(File.separator).toString();
        SharedPreferences preferences = application.getPreferences();
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // Recorded once as epoch seconds in a string. commit writes it synchronously.
        String s1 = preferences.getString("firstStartTime", "");
        if(TextUtils.isEmpty(s1))
        {
            s1 = (new StringBuilder()).append(System.currentTimeMillis() / 1000L).toString();
            editor.putString("firstStartTime", s1).commit();
        }
        long l = 0L;
        long l1 = 0L;
        try
        {
        	// If the lookup fails, both times stay 0.
        	PackageInfo packageinfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        	l = packageinfo.firstInstallTime / 1000L;
        	l1 = packageinfo.lastUpdateTime / 1000L;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String info = null;
        // Example with uid 42: uninstallself`42`100`200_300=1. The uid is 0 when there is no user.
        if(application.getUserInfo() == null)
            info = (new StringBuilder("uninstallself`0`")).append(l).append("`").append(l1).append("_").append(s1).append("=1\n").toString();
        else
            info = (new StringBuilder("uninstallself`")).append(application.getUserInfo().uid).append("`").append(l).append("`").append(l1).append("_").append(s1).append("=1\n").toString();
 

        FileOutputStream fileoutputstream = null;
        try {
			byte[] statValue = gzipEncrypt(info.getBytes("utf-8"));
			// Overwrites stat_uninstall.dat in the app data directory on every call.
			fileoutputstream = new FileOutputStream(s + "stat_uninstall.dat");
	        fileoutputstream.write(statValue);
	        fileoutputstream.flush();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        finally{
        	// Runs on failure too. The stream is still null if opening failed.
        	IoUtils.closeQuietly(fileoutputstream);
        }
        
    }


}

/*
 * Uploads images and raw files with signed PUT requests to the upload host and builds the remote
 * paths and public URLs for them. Each public upload first calls ensureCredentials, which fetches
 * a user name, a hashed secret and the server time through ApiClient and stores them in static
 * fields. Image uploads are scaled to a temporary file first. Every request carries a Date header
 * from httpDate and an Authorization header whose signature covers the method, the prefixed path,
 * that same date, the length and the secret. executeWithRetry sends each request at most twice.
 */
package cn.talvador.playercommunity.lib.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.error.DataException;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.lib.util.HashUtil;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.http.HttpClientHolder;
import cn.talvador.playercommunity.lib.cache.ApiResult;
import cn.talvador.playercommunity.lib.image.ImageSize;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class Uploader {
    private static final MediaType jpegType = MediaType.parse("image/jpeg");
    private static final MediaType octetStreamType = MediaType.parse("application/octet-stream");
    private static final Random random = new Random();
    /**
     * Set by ensureCredentials. Once a fetch finds the device clock within two minutes of the
     * server, later credential checks skip the request and httpDate uses the device clock.
     */
    private static boolean timeSynced;
    /**
     * Server time in milliseconds from the last successful fetch. While timeSynced is false,
     * httpDate formats this fixed instant.
     */
    private static long serverTime;
    private static SimpleDateFormat dateFormat;
    /**
     * userName and secret are filled together by ensureCredentials. secret holds the hash of the
     * returned password, and sign appends it.
     */
    private static String userName;
    private static String secret;

    public static String buildImagePath(int type, ImageSize size) {
        // The name is the hash of a random number below 10,000,000 joined with the current millis,
        // keeping the hash from character 16 onward, so two calls in the same millisecond still
        // usually differ.
        String name = HashUtil.hash(String.valueOf(random.nextInt(10000000)) + System.currentTimeMillis()).substring(16);
        // For type 3 with no size this gives "/3" + current date + "/" + name + ".jpg". A size
        // adds its toString before the extension.
        return "/" + type + ZodiacDateUtil.getCurrentDate() + "/" + name + (size != null ? size.toString() : "") + ".jpg";
    }

    public static String buildAudioPath(int type) {
        String name = HashUtil.hash(String.valueOf(random.nextInt(10000000)) + System.currentTimeMillis()).substring(16);
        return "/" + type + ZodiacDateUtil.getCurrentDate() + "/" + name + ".aud";
    }

    public static String imageUrl(String path) {
        return TalvadorApplication.getInstance().getString(R.string.image_media_host) + path;
    }

    public static String fileUrl(String path) {
        return TalvadorApplication.getInstance().getString(R.string.file_media_host) + path;
    }

    public static boolean uploadRawFile(String path, File file) {
        if (!ensureCredentials()) {
            Logger.debug("upload failed, obtaining secret failed.");
            return false;
        }
        // The prefix is added before signing, so the signed path matches the URL path exactly.
        path = "/otherfiles" + path;
        String date = httpDate();
        // The Date header and the signature use the same date string. A mismatch between them
        // would change what the server has to verify.
        return executeWithRetry((new Request.Builder()).url(TalvadorApplication.getInstance().getString(R.string.upload_server_host) + path).header("Date", date).header("mkdir", "true").header("Content-Length", String.valueOf(file.length())).header("Authorization", "UpYun " + userName + ":" + sign("PUT", path, file.length(), date)).put(RequestBody.create(octetStreamType, file)).build(), 2);
    }

    public static boolean uploadBitmap(String path, Bitmap bitmap) {
        if (!ensureCredentials()) {
            Logger.debug("upload failed, obtaining secret failed.");
            return false;
        }
        // Bitmaps go through a temporary JPEG file and then take the same scaled-image path as
        // image files.
        return uploadBitmapTemp(path, bitmap);
    }

    public static boolean uploadImageFile(String path, File file) {
        if (!ensureCredentials()) {
            Logger.debug("upload failed, obtaining secret failed.");
            return false;
        }
        return uploadScaledImage(path, file);
    }

    private static boolean uploadBitmapTemp(String path, Bitmap bitmap) {
        File tempFile = saveTempJpeg(bitmap);
        if (tempFile == null) {
            return false;
        } else {
            boolean uploaded;
            try {
                uploaded = uploadScaledImage(path, tempFile);
            } finally {
                // The temporary file is deleted even if the upload throws.
                tempFile.delete();
            }

            return uploaded;
        }
    }

    private static boolean uploadScaledImage(String path, File file) {
        // The image is decoded to a copy capped at MAX_DIMENSION. If that yields null, the
        // original file is uploaded instead.
        File resultFile = BitmapUtils.decodeToFile(TalvadorApplication.getInstance(), Uri.fromFile(file), BitmapUtils.MAX_DIMENSION);
        if (resultFile != null) {
            file = resultFile;
        }
        path = "/scalableimages" + path;
        try {
            String date = httpDate();
            return executeWithRetry((new Request.Builder()).url(TalvadorApplication.getInstance().getString(R.string.upload_server_host) + path).header("Date", date).header("mkdir", "true").header("x-gmkerl-type", "fix_max").header("Content-Length", String.valueOf(file.length())).header("Authorization", "UpYun " + userName + ":" + sign("PUT", path, file.length(), date)).put(RequestBody.create(jpegType, file)).build(), 2);
        } finally {
            // Only the scaled copy is deleted. The caller's file is left in place.
            if (resultFile != null && resultFile.isFile()) {
                resultFile.delete();
            }
        }
    }

    private static boolean executeWithRetry(Request request, int retry) {
        // With retry = 2, the test passes at 2 and at 1 and fails at 0, so the request is sent at
        // most twice and the method stops at the first success.
        while (retry-- > 0) {
            try {
                Response response = HttpClientHolder.getClient().newCall(request).execute();
                if (!response.isSuccessful()) {
                    // A failed response is reported to the crash reporter with its code, the
                    // clock-sync flag, the server time, the local time and the body. A thrown
                    // exception is only printed before the next try.
                    com.tencent.bugly.crashreport.CrashReport.postCatchedException(new DataException("code: " + response.code() + ", canUseLocalTime: " + timeSynced + ", lastServerTimestamp: " + serverTime + ", currentTime: " + new Date() + ", msg: " + response.body().string()));
                } else return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Signature for the Authorization header, built from the request data and the hashed secret
    private static String sign(String method, String path, long len, String date) {
        StringBuilder stringBuilder = new StringBuilder();
        // For a PUT of 1024 bytes to /otherfiles/a, the hashed string is "PUT&/otherfiles/a&" +
        // date + "&1024&" + secret.
        stringBuilder.append(method).append('&').append(path).append('&').append(date).append('&').append(len)
                .append('&').append(secret);
        return HashUtil.hash(stringBuilder.toString());
    }

    /**
     * The method is synchronized because one SimpleDateFormat is created lazily and shared, and
     * that class cannot be used by two threads at once.
     */
    private synchronized static String httpDate() {
        String date;
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        // A synced clock formats the current time. Otherwise the stored server time from the last
        // fetch is used, and that value does not advance between fetches.
        if (timeSynced) {
            date = dateFormat.format(new Date());
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(serverTime);
            date = dateFormat.format(calendar.getTime());
        }
        return date;
    }


    private static File saveTempJpeg(Bitmap b) {
        Context context = TalvadorApplication.getInstance();
        File file;
        File cacheDir = context.getExternalCacheDir();
        // The external cache directory is used only when it exists and storage is mounted.
        // Otherwise the app's internal files directory is used.
        if (cacheDir != null && "mounted".equals(Environment.getExternalStorageState())) {
            file = new File(cacheDir, "tmp_" + System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(context.getFilesDir().getAbsolutePath(), "tmp_" + System.currentTimeMillis() + ".jpg");
        }
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // The bitmap is saved as JPEG at quality 60. The stream is closed even if compress
                // throws.
                b.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure returns null, and uploadBitmapTemp then reports failure without
            // uploading.
            file = null;
        }
        return file;
    }

    // Fetches upload credentials from the server; the local clock is used only when it is within two minutes of the server time
    private static boolean ensureCredentials() {
        // Once the clock is synced, no further credential request is made and the stored user and
        // secret are reused.
        if (timeSynced) {
            return timeSynced;
        } else {
            // The lock is a string literal shared within the process, so concurrent callers fetch
            // credentials one at a time.
            synchronized ("http://v0.api.upyun.com") {
                // A failed request or a non-zero code makes this return false, leaving the stored
                // credentials untouched.
                ApiResult result = ApiClient.requestSync("/whmp/misc.upyun", null);
                if (result != null && result.code == 0) {
                    userName = result.data.optString("user");
                    secret = HashUtil.hash(result.data.optString("pass"));
                    serverTime = result.data.optLong("curr_time");
                    // With a server time of 1,000,000 ms and a local time of 1,100,000 ms, the gap
                    // of 100,000 is below 120,000, so the clock counts as synced.
                    timeSynced = Math.abs(System.currentTimeMillis() - serverTime) < 120000L;
                    return true;
                }
                return false;
            }
        }
    }
}

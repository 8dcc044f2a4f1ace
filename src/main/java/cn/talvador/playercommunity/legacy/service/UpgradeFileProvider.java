package cn.talvador.playercommunity.legacy.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import cn.talvador.playercommunity.legacy.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends the installer the package that UpgradeService downloaded. The file lies in this app's own
 * files, and from Android 7 on a file address may not leave the app, so the installer reads it
 * through PACKAGE_URI with the read grant that the install intent carries.
 */
public class UpgradeFileProvider extends ContentProvider {
    static final Uri PACKAGE_URI = Uri.parse("content://cn.talvador.playercommunity.upgrade/upgrade.apk");

    static File packageFile(Context context) {
        return new File(FileUtils.getFilesSubdir(context, "upgrade"), "upgrade.apk");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the one package is lent, and only to be read.
        if (!PACKAGE_URI.equals(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(packageFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Builds a content URI for a file through the FileProvider whose authority is the package name
 * plus ".fileprovider".
 */
package com.lanbedex.dm.core.data;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderUtil {

    private static final String FILE_PROVIDER = ".fileprovider";

    public static Uri provideFile(File file, Context context) {
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER, file);
    }

}

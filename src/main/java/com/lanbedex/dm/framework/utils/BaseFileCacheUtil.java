/*
 * Stores, reads and shares the app's files across a cache directory chosen at construction
 * (app-private external storage when mounted, else the internal cache dir) and the "temp",
 * "public" and "forms" folders under the app's internal files dir. Images and byte blobs are
 * mostly passed through CipherUtil.encryptBytes and saved in the internal temp folder. They are
 * read back through decryptFile or decryptBytes and decoded by BaseImageUtil. Sharing decrypts a
 * temp-folder file into the public folder and hands a FileProviderUtil URI to another app with a
 * read grant. The synchronized methods lock on the instance, which covers the lazily set formsPath
 * and temp-file creation.
 */
package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lanbedex.dm.core.data.FileAccessor;
import com.lanbedex.dm.core.data.FileProviderUtil;
import com.lanbedex.dm.core.data.FileValidator;
import com.lanbedex.dm.core.data.ImageConverter;
import com.lanbedex.dm.core.data.MemoryCacheUtil;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.core.navigation.ActivityNavigator;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.io.FileUtils;
import org.odk.collect.android.application.Collect;

public class BaseFileCacheUtil implements FileAccessor {

    private static final String TAG = "FileCacheUtil";
    /**
     * Name of the marker file written into cache directories; Android's media scanner skips a
     * directory that contains a file with this name.
     */
    private static final String NO_MEDIA = ".nomedia";
    /**
     * Default temp file name, used whenever getTempFile receives a null or empty name.
     */
    private static final String TMP_FILE_NAME = ".tmp";
    private static final String TMP_PDF_FILE_NAME = "Form" + ".pdf";
    /**
     * Chunk size for the stream copies in copyImageFromAssetToSDCard and getBytes.
     */
    private static final int BYTE_BUFFER = 1024;

    /**
     * Set on the first getFormsPath call and never reset afterwards.
     */
    private String formsPath;
    /**
     * Assigned by createCacheDir in the constructor; getCacheDir calls createCacheDir again if
     * this is ever null.
     */
    private File cacheDir;

    private final Context context;

    /**
     * Builds the cache directory right away, so cacheDir is already assigned before any other
     * method runs.
     */
    public BaseFileCacheUtil(Context context) {
        this.context = context;
        createCacheDir();
    }

    /**
     * With storage mounted the result is getExternalFilesDir(null)/.dmc; otherwise it is the
     * context cache dir itself, without a subfolder. Any exception falls back to filesDir/.dmc,
     * and that branch does not call mkdirs.
     */
    private void createCacheDir() {
        try {
            // Try external storage first, private access
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // First try external storage, private access
                cacheDir = new File(context.getExternalFilesDir(null), getCacheDirName());
            } else {
                // External storage not available, use private internal
                cacheDir = context.getCacheDir();
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            // external storage not available, use private internal
            cacheDir = new File(context.getFilesDir(), getCacheDirName());
        }
        // The marker is best effort: a failure is only logged, so construction never fails because
        // of it.
        try {
            createNoMediaFile(cacheDir);
        } catch (IOException e) {
            LogUtil.error(TAG, "Failed to create .nomedia file in directory " + cacheDir.getPath(), e);
        }
    }

    /**
     * Looks only in the internal temp folder. A null or empty name counts as already created, so
     * callers treat it as unusable.
     */
    public boolean isFileCreated(String fileName) {
        if (TextValidator.isNullOrEmpty(fileName))
            return true;

        File file = getInternalFile(fileName, true);
        return file.exists();
    }

    public synchronized File getTempFile() {
        return getTempFile(TMP_FILE_NAME);
    }

    /**
     * The folder is cacheDir/public, not getPublicDirectory() (filesDir/public); for example,
     * getTempFile(null) gives <cacheDir>/public/.tmp. A missing file is created empty, and if
     * creation fails the error is logged and the File is still returned.
     */
    public synchronized File getTempFile(String fileName) {
        if (fileName == null || fileName.isEmpty())
            fileName = TMP_FILE_NAME;

        File cacheDir = getCacheDir();
        cacheDir = new File(cacheDir, "public");
        cacheDir.mkdirs();
        File file = new File(cacheDir, fileName);
        if (!file.exists()) {
            try {
                LogUtil.debug("Creating temporary file: " + file.getAbsolutePath());
                file.createNewFile();
            } catch (IOException e) {
                LogUtil.error(TAG, e);
            }
        }
        return file;
    }

    /**
     * Only builds the path <cacheDir>/Form.pdf; neither the file nor a folder is created here.
     */
    public synchronized File getTempPdfFile() {
        File cacheDir = getCacheDir();
        return new File(cacheDir, TMP_PDF_FILE_NAME);
    }

    /**
     * getTempFile creates .tmp first if it is missing, then deleteQuietly removes it and returns
     * false instead of throwing.
     */
    public synchronized boolean deleteTempFile() {
        LogUtil.debug(getClass().getSimpleName(), "Deleting temp file");
        return FileUtils.deleteQuietly(getTempFile());
    }

    public synchronized boolean deleteTempPdfFile() {
        return FileUtils.deleteQuietly(getTempPdfFile());
    }

    /**
     * The path is filesDir/forms, computed once. The folder is recreated on every call if
     * something has deleted it.
     */
    public synchronized String getFormsPath() {
        if (formsPath == null)
            formsPath = getInternalFilesDir().getPath() + File.separator + "forms";

        File dir = new File(formsPath);
        if (!dir.exists())
            dir.mkdirs();

        return formsPath;
    }

    public File getCacheDir() {
        if (cacheDir == null) {
            createCacheDir();
        }
        return cacheDir;
    }

    /**
     * Each clean-up step has its own try block, so a failure in one is logged and the later steps
     * still run. The steps are: cache dir, ODK root, internal temp, internal public, then the
     * default temp file.
     */
    public void clear() {
        try {
            // FileUtils.cleanDirectory throws IllegalArgumentException when the path does not
            // exist or is not a directory, so this first step catches it alongside IOException.
            FileUtils.cleanDirectory(getCacheDir());
        } catch (IOException|IllegalArgumentException ex) {
            LogUtil.error(TAG, "Exception occurred cleaning cacheDir.", ex);
        }

        try {
            // When ODK_ROOT is null the whole step is skipped, including createODKDirs. Otherwise
            // the root is emptied and its folder structure is rebuilt.
            if (Collect.ODK_ROOT != null) {
                File dir = new File(Collect.ODK_ROOT);
                if (dir.exists())
                    FileUtils.cleanDirectory(dir);

                // recreate the dir structure
                Collect.createODKDirs();
            }
        } catch (IOException ex) {
            LogUtil.error(TAG, "Exception occurred cleaning odk dir.", ex);
        }

        try {
            FileUtils.cleanDirectory(this.getInternalTempDirectory());
        } catch (IOException ex) {
            LogUtil.error(TAG, "Exception occurred cleaning the internal temp dir.", ex);
        }

        try {
            FileUtils.cleanDirectory(this.getPublicDirectory());
        } catch (IOException ex) {
            LogUtil.error(TAG, "Exception occurred cleaning the public dir.", ex);
        }

        // deleteTempFile goes through getTempFile, so after clear the cacheDir/public folder
        // exists again but .tmp does not.
        this.deleteTempFile();
    }

    /**
     * Called from the constructor through createCacheDir, so an override must not depend on
     * subclass fields, which are not yet initialised at that point.
     */
    public String getCacheDirName() {
        return ".dmc";
    }


    public Context getContext() {
        return this.context;
    }

    /**
     * The internal branch passes null bytes, so saveInternalFile returns the temp/temp_video path
     * with its parent created but writes no file. The other branch returns cacheDir/public/.tmp,
     * created empty if needed.
     */
    public File getOutputMediaFileForVideos(boolean useInternal) {
        if (useInternal) {
            return this.saveInternalFile(null, "temp_video", null, true);
        }
        else {
            return this.getTempFile();
        }
    }

    public Uri getOutputMediaFileUriForVideos(boolean isInternal) {
        File file = this.getOutputMediaFileForVideos(isInternal);
        // Same file as getOutputMediaFileForVideos, turned into a Uri by FileProviderUtil using
        // this instance's context.
        return FileProviderUtil.provideFile(file, this.context);
    }

    public File getOutputMediaFile() {
        return this.getOutputMediaFile(TMP_FILE_NAME);
    }

    @Override
    public File getOutputMediaFile(String fileName) {
        try {
            // Passing null puts the marker in cacheDir itself, while the file returned below lives
            // in its public subfolder. Failures are only logged.
            createNoMediaFile(null);
        } catch (Exception ex) {
            LogUtil.error(TAG, "Error creating nomedia file", ex);
        }

        return getTempFile(fileName);
    }

    /**
     * Does nothing when the target is not a directory. createNewFile just returns false if the
     * marker already exists, so repeated calls are harmless.
     */
    public void createNoMediaFile(File dir) throws IOException {
        if (dir == null)
            dir = getCacheDir();

        if (dir.isDirectory()) {
            new File(dir, NO_MEDIA).createNewFile();
        }
    }

    /**
     * Compares the file name only, so a .nomedia file in any folder matches.
     */
    public static boolean isNoMediaFile(File file) {
        return NO_MEDIA.equals(file.getName());
    }

    public void saveImage(ImageRelatable imageRelatable, Bitmap imageBitmap, Bitmap imageThumbBitmap) {
        this.saveImage(imageRelatable, imageBitmap, imageThumbBitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * The full image is memory-cached under a millisecond-timestamp name, compressed in
     * initialCompressFormat, encrypted, stored in the temp folder and recorded on the relatable. A
     * thumbnail is derived from the full bitmap when none is given, and is compressed with the
     * one-argument overload rather than initialCompressFormat. The upload size adds up the
     * unencrypted compressed lengths, e.g. 200000 + 8000 = 208000. If both bitmaps are null, the
     * size is set to 0 and the update still runs.
     */
    public void saveImage(ImageRelatable imageRelatable, Bitmap imageBitmap, Bitmap imageThumbBitmap, Bitmap.CompressFormat initialCompressFormat) {
        long fileSize = 0;
        String fileName = String.valueOf(System.currentTimeMillis());

        if (imageBitmap != null) {
            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(fileName, imageBitmap);

            byte[] imgBytes = BaseImageUtil.getByteArrayFromBitmap(imageBitmap, initialCompressFormat);
            saveInternalFile(null, fileName, CipherUtil.getInstance().encryptBytes(imgBytes, getContext()), true);
            imageRelatable.setFullPhotoFileName(fileName);
            fileSize += imgBytes.length;
        }

        if (imageThumbBitmap == null && imageBitmap != null) {
            imageThumbBitmap = BaseImageUtil.getImageThumbnail(imageBitmap);
        }

        if (imageThumbBitmap != null) {
            String thumbName = String.valueOf(System.currentTimeMillis());
            MemoryCacheUtil.getInstance().addBitmapToMemoryCache(thumbName, imageThumbBitmap);
            byte[] imgThumbBytes = BaseImageUtil.getByteArrayFromBitmap(imageThumbBitmap);
            saveInternalFile(null, thumbName, CipherUtil.getInstance().encryptBytes(imgThumbBytes, getContext()), true);
            imageRelatable.setThumbnailPhotoFileName(thumbName);
            fileSize += imgThumbBytes.length;
        }

        imageRelatable.setUploadSize(fileSize);

        // Persists the new file names and size through imageRelatable.update() inside a
        // Transaction.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                imageRelatable.update();
            }
        });
    }


    @Override
    public synchronized Bitmap getBitmapFromCache(String key) {

        // Looks only in the internal temp folder under the raw key; the memory cache filled by
        // saveImage is not consulted here.
        File internalCacheFile = this.getInternalFile(key, true);
        if (internalCacheFile.exists()) {
            byte[] decryptBytes = CipherUtil.getInstance().decryptFile(internalCacheFile.getAbsolutePath(), this.getContext());
            return BaseImageUtil.getBitmapFromBytes(decryptBytes);
        }

        return null;
    }

    /**
     * Scaling happens only when both dimensions are non-zero; for example, (120, 0) decodes at
     * full size. A null decrypt result gives null.
     */
    public synchronized Bitmap getBitmapFromCache(String key, int thumbnailWidth, int thumbnailHeight) {
        File internalCacheFile = this.getInternalFile(key, true);
        if (internalCacheFile.exists()) {
            byte[] imageBytes = CipherUtil.getInstance().decryptFile(internalCacheFile.getAbsolutePath(), this.getContext());
            if (imageBytes == null)
                return null;

            if (thumbnailWidth != 0 && thumbnailHeight != 0) {
                return BaseImageUtil.scaleBitmap(thumbnailWidth, thumbnailHeight, imageBytes);
            } else {
                return BaseImageUtil.getBitmapFromBytes(imageBytes);
            }
        }

        return null;
    }

    @Override
    public void saveImageToCache(Bitmap bitmap, String filename) {
        byte[] imgBytes = BaseImageUtil.getByteArrayFromBitmap(bitmap, Bitmap.CompressFormat.JPEG);
        this.saveInternalFile(null, filename, imgBytes, true);
    }

    @Override
    public Bitmap getImageFromCache(String filename, int width, int height, boolean encrypted) {
        // FileValidator decides whether the name resolves to an allowed internal file. A null or
        // missing file, or any exception while reading or decoding, gives null instead of an
        // error.
        File file = FileValidator.INSTANCE.validateInternalFilePath(filename, this.context);
        if (file != null && file.exists()) {
            Uri uri = Uri.fromFile(file);
            try {
                return this.getBitmapFromUri(uri, width, height, encrypted);
            } catch (Exception e) {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Defaults to treating the content as encrypted.
     */
    public synchronized Bitmap getBitmapFromUri(Uri uri, int width, int height) throws IOException {
        return this.getBitmapFromUri(uri, width, height, true);
    }

    /**
     * Opens the Uri through the ContentResolver, so both the file: Uris built by getImageFromCache
     * and provider Uris work. The whole stream is buffered and, when encrypted is true, decrypted
     * in memory. The stream is closed before decoding, and scaling follows the same both-non-zero
     * rule as getBitmapFromCache.
     */
    public synchronized Bitmap getBitmapFromUri(Uri uri, int width, int height, boolean encrypted) throws IOException {
        byte[] imageBytes;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (encrypted) {
                imageBytes = CipherUtil.getInstance().decryptBytes(BaseFileCacheUtil.getBytes(inputStream), context);
            } else {
                imageBytes = BaseFileCacheUtil.getBytes(inputStream);
            }
        }

        if (imageBytes == null)
            return null;

        if (width != 0 && height != 0)
            return BaseImageUtil.scaleBitmap(width, height, imageBytes);
        else
            return BaseImageUtil.getBitmapFromBytes(imageBytes);
    }

    /**
     * The destination is sdCardPath + "/" + assetImageName. FileOutputStream does not create
     * parent folders, so a missing sdCardPath raises FileNotFoundException, which is caught and
     * logged like any other copy error.
     */
    public synchronized void copyImageFromAssetToSDCard(String assetImageName, String sdCardPath) {
        AssetManager assetManager = context.getAssets();
        File file = new File(sdCardPath + "/" + assetImageName);
        try (InputStream myInput = assetManager.open(assetImageName);
             OutputStream myOutput = new FileOutputStream(file)) {
            byte[] buffer = new byte[BYTE_BUFFER];
            int length;
            // read returns -1 only at end of stream, so ">= 0" keeps looping through any
            // zero-length reads.
            while ((length = myInput.read(buffer, 0, BYTE_BUFFER)) >= 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException io) {
            LogUtil.error(TAG, "Error copying the image to forms file path");
        }
    }

    public File getPublicDirectory() {
        return this.getInternalDirectory("public");
    }

    public File getInternalTempDirectory() {
        return this.getInternalDirectory("temp");
    }

    /**
     * mkdir creates only the final level, which is enough because the parent is the app's internal
     * files dir.
     */
    private File getInternalDirectory(String name) {

        File tempDirectory = new File(getInternalFilesDir(), name);
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir();
        }

        return tempDirectory;
    }

    private File getInternalFilesDir() {
        return getContext().getFilesDir();
    }

    @Override
    public File saveInternalFile(String path, String filename, byte[] bytes, boolean inTempDirectory) {
        if (TextValidator.isNullOrEmpty(filename))
            filename = this.generateFileName();

        File saveFile;
        if (inTempDirectory)
            saveFile = this.getInternalTempDirectory();
        else
            saveFile = this.getInternalFilesDir();

        if (!TextValidator.isNullOrEmpty(path)) {
            saveFile = FileValidator.INSTANCE.validateInternalFile(saveFile, path, context);
        }

        if (!saveFile.exists())
            saveFile.mkdirs();

        saveFile = FileValidator.INSTANCE.validateInternalFile(saveFile, filename, this.context);
        if (saveFile == null)
            return null;

        if (!saveFile.getParentFile().exists())
            saveFile.getParentFile().mkdirs();

        if (bytes == null)
            return saveFile;

        // FileOutputStream without append truncates, so an existing file of that name is fully
        // overwritten. A write failure becomes a RuntimeException rather than a null return.
        try (FileOutputStream out = new FileOutputStream(saveFile)){
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to create internal file", e);
        }
        return saveFile;
    }

    /**
     * Saves under a generated unique name in the internal temp folder.
     */
    public File saveInternalFile(byte[] bytes) {
        return this.saveInternalFile(null, null, bytes, true);
    }

    @Override
    public File getInternalFile(String filename, boolean inTempDirectory) {
        if (inTempDirectory)
            return new File(this.getInternalTempDirectory(), filename);
        else
            return new File(this.getInternalFilesDir(), filename);
    }

    public void copy(File source, File dest) throws IOException {
        // commons-io copyFile overwrites dest and creates its parent folders.
        FileUtils.copyFile(source, dest);
    }

    /**
     * Writes an unencrypted PNG under a random UUID name in the internal temp folder.
     */
    public File saveBitmapToFile(Bitmap bitmap) throws IOException {
        File file = this.getInternalFile(UUID.randomUUID().toString(), true);
        BaseFileCacheUtil.saveBitmapToFile(bitmap, file);
        return file;
    }

    @Override
    public File saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        File file = this.getInternalFile(UUID.randomUUID().toString(), true);

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(format, quality, fileOutputStream);
        fileOutputStream.close();

        return file;
    }

    public static void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // PNG is lossless, so Bitmap.compress ignores the quality value 0 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
        fileOutputStream.close();
    }

    /**
     * With no MIME type given, the MIME type is derived from fileExtension.
     */
    public void shareInternalFile(Activity activity, String filename, String fileExtension, String visibleFilename) {
        shareInternalFile(activity, filename, fileExtension, visibleFilename, null);
    }

    /**
     * Decrypts the temp-folder file into the public folder under a cleaned visible name and opens
     * it with ACTION_VIEW through a FileProviderUtil Uri. A missing extension is looked up from
     * the MIME type and a missing MIME type from the extension. For example, visibleFilename
     * "report" with "pdf" becomes "report.pdf", while "report.v2" already has a dot and is left
     * unchanged.
     */
    public void shareInternalFile(Activity activity, String filename, String fileExtension, String visibleFilename, String mimeType) {

        if (TextValidator.isNullOrEmpty(filename)) {
            Toast.makeText(activity, R.string.document_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextValidator.isNullOrEmpty(visibleFilename))
            visibleFilename = filename;

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (TextValidator.isNullOrEmpty(fileExtension) && TextValidator.isNotNullOrEmpty(mimeType)) {
            fileExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
        }

        if (TextValidator.isNullOrEmpty(mimeType) && TextValidator.isNotNullOrEmpty(fileExtension)) {
            mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
        }

        File tempFile = FileValidator.INSTANCE.validateInternalFile(this.getInternalTempDirectory(), filename, this.context);

        String fullFilename = visibleFilename;
        if (!visibleFilename.contains("."))
            fullFilename = visibleFilename + "." + fileExtension;

        // Now store the full byte collection in a temp file and send the user to it
        File outputFile = getPublicDirectory();
        outputFile = FileValidator.INSTANCE.validateInternalFile(outputFile, this.getSafeFileName(fullFilename), this.getContext());
        if (outputFile == null)
            return;

        String decryptedPath = outputFile.getAbsolutePath();

        // The viewer gets a decrypted copy in the public folder; the encrypted original stays in
        // the temp folder, and clear() later empties the public folder.
        CipherUtil.getInstance().decryptFile(tempFile.getAbsolutePath(), decryptedPath, null);

        Uri uri;
        Intent viewFileIntent = new Intent(Intent.ACTION_VIEW);
        try {
            uri = FileProviderUtil.provideFile(outputFile, activity);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }

        viewFileIntent.setDataAndType(uri, mimeType);
        // Without this grant the receiving app could not read the provider Uri.
        viewFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Request code 31 is also used by shareToEmail. If no app can handle the intent, the
            // user gets a toast and the error is logged.
            activity.startActivityForResult(viewFileIntent, 31);
        } catch (Exception ex) {
            String friendlyName = visibleFilename + "." + fileExtension;
            Toast.makeText(activity, activity.getString(R.string.no_app_available_for_file, friendlyName), Toast.LENGTH_SHORT).show();
            LogUtil.error(TAG, "Failed to show file.", ex);
        }
    }

    /**
     * With attachments, each named temp-folder file is decrypted into the public folder and sent
     * as a stream Uri through ACTION_SEND_MULTIPLE. With an empty list, ACTION_SENDTO with a
     * mailto: Uri is used instead. fileNames must not be null, since isEmpty is called on it.
     */
    public void shareToEmail(Activity activity, String toAddress, String subject, String body, List<String> fileNames) {
        Intent emailIntent = new Intent();
        emailIntent.setType("message/rfc822");

        if (StringUtil.isNotNullOrEmpty(toAddress)) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {toAddress});
        }

        if (!fileNames.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            CipherUtil cipherUtil = CipherUtil.getInstance();
            for (String fileName : fileNames) {
                File sourceFile = new File(this.getInternalTempDirectory(), fileName);

                // Now store the full byte collection in a temp file and send the user to it
                File outputFile = this.getPublicDirectory();

                // The source is read under the raw name, while the decrypted copy uses the cleaned
                // name; for example, "a:b.pdf" is copied to "ab.pdf".
                String visibleFileName = this.getSafeFileName(fileName);
                outputFile = new File(outputFile, visibleFileName);
                String destinationPath = outputFile.getAbsolutePath();

                cipherUtil.decryptFile(sourceFile.getAbsolutePath(), destinationPath, null);

                Uri uri;
                try {
                    uri = FileProviderUtil.provideFile(outputFile, activity);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException(e);
                }

                uris.add(uri);
            }

            emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            emailIntent.setAction(Intent.ACTION_SENDTO);
            // Intent.setData clears the type set earlier, so this branch matches on the mailto
            // scheme alone.
            emailIntent.setData(Uri.parse("mailto:"));
        }

        if (StringUtil.isNotNullOrEmpty(subject))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (StringUtil.isNotNullOrEmpty(body))
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        // Launching is posted to the main thread, so the method can be called from any thread. The
        // activity is checked when the post runs, because it may have gone away by then.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ViewUtil.isValidActivity(activity)) {
                return;
            }
            try {
                ActivityNavigator.INSTANCE.startActivityForResult(activity, emailIntent, 31, false, true);
            } catch (Exception ex) {
                Toast.makeText(activity, R.string.error_no_email, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds the character class [\|\\\?\*\<\"\:\>], escaping each character, and deletes every
     * match; for example, "a|b?.txt" becomes "ab.txt".
     */
    private String getSafeFileName(String fileName) {
        // Remove characters that are not valid in file names.
        char[] unsafeChars = {'|', '\\', '?', '*', '<', '\"', ':', '>'};
        StringBuilder regexBuilder = new StringBuilder();
        regexBuilder.append("[");
        for (int i = 0; i < unsafeChars.length; i++) {
            regexBuilder.append('\\').append(unsafeChars[i]);
        }
        regexBuilder.append("]");
        String regex = regexBuilder.toString();

        return fileName.replaceAll(regex, "");
    }

    /**
     * Measures the PNG size by writing a temporary file, reading its length and deleting it.
     */
    public long getBitmapFileSize(Bitmap bitmap) throws IOException {
        File file = this.saveBitmapToFile(bitmap);
        long fileSize = 0;
        if (file != null) {
            fileSize = file.length();
            FileUtils.deleteQuietly(file);
        }

        return fileSize;
    }

    /**
     * Combines the current milliseconds with a random string and retries until no file of that
     * name exists in the internal temp folder.
     */
    public String generateFileName() {
        String fileName;
        do {
            fileName = String.valueOf(System.currentTimeMillis()) + StringUtil.randomString();
        } while (this.isFileCreated(fileName));
        return fileName;
    }

    public File writeBitmapToCache(Bitmap bitmap) {
        byte[] byteArray = ImageConverter.INSTANCE.getByteArrayFromBitmap(bitmap);
        return writeBytesToCache(null, byteArray);
    }

    public File writeBitmapToCache(String fileName, Bitmap bitmap) {
        byte[] byteArray = ImageConverter.INSTANCE.getByteArrayFromBitmap(bitmap);
        return writeBytesToCache(fileName, byteArray);
    }

    public File writeBase64FileToCache(String fileName, String base64Data) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, before
        // anything is written.
        byte[] fileBytes = Base64.decode(base64Data, Base64.DEFAULT);
        return writeBytesToCache(fileName, fileBytes);
    }

    public File writeBase64FileToCache(String base64Data) {
        byte[] fileBytes = Base64.decode(base64Data, Base64.DEFAULT);

        return writeBytesToCache(null, fileBytes);
    }

    /**
     * Null bytes return null and create no file. Otherwise the bytes are encrypted and saved in
     * the internal temp folder, with a generated name when fileName is null.
     */
    private File writeBytesToCache(String fileName, byte[] fileBytes) {
        if (fileBytes == null)
            return null;

        fileBytes = CipherUtil.getInstance().encryptBytes(fileBytes, this.context);
        return this.saveInternalFile(null, fileName, fileBytes, true);
    }

    public File validateInternalFilePath(String filePath) {
        return FileValidator.INSTANCE.validateInternalFilePath(filePath, getContext());
    }

    /**
     * Reads in 1024-byte chunks until -1 and returns the whole content in memory. The stream is
     * not closed here; closing it is the caller's job.
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        int len;
        int size = BYTE_BUFFER;
        byte[] buf;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        buf = new byte[size];
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        buf = bos.toByteArray();

        return buf;
    }

    /**
     * When encrypted, the file stream is wrapped in a CipherOutputStream, and cipher setup
     * failures become a RuntimeException. The file is created or truncated before that wrapping,
     * so a setup failure can leave an empty file behind.
     */
    public static void saveImageToFile(File file, Bitmap bitmap, int quality, boolean encrypted, Bitmap.CompressFormat compressFormat) throws FileNotFoundException {
        OutputStream outputStream = new FileOutputStream(file);
        if (encrypted) {
            try {
                Cipher cipher = CipherUtil.getInstance().getCipher(Collect.getInstance().getApplicationContext(), true);
                outputStream = new CipherOutputStream(outputStream, cipher);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }

        bitmap.compress(compressFormat, quality, outputStream);
        try {
            outputStream.flush();
            // Closing a CipherOutputStream writes the cipher's final block, so the file is
            // complete only after close. Errors here are logged, not thrown.
            outputStream.close();
        } catch (Exception ex) {
            LogUtil.error("BaseFileCacheUtil", "Error saving image to file.", ex);
        }
    }

    @Override
    public void saveBitmapToFile(Bitmap bitmap, File filePath, Bitmap.CompressFormat format, int quality) throws IOException  {
        OutputStream outputStream = new FileOutputStream(filePath);
        bitmap.compress(format, quality, outputStream);
        outputStream.close();
    }
}

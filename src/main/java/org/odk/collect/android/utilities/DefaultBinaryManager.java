package org.odk.collect.android.utilities;

import java.io.File;

/**
 * Finds the default media files shipped with a form ("defaults" folder) that answers name.
 */
public final class DefaultBinaryManager {

    private DefaultBinaryManager() {
    }

    /**
     * The name of the file in the folder that the answer names: the answer itself when such a
     * file exists, otherwise a file whose name without extension is the answer (e.g. "logo" finds
     * "logo.png"). Null when there is none.
     */
    public static String getFileName(String answer, File folder) {
        String name = new File(answer).getName();
        if (new File(folder, name).isFile()) {
            return name;
        }

        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }

        for (File file : files) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            if (file.isFile() && dot > 0 && fileName.substring(0, dot).equals(name)) {
                return fileName;
            }
        }
        return null;
    }
}

/*
 * Reads a whole file from the app's private files folder as UTF-8 text.
 */
package br.com.peldafen.bibliasagrada.almeida.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /**
     * The text of a file in the app's files folder, or null when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        try {
            // Loads the full content into memory in one step.
            return new String(Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath()),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives null instead of an exception.
            return null;
        }
    }
}

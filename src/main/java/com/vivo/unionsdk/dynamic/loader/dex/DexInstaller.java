/*
 * Checks a downloaded client file against its recorded MD5 and builds a class loader over that
 * file. verify hashes the file through md5 and compares the hex text ignoring case.
 * createClassLoader points a SharedClassLoader at the file and gives it a private app directory.
 */
package com.vivo.unionsdk.dynamic.loader.dex;

import android.content.Context;

import com.vivo.unionsdk.dynamic.loader.SharedClassLoader;
import com.vivo.unionsdk.dynamic.update.ClientDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DexInstaller
{
    public static boolean verify(Context context, ClientDescriptor descriptor) throws IOException
    {
        File file = new File(descriptor.file);
        // A missing file fails without being read, and a null recorded md5 also fails, because
        // equalsIgnoreCase(null) is false.
        return file.exists() && md5(file).equalsIgnoreCase(descriptor.md5);
    }

    public static String md5(File file) throws IOException
    {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
            // loop stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The %02x format keeps leading zeros and prints a Byte as unsigned, so 0x0a
                // becomes "0a" and (byte) -1 becomes "ff". The digest is 16 bytes, so the result
                // is always 32 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Classes the dex does not hold come from the SDK's own loader.
     */
    public static ClassLoader createClassLoader(Context context, ClientDescriptor descriptor)
    {
        // The parent is the system class loader's parent, not the app loader that loaded this
        // class, so app classes are not found through the parent.
        SharedClassLoader loader = new SharedClassLoader(descriptor.file,
                context.getDir("unionsdk_dex", Context.MODE_PRIVATE).getAbsolutePath(), null,
                ClassLoader.getSystemClassLoader().getParent());
        loader.setFallbackLoader(DexInstaller.class.getClassLoader());
        return loader;
    }
}

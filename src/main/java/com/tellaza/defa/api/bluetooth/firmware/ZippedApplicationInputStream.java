/*
 * Reads a firmware ZIP fully into memory at construction, keeping the bytes of application.bin and
 * application.dat, then serves the bin bytes through read(byte[]) while available() reports how
 * many remain. The underlying ZIP stream is closed before the constructor returns, so later reads
 * come only from the stored array.
 */
package com.tellaza.defa.api.bluetooth.firmware;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZippedApplicationInputStream extends ZipInputStream {

    /**
     * Position in applicationBytes; read advances it, and available subtracts it from
     * applicationSize.
     */
    public int bytesRead;

    public int applicationSize;

    public byte[] applicationBytes;

    public byte[] applicationInitBytes;

    /**
     * This is a wrapper class for automatic extraction of the BIN and its INIT ZIP.
     *
     * @param stream the source stream.
     * @throws IOException if the ZIP cannot be read or contains no application
     */
    public ZippedApplicationInputStream(InputStream stream) throws IOException {
        super(stream);
        try {
            parseZip();
            if (applicationBytes == null || applicationBytes.length <= 0) {
                throw new IOException("The ZIP file must contain an Application");
            }
        } finally {
            // Calls the parent close directly, bypassing the override so the parsed arrays are
            // kept; it runs even when parsing fails or no application was found.
            super.close();
        }
    }

    @Override
    public final int available() {
        return applicationSize - this.bytesRead;
    }

    @Override
    public final void close() throws IOException {
        applicationBytes = null;
        applicationInitBytes = null;
        applicationSize = 0;
        this.bytesRead = 0;
        super.close();
    }

    public final void parseZip() throws IOException {
        byte[] buf = new byte[1024];
        while (true) {
            ZipEntry zipentry = getNextEntry();
            if (zipentry == null) {
                return;
            }
            String fn = zipentry.getName();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                // The three-argument read is ZipInputStream's own, returning this entry's data and
                // -1 at its end; only the single-array read is overridden.
                int count = read(buf, 0, 1024);
                if (count == -1) {
                    break;
                }
                baos.write(buf, 0, count);
            }
            baos.flush();
            byte[] binblob = baos.toByteArray();
            // Names are matched exactly, so a file inside a folder is not taken; a later entry
            // with the same name replaces the earlier one.
            if (fn.equals("application.bin")) {
                applicationBytes = binblob;
                applicationSize = binblob.length;
                Log.d("com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream", " Bin file [" + fn + "] and size of: " + binblob.length);
            } else if (fn.equals("application.dat")) {
                applicationInitBytes = binblob;
                Log.d("com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream", " init file [" + fn + "] and size of: " + binblob.length);
            } else {
                Log.e("com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream", " unknown filename [" + fn + "] file not parced");
            }
        }
    }

    @Override
    public final int read(byte[] buffer) {
        // Copies up to buffer.length of the remaining bytes: with 100 left and a 64-byte buffer it
        // returns 64, then 36, then 0 once everything has been served.
        int size = Math.min(buffer.length, this.applicationBytes.length - this.bytesRead);
        System.arraycopy(this.applicationBytes, this.bytesRead, buffer, 0, size);
        this.bytesRead += size;
        return size;
    }
}

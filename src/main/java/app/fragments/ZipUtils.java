/*
 * Extracts zip archives into a folder, tests whether a file opens as a zip, and packs a folder
 * tree into a new archive. Extraction compares canonical paths to keep every entry inside the
 * destination and reports any failure as ArchiveException. Packing lets IOException pass through
 * unchanged. Both directions stream data through the one shared copy helper.
 */
package app.fragments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.archive.ArchiveException;

public final class ZipUtils {

    private ZipUtils() {
    }

    public static void unzip(File zipFile, File destDir) throws ArchiveException {
        // Keeps the archive after extraction.
        unzip(zipFile, destDir, false);
    }

    /**
     * Extracts every entry of zipFile under destDir (folders are made as needed). With deleteZip
     * the archive is deleted once all entries are out.
     */
    public static void unzip(File zipFile, File destDir, boolean deleteZip) throws ArchiveException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // Canonical paths resolve ".." and links, so the check below compares real locations.
            String destPath = destDir.getCanonicalPath();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                String outPath = out.getCanonicalPath();
                // The separator is appended so that a sibling such as /data/outX does not pass for
                // /data/out. An entry like "../x" resolves outside the folder and aborts the whole
                // extraction; files already written stay in place.
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives need not contain separate folder entries, so each file's parent folder
                // is made here.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        } catch (IOException e) {
            // Every I/O failure, including the outside-folder case, becomes one ArchiveException
            // that names the archive.
            throw new ArchiveException("unzip failed: " + zipFile, e);
        }
        // This is reached only after extraction succeeds, since any exception leaves the method
        // first. The archive is already closed by then, and a failed delete is ignored.
        if (deleteZip) {
            zipFile.delete();
        }
    }

    /** Whether the file opens as a zip archive. */
    public static boolean isValidZip(File file) {
        // Only opening the archive is tried; the entry data is not read.
        try (ZipFile zip = new ZipFile(file)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Packs the folder at srcPath (its files and sub-folders, relative names) into zipPath. */
    public static void zip(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            addToZip(zos, src, "");
        }
    }

    private static void addToZip(ZipOutputStream zos, File file, String prefix) throws IOException {
        File[] children = file.listFiles();
        // listFiles is null when the path is not a folder, so such a source produces an empty
        // archive.
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                // Folder entries get a trailing slash, which marks them as folders and keeps empty
                // folders. Their contents follow under that prefix, for example sub/a.txt.
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                addToZip(zos, child, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(child)) {
                    copy(in, zos);
                }
                zos.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}

/*
 * Packs a directory tree into a zip file, and extracts a zip read from a URL into a directory.
 * compressDirectory hands its open stream to the recursive compress, which names each file by its
 * path below the root with "/" separators; uncompress refuses any entry whose canonical path
 * leaves the target directory.
 */
package com.installshield.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of directories.
 */
public class ZipUtils {

	private ZipUtils() {
	}

	/**
	 * Writes the files below a directory into a new zip file, by their paths
	 * relative to the directory.
	 */
	public static void compressDirectory(String zipFile, String dir) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			compress(out, new File(dir), "");
		}
		finally {
			out.close();
		}
	}

	private static void compress(ZipOutputStream out, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Directories get no entry of their own, so an empty directory is not written;
				// only their files appear, under the longer prefix.
				compress(out, files[i], prefix + files[i].getName() + "/");
			}
			else {
				out.putNextEntry(new ZipEntry(prefix + files[i].getName()));
				InputStream in = new FileInputStream(files[i]);
				try {
					FileUtils.copy(in, out);
				}
				finally {
					in.close();
				}
			}
		}
	}

	/**
	 * Extracts the zip at the URL into a directory.
	 */
	public static void uncompress(String dir, URL zip) throws IOException {
		ZipInputStream in = new ZipInputStream(zip.openStream());
		try {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File file = new File(dir, entry.getName());
				// The appended separator keeps a sibling like /tmp/outside from passing as inside
				// /tmp/out; an entry "../x" resolves to /tmp/x and is refused.
				if (!file.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator)) {
					throw new IOException("entry outside the directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				}
				else {
					// An entry may come without entries for its directories, so its parents are
					// made here.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						FileUtils.copy(in, out);
					}
					finally {
						out.close();
					}
				}
			}
		}
		finally {
			in.close();
		}
	}
}

/*
 * One static method walks the archive's entries in order and writes each one under the normalized
 * target directory. A refused entry or an I/O error stops the walk and returns false, and files
 * already written stay in place.
 */
package com.renvavex.hydrogenv2.algorithm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unpacks a zip (or jar) file into a directory.
 */
public final class ZipExtractor {

	private static final Logger logger = LoggerFactory.getLogger(ZipExtractor.class);

	private ZipExtractor() {
	}

	/**
	 * Extracts every entry of the archive under destDir, creating directories as needed and
	 * replacing files that exist. Entries that would land outside destDir are refused. Answers
	 * false, after logging, when the archive cannot be read or a file cannot be written.
	 */
	public static boolean extract(String zipPath, String destDir) {
		// Normalizing to an absolute path lets the later startsWith check compare like with like.
		Path target = new File(destDir).toPath().toAbsolutePath().normalize();
		try (ZipFile zip = new ZipFile(zipPath)) {
			Files.createDirectories(target);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// An entry named "../x" resolves outside target and fails the check below. An
				// absolute entry name replaces target entirely when it is resolved, so it fails
				// too.
				Path out = target.resolve(entry.getName()).normalize();
				if (!out.startsWith(target)) {
					logger.error("Zip entry {} points outside {}", entry.getName(), target);
					return false;
				}
				if (entry.isDirectory()) {
					Files.createDirectories(out);
				} else {
					// A file entry may come before its directory entry, or have no directory entry
					// at all, so its parent directory is created first.
					Files.createDirectories(out.getParent());
					try (InputStream in = zip.getInputStream(entry)) {
						Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			return true;
		} catch (IOException e) {
			logger.error("Extracting {} to {} failed", zipPath, destDir, e);
			return false;
		}
	}
}

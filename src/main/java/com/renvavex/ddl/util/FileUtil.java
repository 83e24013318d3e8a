/*
 * Picks one file with a given suffix from a directory, creating the directory first when it is
 * absent, and chooses among the matches by sorting them on their last-modified time through
 * TimedFile.
 */
package com.renvavex.ddl.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.renvavex.ddl.vo.TimedFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;

@ApiMarker
public class FileUtil {
	public static File getSuffixFile(File path, String suffix) throws IOException {
		if (!path.exists()) {
			path.mkdirs();
		}
		// A null directory filter limits the listing to the top level, so subdirectories are not
		// searched.
		Collection<File> files = FileUtils.listFiles(path, new SuffixFileFilter(suffix), null);
		if (files != null && !files.isEmpty()) {
			List<TimedFile> ltf = new ArrayList<>();
			for (File f : files) {
				Path p = Paths.get(f.getAbsolutePath());
				BasicFileAttributes attrs = Files.readAttributes(p, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);

				FileTime ftm = attrs.lastModifiedTime();
				ltf.add(new TimedFile(ftm.toMillis(), f));
			}
			// Which match wins depends on TimedFile's natural order, since element 0 after sorting
			// is the one returned.
			Collections.sort(ltf);
			return ltf.get(0).getFile();
		} else {
			return null;
		}
	}

}

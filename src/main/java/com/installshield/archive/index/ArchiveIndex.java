package com.installshield.archive.index;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The archive index: resource <code>index</code> under
 * <code>&lt;resId&gt;/</code> of a wizard home.
 * <p>
 * It is UTF-8 text, one resource per line (blank lines are skipped); the
 * resource index counts the resource lines from 0. Each line has
 * seven fields separated by a tab, an empty field being an empty string:
 * <pre>
 * type fileName md5Name source startMedia endMedia duplicate
 * </pre>
 * <ul>
 * <li>type: 0 normal (at <code>&lt;resId&gt;/&lt;fileName&gt;</code> in the
 * media archive), 1 indexed (gzip-compressed, at
 * <code>&lt;resId&gt;/md5/&lt;md5Name&gt;</code> in the media archive),
 * 2 external (file <code>&lt;source&gt;/&lt;fileName&gt;</code> in the
 * external resource location);</li>
 * <li>startMedia, endMedia: numbers (from 1) of the first and last media
 * holding the resource. A resource spanning media has one segment on each
 * media from startMedia to endMedia, stored under the same name; the
 * resource is the concatenation of the segments in media order, so no
 * offsets or lengths are needed;</li>
 * <li>duplicate: 1 if the resource is a duplicate (it is copied to a
 * temporary file before use), else 0.</li>
 * </ul>
 * For example (\t standing for a tab), a normal resource spanning media 1
 * and 2: <code>0\tlib/setup.jar\t\t\t1\t2\t0</code>.
 */

public class ArchiveIndex {
	/**
	 * Reads the index at the URL.
	 */

	public static ArchiveIndexReader getReader( URL url ) throws IOException {
		InputStream in = url.openStream();
		try {
			return new ArchiveIndexReader( in );
		}
		finally {
			in.close();
		}
	}
}

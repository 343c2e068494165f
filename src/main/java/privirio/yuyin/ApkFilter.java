/*
 * Accepts a file only when its name ends in ".apk", for use when listing a directory's files.
 */
package privirio.yuyin;

import java.io.File;
import java.io.FilenameFilter;

//文件过滤器，选出文件夹里面的apk文件
class ApkFilter implements FilenameFilter{
	
	public boolean accept(File dir, String filename) {
		return (filename.endsWith(".apk"));
	}
}

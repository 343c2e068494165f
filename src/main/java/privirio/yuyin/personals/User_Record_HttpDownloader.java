/*
 * Small HTTP helpers for fetching a voice file or a text page. download reads a URL as text.
 * downFile skips names that already exist, otherwise streams the URL into a file through
 * User_Record_FileUtils and returns -1, 0 or 1. getInputStreamFromURL opens the connection and
 * returns null on failure. Every call replaces the shared url field.
 */
package privirio.yuyin.personals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载语音文件
 */
public class User_Record_HttpDownloader {
	private URL url = null;

	/*
	 * 下载text文件的方法
	 */
	public String download(String urlStr){
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try{
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			while((line = buffer.readLine()) != null){
				// Lines are joined with no separator; for example, "a\nb" becomes "ab".
				sb.append(line);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// On failure, whatever was read so far is returned, which may be an empty string.
		return sb.toString();
	}
	
	/**
	 * 下载文件方法
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return -1:下载失败，0：下载成功，1：文件已存在
	 */
	public int downFile(String urlStr,String path,String fileName)
	{
		InputStream inputStream = null;
		try
		{
			User_Record_FileUtils fileUtils = new User_Record_FileUtils();
			// path and fileName are joined with nothing in between, so a non-empty path must end
			// with a separator.
			if (fileUtils.isFileExist(path + fileName))
			{
				return 1;
			}
			else
			{
				// May return null; if write2SDFromInput then returns no file, the result is -1.
				inputStream = getInputStreamFromURL(urlStr);
				File resultFile = fileUtils
						.write2SDFromInput(path, fileName, inputStream);
				if (resultFile == null)
				{
					return -1;
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}

		finally
		{
			try
			{
				// Runs on every path, including the early return of 1, where the stream was never
				// opened and is still null.
				if (inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Reached only when the file did not exist and the write returned a file.
		return 0;

	}

	/**
	 * 根据URL获得输入流
	 * 
	 * @param urlStr
	 * @return 输入流，失败时为null
	 */
	public InputStream getInputStreamFromURL(String urlStr)
	{
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try
		{
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Null when the URL is malformed or the connection fails; both errors are only logged.
		return inputStream;

	}
	
}

/*
 * Static helpers for Android file work: reading and writing text and bytes on local paths, app
 * assets, raw resources, shared external storage and MediaStore entries, plus path-string parsing,
 * size formatting, gzip, zip extraction and folder deletion. Many methods catch their own
 * exceptions and signal failure through a null, empty string or false result, while copyStream,
 * copyChars, unzip and queryDisplayName let exceptions reach the caller. Building blocks are
 * shared: prepareFile clears and recreates targets for saveBitmap and writeBytesToFile, readStream
 * backs readFileAsString, and readTextWithBom backs readFileText. findOrCreateMediaUri and
 * queryDisplayName back the MediaStore read and write paths. String constants used as keys, modes
 * and names are obtained from StringDecoder.decode at run time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {

	/**
	 * Inserted between the external storage root, a decoded folder name and the file name when
	 * writeExternalFile and readExternalText build their paths.
	 */
	public static final String pathSegment = StringDecoder.decode("");
	
	public static final String sharedValue = StringDecoder.decode("");
	
	/**
	 * The single value that isNotExcluded rejects.
	 */
	private static String excludedValue = StringDecoder.decode("");
	
	/** 列出目录下的文件路径；目录不存在时返回null */
	public static ArrayList<String> listFilePaths(String dirPath)
	{
		long startTime = System.currentTimeMillis();
		
		ArrayList<String> ret = new ArrayList<>();
		try {
			File dir = new File(dirPath);
			// A missing path and a path naming a plain file both return null rather than an empty
			// list, so callers must check for null.
			if (!dir.exists() || !dir.isDirectory()) {
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return null;
			}
			// Only direct children that are regular files are collected, so the scan is not
			// recursive, and File.listFiles gives no ordering guarantee. If listing yields null,
			// the resulting exception is caught below and the still-empty list is returned.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					ret.add(files[i].getAbsolutePath());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	public static boolean assetExists(Context context, String node){
		long startTime = System.currentTimeMillis();
		
		// Probes for an asset by opening it. AssetManager.open throws for a missing name, which
		// leaves exists false. The stream is opened only for the test and is closed in finally.
		boolean exists = false;
		InputStream input=null;

		try
		{
			AssetManager asset = context.getAssets();
			if(asset!=null)
				input = asset.open(node );
		   exists = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(input!=null)
				try
				{
					input.close();
				}
				catch (Exception e)
				{
					
					e.printStackTrace();
				}
		
		}

		// The probed node name is logged on every call, whether it was found or not.
		Log.i(
		StringDecoder.decode("")
		,StringDecoder.decode("") + node);
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return exists;
	}
	
	
	public static Uri findOrCreateMediaUri(Context context, String fileName)
	{
		long startTime = System.currentTimeMillis();
		
		// Looks the name up in the MediaStore Files collection and returns the content URI of the
		// first matching row. With no match it inserts a new row and returns the URI of the
		// inserted row, so calling it for a missing name creates an entry as a side effect.
		ContentResolver contentResolver=context.getContentResolver();
		// The API level chooses the volume argument for the collection URI and for the id-based
		// URI built below.
		int p=android.os.Build.VERSION.SDK_INT;
		Uri uri = (p>=android.os.Build.VERSION_CODES.Q)? MediaStore.Files.getContentUri(StringDecoder.decode("")) : MediaStore.Files.getContentUri(StringDecoder.decode(""));
		Cursor cursor = null;
		
		try {
			// Query for the file in MediaStore
			String[] projection = {
					StringDecoder.decode(""),
					StringDecoder.decode("")
			};
			// The selection takes one placeholder bound to fileName, so the name travels as an
			// argument instead of being pasted into the query text.
			String selection = StringDecoder.decode("");
			String[] selectionArgs = new String[] { fileName };
	
			cursor = contentResolver.query(uri, projection, selection, selectionArgs,
					null);
				// When several entries share the name, only the first row returned is used.
				if (cursor != null && cursor.moveToFirst()) {
				long fileId = cursor.getLong( cursor.getColumnIndex(StringDecoder.decode("")));
				if (p>=android.os.Build.VERSION_CODES.Q) {
					return MediaStore.Files.getContentUri(StringDecoder.decode(""), fileId);
				} else {
					return MediaStore.Files.getContentUri(StringDecoder.decode(""), fileId);
				}
			} else {
				// file not found, create new
				ContentValues values = new ContentValues();
				values.put(StringDecoder.decode(""), fileName);
				values.put(StringDecoder.decode(""),
						StringDecoder.decode(""));
				
				if (p>=android.os.Build.VERSION_CODES.Q) {
					values.put(StringDecoder.decode(""),
							Environment.DIRECTORY_DOCUMENTS + File.separator+StringDecoder.decode(""));
				} else {
					values.put(StringDecoder.decode(""),
							Environment.DIRECTORY_DOCUMENTS + File.separator+StringDecoder.decode(""));
				}
	
				// insert can itself return null, and callers treat null as failure.
				uri = contentResolver.insert(uri, values);
				return uri;
			}
		} catch (Exception e) {
			// Any failure, such as a denied query or insert, falls through to the null return
			// after the cursor has been closed.
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
		}
		return null;
	}
	
	
	
	private static boolean writeStorageFile(Context context, String fileName, String text,
			boolean append, String endline)
	{
		long startTime = System.currentTimeMillis();
		
		// Writes text into the MediaStore entry for fileName, creating the entry first if needed,
		// and returns false when no URI can be obtained.
		Uri uri = findOrCreateMediaUri(context, fileName);
		if(uri==null) {
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
		}
		
		
		if(AppLogger.isEnabled())
		AppLogger.info(StringDecoder.decode(""),StringDecoder.decode("")
				+queryDisplayName(context,uri)+StringDecoder.decode("")+uri.toString());
		
		FileChannel channel = null;
		OutputStream stream =null;
		boolean ret = false;
		
		try {
		if(append){
		 
			// Append mode opens with one decoded mode string and adds endline after the text, so
			// each appended record carries its own separator. For example, text "a" with endline
			// "\n" writes "a\n".
			stream = context.getContentResolver().
					openOutputStream(uri,StringDecoder.decode(""));
			
			text+=endline;
		}
		else{
		 stream = context.getContentResolver().
				openOutputStream(uri,StringDecoder.decode(""));
		}
		
		if(stream!=null){
			// The stream is cast to FileOutputStream to reach its channel, and the bytes are
			// written through that channel.
			channel = ((java.io.FileOutputStream)stream).
					getChannel();
			// In overwrite mode the channel is first truncated to zero, so a shorter new text
			// leaves no tail of older, longer content.
			if(!append)
			   channel.truncate(0);
			
			// getBytes encodes with the platform default charset.
			channel.write(java.nio.ByteBuffer.wrap( text.
					getBytes()));
			// ret becomes true only after the channel write returns, and an IOException leaves it
			// false.
			ret = true;
		}

		
		
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Stream and channel are closed in separate try blocks, so a failure closing one does
			// not skip the other.
			try {
				if(stream!=null)
					stream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if(channel!=null)
					channel.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
		}
		
		return ret;
	}
	
	
	private static boolean writeExternalFile(Context context, String fileName, String text,
			boolean append, String endline)
	{
		long startTime = System.currentTimeMillis();
		
		// The target is the external root, pathSegment, a decoded folder name, pathSegment and
		// fileName, which is the same layout readExternalText reads from.
		String rootdir = Environment.getExternalStorageDirectory().getPath();
		String dirpath = rootdir + pathSegment + StringDecoder.decode("") + pathSegment+fileName;
		
		FileWriter writer = null;
		boolean ret = false;
		
		try {
			
			File file = new File(dirpath);
			
			// Missing parent folders are created first. The mkdirs result is ignored, so a folder
			// that cannot be made shows up as an IOException from FileWriter, caught below.
			File parent = file.getParentFile();
			if(parent!=null&& !parent.exists() )
				parent.mkdirs();
			
			// With append true, FileWriter adds to the end of the file. Otherwise it replaces the
			// file's content.
			writer = new FileWriter(file,append); 
			
			// endline is added only in append mode, as in writeStorageFile.
			if(append)
				text+=endline;
			writer.write(text);
			ret = true;
			
			// The log line includes the full text that was written.
			AppLogger.info(StringDecoder.decode(""),StringDecoder.decode("")+dirpath+StringDecoder.decode("")+text);
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(writer!=null)
			try {
				writer.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
		}
		return ret;
	}
	
	
	public static StorageStats getStorageStats()
	{
		long startTime = System.currentTimeMillis();
		
		StorageStats ret=null; 
		// Stats are computed only when the external storage state equals a decoded value.
		// Otherwise null is returned.
		if(Environment.getExternalStorageState().equals(StringDecoder.decode("")))
		{
			File internal_dir = Environment.getExternalStorageDirectory();
			
			try {
				// StatFs throws IllegalArgumentException for an unusable path, which is caught and
				// leaves ret null.
				StatFs internal_stat = new StatFs(internal_dir.getPath());
				
				long internal_block_count = internal_stat.getBlockCount();
				long internal_block_size = internal_stat.getBlockSize();
				long internal_block_available_count = internal_stat.getAvailableBlocks();
				internal_stat.getFreeBlocks();
				
								
				ret=new StorageStats();
				// Both factors are long, so the product does not overflow an int for large
				// volumes. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
				ret.totalBytes = internal_block_count*internal_block_size;				
				// freeBytes counts the blocks available to the app, not the raw free block count.
				ret.freeBytes = internal_block_available_count*internal_block_size;
				
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	
	/**
	 * Plain holder for the two byte totals from getStorageStats. A null result there means no
	 * stats at all, not zero bytes.
	 */
	public static class StorageStats
	{
		/**
		 * Capacity of the external storage volume in bytes.
		 */
		public long totalBytes;
		
		/**
		 * 可用字节数
		 */
		public long freeBytes;
	}
	
	
	public static long getFileSize(File file)
	{
		long startTime = System.currentTimeMillis();
		
		// Delegates without a filter, so it returns a single file's length or the sum of every
		// file below a folder.
		long ret= getTotalSize(file,null);
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	
	public static long getTotalSize(File file,FilenameFilter filter)
	{
		long startTime = System.currentTimeMillis();
		
		long ret = 0;
		// A null or missing file counts as 0, and a plain file contributes its own length.
		if (file != null && file.exists())
			if (!file.isDirectory() )
			{
				ret += file.length();
			}
			else if(filter==null)
			{
				File[] children = file.listFiles();
				// listFiles returns null on an I/O error or denied access, and that case adds
				// nothing.
				if(children!=null)
				for (File subfile : children)
				{
					ret += getFileSize(subfile);
				}
			}
			else
			{
				// The filter applies only at this top level, because each accepted child is summed
				// through getFileSize, which recurses without a filter. For example, with a filter
				// accepting only "logs", a top-level logs folder is summed in full, including
				// files the filter would reject.
				File[] children = file.listFiles(filter);
				if(children!=null)
				for (File subfile : children)
				{
					ret += getFileSize(subfile);
				}
			}
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
		
		
	}
	
	public static boolean copyChars2File(File src, File dest) {
		long startTime = System.currentTimeMillis();
		
		boolean ret=false;
		InputStream inputStream;
		// Copies src byte for byte through writeStreamToFile, which deletes any existing dest
		// first. The input is closed here because writeStreamToFile leaves the stream open. A
		// missing source returns false, and any IOException is swallowed.
		try {
			inputStream = new FileInputStream(src);
			
			try{
			  ret = writeStreamToFile(inputStream, dest);
			}
			finally{
				inputStream.close();
			}
		} catch (IOException e) {
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	
	public static boolean writeStreamToFile(InputStream stream, File destFile) {
		long startTime = System.currentTimeMillis();
		try {
			// delete file if exists
			if (destFile.exists())
				destFile.delete();

			// The caller's stream is never closed here and stays owned by the caller.
			FileOutputStream fos = new FileOutputStream(destFile);
			try {
				int read = 0;
				// Copies in 4 KiB chunks until read reports the end of the stream with -1.
				byte[] bytes = new byte[1024*4];
				while ((read = stream.read(bytes)) >= 0) 
				{
					fos.write(bytes, 0, read);
				}
			} finally {
				// flush followed by getFD().sync() asks the OS to push the bytes to the storage
				// device before the file is closed. A sync failure is ignored.
				fos.flush();
				try {
					fos.getFD().sync();
				} catch (IOException e) {
				}
				fos.close();
			}
		} catch (IOException e) {
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return true;
	}
	
	/** 复制字节流，返回复制的字节数 */
	public static int copyStream(InputStream input, OutputStream output)
			throws IOException {
		long startTime = System.currentTimeMillis();
		
		// Neither stream is flushed or closed, because the caller owns both. count is an int, so
		// it can report at most Integer.MAX_VALUE bytes.
		final byte[] buffer = new byte[1024*4];
		int n = 0, count = 0;

		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return count;
	}
	
	private static int copyChars(Reader reader, Writer writer)
			throws IOException {
		long startTime = System.currentTimeMillis();
		
		// Same loop as copyStream, but on chars: the array named len holds 4096 chars, and l is
		// the count returned by each read.
		final char[] len = new char[1024*4];
		int l = 0, count = 0;

		while (-1 != (l = reader.read(len ))) {
			writer.write(len, 0,     l);
			count += 	   l;
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return count;
	}
	
	public static String readStream(InputStream stream, String charsetName) {
		long startTime = System.currentTimeMillis();
		
		String ret=null;
		
		StringWriter writer =null;
		InputStreamReader reader= null;
		
		try {
			// A StringWriter holds its text in memory, so only the reader needs closing.
			writer = new StringWriter();
			
			// An unknown charset name makes InputStreamReader throw, which is caught below, and
			// the method then returns null. Closing reader also closes the caller's stream.
			reader = new InputStreamReader(stream, charsetName);
			copyChars(reader, writer);
			
			ret= writer.toString();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	public static void writeFileAsync(final String filePath,final String text)
	{
		long startTime = System.currentTimeMillis();
		
		// Queues the write on TaskRunner and returns at once. The file is always written in append
		// mode, and any error is only printed on the worker.
		TaskRunner.getInstance().execute( 
				new Runnable(){

					@Override
					public void run() {
						long startTime = System.currentTimeMillis();
						
						writeText(filePath, text,true);
						
						if(System.currentTimeMillis() - startTime > 1750412825686L) System.out.println(System.currentTimeMillis() - startTime + "");
					}});
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
	}
	
	public static void appendText(String filePath,String text)
	{
		long startTime = System.currentTimeMillis();
		
		// Synchronous counterpart of writeFileAsync.
		FileUtils2.writeText(filePath, text,true);
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
	}
	
	
	public static void writeText(String filePath,String text,boolean append)
	{
		long startTime = System.currentTimeMillis();
		
		 
		try {

			// Creates missing parent folders and the file itself before writing. FileWriter uses
			// the platform default charset, and append chooses between adding to the existing
			// content and replacing it.
			File file = new File(filePath);
			File parent = file.getParentFile();
			if (parent != null)
				parent.mkdirs();
			if (!file.exists())
				file.createNewFile();
			FileWriter fw = new FileWriter(filePath, append);
			fw.write(text);
			fw.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
	}
	
	public static String removeExtension(String fileName) {
		long startTime = System.currentTimeMillis();
		
		String ret=fileName;
		if (fileName !=null  &&  fileName.length() > 0) {
			// Cuts at the last dot, so only the final extension is removed: "a.tar.gz" becomes
			// "a.tar", ".bashrc" becomes "" and "a." becomes "a". A null, empty or dotless name is
			// returned unchanged.
			int lastDotIndex = fileName.lastIndexOf('.');         
			if ((lastDotIndex >-1) && (lastDotIndex < (fileName.length())))
			ret= fileName.substring(0, lastDotIndex);
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	
	public static String getExtensionIfPresent(String fileName) {
		long startTime = System.currentTimeMillis();
		
		String ret=fileName;
		if (fileName !=null  &&  fileName.length() > 0) {
			// Returns the text after the last dot, but falls back to the whole input when there is
			// no dot or the dot is the last character. For example, "a.txt" gives "txt", while
			// "readme" and "a." come back unchanged.
			int lastDotIndex = fileName.lastIndexOf('.');         
			if ((lastDotIndex >-1) && (lastDotIndex < (fileName.length() - 1)))
			ret= fileName.substring(lastDotIndex+1);
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	

	public static String getFileName(String pathandname) {

		long startTime = System.currentTimeMillis();
		
		String ret="";
		// Only '/' counts as a separator. A path without one, such as "a.txt", yields an empty
		// string rather than the name, and a null path throws NullPointerException.
		int start = pathandname.lastIndexOf('/');
		if (start != -1) {
			ret= pathandname.substring(start + 1);
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	/** 取最后一个 '/' 之前的部分；没有 '/' 时返回空串 */
	public static String getParentPath(String pathandname) {
		long startTime = System.currentTimeMillis();
		
		String ret="";
		int end = pathandname.lastIndexOf('/');
		if (end != -1) {
			// For example, "/sdcard/a/b.txt" gives "/sdcard/a", and "/b.txt" gives "" because its
			// slash is at index 0.
			ret= pathandname.substring(0, end);
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	
	public static String getFileExtension(String pathandname) {
		long startTime = System.currentTimeMillis();
		
		String ret="";
		// The last dot is searched in the whole string, not just the name part: "/dir.v1/file"
		// gives "v1/file", and "a." gives "".
		int start = pathandname.lastIndexOf('.');
		if (start != -1) {
			ret= pathandname.substring(start + 1, pathandname.length());
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	/** 取最后一个 '.' 之前的部分；没有 '.' 时返回空串 */
	public static String getNameWithoutExtension(String pathandname) {
		long startTime = System.currentTimeMillis();
		
		String ret="";
		// The folder part is kept, so "/sdcard/a.b/c.txt" gives "/sdcard/a.b/c".
		int end = pathandname.lastIndexOf('.');
		if (end != -1) {
			ret= pathandname.substring(0, end);
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	/**
	 * 单位转换：字节数 -> 可读的大小文本
	 */
	public static String formatFileSize(long fileS) 
	{

		long startTime = System.currentTimeMillis();
		
		String ret="";

		// Thresholds are powers of 1024, and 1024*1024*1024 = 1073741824 still fits in an int.
		// Each branch divides into float units: 1536 bytes takes the 1024 branch with val 1.5, and
		// 3221225472 bytes gives 3.0 in the top branch.
		if (fileS >= 1024 * 1024 * 1024) {
			ret= String.format(StringDecoder.decode(""), (fileS / (float) (1024 * 1024 * 1024) ));
		} else if (fileS >= 1024 * 1024) {
			float val= fileS / (float) (1024 * 1024)  ;
				// Each of the two middle branches picks between two decoded format strings,
				// depending on whether val exceeds 100.
				ret= String.format( StringDecoder.decode(  val>100?"":""  ), val);
		} else if (fileS >= 1024) {
			float val = fileS / (float) (1024)  ;
			ret= String.format(StringDecoder.decode(val>100? "":""), val);
		} else
				ret= String.format(StringDecoder.decode(""), fileS);
	
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	/**
	 * 写入字符文本文件
	 */
	public static void writeStringToFile(String fileName, String str) {
		long startTime = System.currentTimeMillis();
		
		FileOutputStream fos;
		try {
			// FileOutputStream replaces any existing content, and getBytes uses the platform
			// default charset. A missing parent folder makes the constructor throw, which is only
			// printed.
			fos = new FileOutputStream(fileName);
			fos.write(str.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");
	}

	/**
	 * 读取文本文件内容
	 * 
	 * @param filePath 文件所在路径
	 * @return 读取到的文件内容
	 */
	public static String readFileAsString(String filePath) {
		long startTime = System.currentTimeMillis();
		
		String ret=null;
		
		// A null, empty or missing path returns null, checking the file system only through
		// exists().
		if(filePath != null && !"".equals(filePath)){
			File file = new File(filePath);
			
			if (!file.exists()) {
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
			}
			
			InputStream inputStream=null;
			
			try {
				inputStream = new FileInputStream(file);
							
				// readStream closes its reader and with it this stream. The close in finally then
				// runs again on an already closed FileInputStream, which permits that.
				ret= readStream(inputStream, StringDecoder.decode(""));
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		inputStream=null;}}
			}
		
		
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	/**
	 * 一次性读取文本文件内容
	 * 
	 * @param filePath 文件所在路径
	 * @return 读取到的文件内容
	 */
	public static String readFileText(String filePath)
	{
		long startTime = System.currentTimeMillis();
		String ret="";
		
		FileInputStream inputStream=null;
		try
		{
			// Unlike readFileAsString, a missing file gives an empty string rather than null.
			// readTextWithBom chooses the charset from the file's leading bytes.
			inputStream= new FileInputStream(filePath);
			
			ret= readTextWithBom(inputStream);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}finally{
		
		if(inputStream!=null){
			try {
				inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		inputStream=null;}}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	/**
	 * 一次性读取文本内容，按开头的字节自动选择编码
	 * 
	 * @param is 输入流
	 * @return 读取到的文件内容
	 */
	public static String readTextWithBom(InputStream is)
	{
		long startTime = System.currentTimeMillis();
		String ret="";
		BufferedReader r=null;
		
		try
		{			
			BufferedInputStream bin = new BufferedInputStream(is);
			//标记开始位置
			bin.mark(4);
			// read can fill fewer than three bytes. Unfilled entries stay zero, so short or empty
			// input falls through to the last branch.
			byte[] first3bytes = new byte[3];
			bin.read(first3bytes);//找到文档的前三个字节并自动判断文档类型。
			bin.reset(); //重位流开始位置
			
			// The tests match the standard byte order marks: EF BB BF for UTF-8, FF FE for
			// little-endian UTF-16 and FE FF for big-endian UTF-16. The stream was reset, so the
			// mark bytes reach the reader along with the text.
			if(first3bytes[0]==(byte)0xEF&&first3bytes[1]==(byte)0xBB&&first3bytes[2]==(byte)0xBF){
				r = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));
			}else if(first3bytes[0]==(byte)0xFF&&first3bytes[1]==(byte)0xFE){
				r = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));
			}else if(first3bytes[0]==(byte)0xFE&&first3bytes[1]==(byte)0xFF){
				r = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));
			}else if(first3bytes[0]==(byte)0xFF&&first3bytes[1]==(byte)0xFF){
				r = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));
			}else{
				// Input without a recognized leading pattern is read with the last decoded
				// charset.
				r = new BufferedReader(new InputStreamReader(bin, StringDecoder.decode("")));
			}
			
			
			
			String line = r.readLine();
			
			while(line!=null)
			{
				// readLine drops \n, \r or \r\n endings, and each line gets "\n" back. CRLF files
				// therefore come back with LF only, and any non-empty result ends with a newline.
				ret+=line+(String)( "\n");
				
				line = r.readLine();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}finally{
		
				if(r!=null){
					try {
						r.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				r=null;}}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	
	public static byte[] gzipCompress(byte[] source) {
		long startTime = System.currentTimeMillis();
		
		byte[] ret=null;
		ByteArrayOutputStream bstrm = null;
		GZIPOutputStream gstrm = null;
		
		try {
			bstrm = new ByteArrayOutputStream();
			gstrm = new GZIPOutputStream(bstrm);
			// An exception during the write is printed, and whatever bytes the stream produced are
			// still returned.
			gstrm.write(source);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The gzip stream must be closed before toByteArray is called. Closing writes the
			// remaining compressed data and the gzip trailer, and without them the output cannot
			// be fully decompressed.
			if(gstrm!=null){
				try {
					gstrm.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(bstrm!=null){

				try {
					bstrm.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
		}
		
		// ByteArrayOutputStream keeps its buffer after close, so the compressed bytes can still be
		// read here.
		if(bstrm!=null)
			ret= bstrm.toByteArray();
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	public static int readUnsignedShort(byte[] btmp) {
		long startTime = System.currentTimeMillis();
		
		// Reads the first two bytes as big-endian: 0x1F, 0x8B gives 0x1F00 | 0x8B = 0x1F8B. Only
		// the second byte is masked with 0xFF. The first is sign-extended, so a first byte of 0x80
		// or more gives a negative result.
		int v = btmp[0] << 8;
		int tmp = btmp[1];
		tmp &= 0x00FF;

		v |= tmp;
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return v;
	}
	
	public static String decodeMaybeGzip(byte[] btmp) {
		long startTime = System.currentTimeMillis();
		
		byte[] tmp = new byte[2];
		tmp[0] = btmp[0];
		tmp[1] = btmp[1];
		// 0x1F8B is the magic number that opens a gzip stream, and when it is present the bytes
		// are decompressed before decoding. The input needs at least two bytes, or the copy above
		// throws.
		boolean gziped = readUnsignedShort(tmp) == 0x1f8b;

		StringBuilder header = new StringBuilder();
		try {

			InputStream is = new ByteArrayInputStream(btmp);
			if (gziped)
				is = new GZIPInputStream(is);
			
			// The reader uses a 1000-char buffer.
			BufferedReader c = new BufferedReader(new InputStreamReader(
					is, StringDecoder.decode("")), 1000);
			
			String line;
			while ((line = c.readLine()) != null) {
				// Lines are joined with no separator, so "a\nb" becomes "ab".
				header.append(line);
			}
			is.close();
		} catch (Exception e) {
			// On a decoding error, the text read up to that point is still returned.
			e.printStackTrace();
		}
		String ret= header.toString();
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;

	}
	
	public static String readRawResource(Context context, int resource_id) {
		long startTime = System.currentTimeMillis();
		
		String ret= null;

		if (context == null) {
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return null;
		}

		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resource_id);
			// Only one read into a 128-byte buffer is made, so at most the first 128 bytes are
			// used, decoded with the default charset and trimmed. For example, a resource holding
			// "  42\n" gives "42", and an empty resource returns null.
			byte buffer[] = new byte[128];

			if (is != null) {
				int count = is.read(buffer);
				if (count > 0)
					ret= (new String(buffer, 0, count)).trim();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}
		
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	
	/**
	 * 复制asset中的文件到Files目录
	 * 
	 * @param context
	 *            上下文
	 * @param filePathName
	 *            Files目录之后的路径
	 * @return Files目录中该文件的路径
	 */

	public static String copyAssetToFiles(Context context, String filePathName) 
	{
		long startTime = System.currentTimeMillis();
		String bret=null;
		
		InputStream is = null;
		FileOutputStream os = null;
		try 
		{
			// 从asset目录中读取存放文件
			is = context.getAssets().open(filePathName);
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			// copy到Files目录
			os = context.openFileOutput(filePathName, Context.MODE_PRIVATE);

			while ((byteCount = is.read(buffer)) != -1) {
				os.write(buffer, 0, byteCount );
				os.flush();
			}
			
			os.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// The path is built and returned even when the copy failed, so a non-null result does not
		// prove the file exists.
		File t = new File(context.getFilesDir(), filePathName);
		bret= t.getPath();
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return bret;
	}

	
	public static void unzip(String zipFilePath, String descDir)throws Exception
	{
		long startTime = System.currentTimeMillis();
		// Apart from skipped entries, extraction errors propagate to the caller as exceptions.
		ZipFile zip = new ZipFile(zipFilePath);
		for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = entries.nextElement();
			String zipEntryName = entry.getName();
			
			// Entries with an empty name, or a name containing a decoded marker string, are
			// skipped.
			if(TextUtils.isEmpty(zipEntryName) || zipEntryName.contains(StringDecoder.decode("")))
				continue;
			
			
			String outPath = descDir + File.separator 
			        + zipEntryName;
			// Entries whose resolved path lands outside descDir, such as "../x", are skipped
			// rather than written.
			if (!isInsideDir(descDir, outPath))
				continue;
			// 判断路径是否存在,不存则创建文件路径
			if(entry.isDirectory()) {
			    File file = new File(outPath);
			    if(!file.exists()){
			       file.mkdirs();
			    }
			    // 判断文件全路径是否为文件夹,如果是上面已经上传,不需要解压
			    continue;
			}
			// Parent folders are created from the part before the last separator, because a zip
			// need not list a directory entry before the files inside it.
			File file = new File(outPath.substring(0, outPath
					.lastIndexOf(File.separator)));
			if (!file.exists()) {
				file.mkdirs();
			}
			// 输出文件路径信息
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
					descDir + File.separator+zipEntryName));
			
			BufferedInputStream in = new BufferedInputStream(zip
					.getInputStream(entry));
			int len;
			byte[] buffer = new byte[1024];
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
		}
		zip.close();
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");
	}

	private static boolean isInsideDir(String baseDir, String path) throws IOException
	{
		// Both paths are canonicalized, so ".." segments and symbolic links are resolved before
		// the prefix test.
		String base = new File(baseDir + File.separator).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Requiring the trailing separator keeps sibling names from matching: with base /data/out,
		// /data/out2/x fails while /data/out/x passes.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	public static boolean matchesExternalStorageState() {
		long startTime = System.currentTimeMillis();
		
		// Compares against a decoded state value. getStorageStats makes the same test before
		// computing stats.
		boolean ret= StringDecoder.decode("").equals(Environment
				.getExternalStorageState());
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	public static String getExternalStoragePath()
	{
		long startTime = System.currentTimeMillis();
		// Root of shared external storage. writeExternalFile and readExternalText build their
		// paths from the same root.
		String path=Environment.getExternalStorageDirectory().getPath();
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return path;
	}

	/**
	 * 保存Bitmap到文件
	 */
	public static boolean saveBitmap(Bitmap bm, String fullName, Bitmap.CompressFormat format) 
	{
		long startTime = System.currentTimeMillis();
		
		boolean ret=false;
		
		// A recycled bitmap can no longer be compressed, so it is rejected up front, together with
		// null.
		if (bm == null || bm.isRecycled())
		{
			if(System.currentTimeMillis() - startTime > 1750412825686L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
		}
	 

		try 
		{
			// prepareFile with keepex false deletes any old file and creates an empty one, along
			// with its parent folders.
			prepareFile(fullName ,false );
			
			OutputStream os = null;
			try {
				os = new FileOutputStream(fullName);
				// 100 is the highest quality, and Android ignores quality for lossless formats
				// such as PNG. ret carries compress's own success flag.
				ret= bm.compress(format, 100, os);
			} finally {
				if (os != null)
					os.close();
				os = null;
			}
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	public static boolean deleteFile(String path) {
		long startTime = System.currentTimeMillis();
		
		boolean ret=false;
		// Null, empty and whitespace-only paths return false, as does a missing file. File.delete
		// removes only files and empty folders.
		if (path != null && !"".equals(path.trim())) {
			File file = new File(path);
			if (file.exists()) {
				ret=file.delete();
			}
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	public static boolean fileExists(String path) {
		long startTime = System.currentTimeMillis();
		
		boolean ret=false;
		try {
			// A null path makes the File constructor throw, which is caught and reported as false.
			ret = new File(path).exists();
		} catch (Exception e) {
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	public static boolean deletePath(String path) 
	{
		long startTime = System.currentTimeMillis();
		boolean ret=false;
		
		if (path != null && !"".equals(path))
		{
			File file = new File(path);
			if (!file.exists()) {
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
			}
			// Only the direct children are deleted, each through deleteFile. A child folder that
			// still has contents is left in place, and the final delete of path then returns
			// false. deleteDirectory does the full recursive removal.
			if(file.isDirectory())
			{
				for(File t: file.listFiles())
				{
					deleteFile(t.getAbsolutePath());
				}
			}
			
			ret= file
					.delete();
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	/**
	 * 确保目录存在
	 */
	public static void makeDirs(String dir) 
	{
		long startTime = System.currentTimeMillis();
		
		File file = new File(dir);
		// The mkdirs result is not checked, so callers cannot tell from this method whether the
		// folder was created.
		if (!file.exists())
			try 
			{
				file.mkdirs();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");
	}

	 public static String copyAssetToDir(Context context, String fileName) 
	 {
		 long startTime = System.currentTimeMillis();
		 String bret = null;
		 
			InputStream is = null;
		 FileOutputStream os =null;
		 try 
		 {

			 is = context.getAssets().open(fileName);

		 	byte[] buffer = new byte[1024];
		 	int count = 0;
		 	os =null;
		 	// bret is set by the assignment inside this argument, before the output is opened. A
		 	// missing asset fails earlier and returns null, while a failure opening the output
		 	// still returns the path.
		 	os = new FileOutputStream( new File( bret = getAppDirFile(context, fileName)));

		 	while ((count = is.read(buffer)) != -1) 
		 	{
		 		os.write(buffer, 0, count  );
		 		os.flush();
		 	}

		 	os.close();

		 } catch (IOException e) 
		 {
			 e.printStackTrace();
		 } 
		 finally
		 {
			 try 
			 {
				 if (is != null) 
					 is.close();
				 is = null;
				 if (os != null)
					 os.close();
				 os = null;
			 } 
			 catch (IOException e) 
			 {
				 e.printStackTrace();
			 }
		 }
		 
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return bret;
		 
	 }
	 
	/** 获取应用程序目录下文件的路径 */
	private static String getAppDirFile(Context context, String name) 
	{
		long startTime = System.currentTimeMillis();
		int x = Context.MODE_PRIVATE;	
		
		StringDecoder.decode("");
		// Context.getDir returns a private app folder with the decoded name, creating it if
		// needed.
		File appDir = context.getDir(StringDecoder.decode(""), x);
		
		String dir = appDir.getAbsolutePath();
		
		File file = new File(dir);
		try 
		{
			if (!file.exists())
				file.mkdirs();
			file = new File(dir + File.separator + name);
			// An existing file of the same name is deleted and recreated empty, so a later copy
			// starts from zero length. A missing file is left for the caller to create.
			if (file.exists()){
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e) {		 
			e.printStackTrace();
		}
		
		 String p = file.getAbsolutePath();
		 
		 // The resolved path is logged on every call.
		 Log.i(StringDecoder.decode(""), StringDecoder.decode("") + p);
		 if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return p;
	}


	
	 
	 public static File prepareFile(String fullName,boolean keepex)
	 {
		 long startTime = System.currentTimeMillis();
		 
		 File ret=new File(fullName);
		 
		 // The else pairs with the inner if(ret.exists()), not with if(!keepex). With keepex
		 // false, an existing file is deleted, and if none exists, a sibling marker file named
		 // fullName plus a decoded suffix is deleted instead. With keepex true, nothing is
		 // deleted.
		 if(!keepex)
		 if(ret.exists())
		 {
			 ret.delete();
		 }
		 else
		 {
			 File marker=new File( fullName + StringDecoder.decode(""));
			 if(marker.exists())
				 marker.delete();
		 }
		
		 // The file is then created, with its parent folders, whenever it is absent, so with
		 // keepex false a successful run leaves a fresh empty file. Errors are printed and the
		 // File is returned anyway.
		 if(!ret.exists())
		 {
			 try {
					File parent =ret.getParentFile();
					if(parent!=null&&!parent.exists())
						parent.mkdirs();
					
					ret.createNewFile();
				} catch (Exception e) {		
					e.printStackTrace();
				}
		 }
		 if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	 }

	 
	 public static void deleteMarkerFile(String dirname)
	 {
		 long startTime = System.currentTimeMillis();
		 // Removes the marker file that createDirWithMarker places in a folder. A folder without
		 // one is left as it is.
		 File f=new File(dirname,StringDecoder.decode(""));
		 
		 if(f.exists())
			try {
				f.delete();
			} catch (Exception e) {		
				e.printStackTrace();
			}
		 if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");
	 }
	 
	 public static void createDirWithMarker(String dirname)
	 {
		 long startTime = System.currentTimeMillis();
		 File d=new File(dirname);
		 if(!d.exists())
		    d.mkdirs();
		 
		 // After making the folder, an empty marker file with a decoded name is created inside it
		 // if it is absent.
		 File f=new File(dirname,StringDecoder.decode(""));
		 
		 if(!f.exists())
			try {
				f.createNewFile();
			} catch (Exception e) {		
				e.printStackTrace();
			}
		 if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");
	 }
	 
	 public static boolean writeBytesToFile(byte[] buf, String filefullname) 
	 {
		 long startTime = System.currentTimeMillis();

			boolean ret = false;
			OutputStream os =null;
			try {
				// prepareFile deletes any old file first, so the result holds exactly buf. ret is
				// set only after write, flush and close have all succeeded.
				File file = prepareFile(filefullname, false);
				
				os = new FileOutputStream(file);
				os.write(buf);
				os.flush();
				os.close();
				os = null;

				ret =true;
			} catch(FileNotFoundException e)
	    {
		    e.printStackTrace();
	    } catch (SecurityException e)
	    {
		    e.printStackTrace();
	    } catch (IOException e)
	    {
		    e.printStackTrace();
	    }
	    catch (Exception e)
	    {
		    e.printStackTrace();
	    } 
			finally {

				// This close only runs when an exception left os open.
				if (os != null)
					try {
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				os=null;
			}
			
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	 }
	 
	public static Drawable loadApkIcon(Context context, String apkfilename)
	{
		long startTime = System.currentTimeMillis();
		 
		Drawable ret=null; 
		 PackageManager pm = context.getPackageManager();  
        // getPackageArchiveInfo parses an APK file that need not be installed, and returns null
        // for a file it cannot parse.
        PackageInfo info = pm.getPackageArchiveInfo(apkfilename,  
                PackageManager.GET_ACTIVITIES);  
        if(info != null) 
        {  
            //获得文件的应用信息  
            ApplicationInfo appInfo = info.applicationInfo;  
            //设置源  
            appInfo.sourceDir = apkfilename;  
            // Pointing sourceDir and publicSourceDir at the archive lets loadIcon read resources
            // from that file instead of from an installed package.
            appInfo.publicSourceDir = apkfilename;  
            try {  
            	// Large icons can exhaust memory, so OutOfMemoryError is caught and null is
            	// returned.
            	ret=appInfo.loadIcon(pm); 
            } catch (OutOfMemoryError e) {  
                e.printStackTrace();  
            }  
        }
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}
	
	public static boolean createFileChecked(String filePath, boolean coverOld)
	{
		long startTime = System.currentTimeMillis();
		File tf = new File(filePath);

		// Checks run in order. An existing file returns false unless coverOld is set, in which
		// case it is deleted. A path ending in the separator is rejected as a folder, missing
		// parents are created, and then createNewFile must succeed. Each failure prints a message
		// and returns false.
		if (tf.exists())
		{
			if (!coverOld)
			{
				System.out.println(StringDecoder.decode("") + filePath
						+ StringDecoder.decode(""));
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
			} else
				tf.delete();
		}
		if (filePath.endsWith(File.separator))
		{
			System.out.println(StringDecoder.decode("") + filePath
					+ StringDecoder.decode(""));
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
		}
		if (!tf.getParentFile().exists())
		{
			System.out.println(StringDecoder.decode(""));
			if (!tf.getParentFile().mkdirs())
			{
				System.out.println(StringDecoder.decode(""));
						
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
			}
		}

		try {
			if (tf.createNewFile())
				System.out
						.println(StringDecoder.decode("") + filePath
								+ StringDecoder.decode(""));
			else
			{
				System.out
						.println(StringDecoder.decode("") + filePath
								+ StringDecoder.decode(""));
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(StringDecoder.decode("") + filePath
					+ StringDecoder.decode(""));
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
		}

		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return true;
	}
	
	/**
	 * 删除文件夹以及目录下的文件
	 */
	public static boolean deleteDirectory(String filePath)
	{
		long startTime = System.currentTimeMillis();
		boolean flag = false;
		
		// A trailing separator is added before the checks, and a missing path or a plain file
		// returns false.
		if (!filePath.endsWith(File.separator))
			filePath += File.separator;
		 		
		File dirFile = new File(filePath);
		if (!dirFile.exists() ||
		!dirFile.isDirectory())
		{
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return false;
		}
		flag = true;
		File[] files = dirFile.listFiles();
		// Files go through deleteFile and subfolders recurse. The first failure stops the loop and
		// keeps this folder, so a partial deletion can remain.
		for (int i = 0; i < files.length; i++)
		{
			//删除子文件
			if (files[i].isFile())
			{
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
			else
			{
				//删除子目录
				flag = deleteDirectory(files[i]
				.getAbsolutePath());
				if (!flag)
					break;
			}
		}
		// The folder itself is removed only after all its children are gone.
		if (flag)
			flag = dirFile.delete();
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return flag;
	}
	
	public static boolean isNotExcluded(String value)
	{
		long startTime = System.currentTimeMillis();
		// value must be non-null, since equals is called on it.
		boolean ret = !value.equals(excludedValue);
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}

	public static File getExternalDir(Context context, String type)
	{
		long startTime = System.currentTimeMillis();
		
		File ret=null;
		File externalStorage = null;
			// getExternalFilesDir returns null when shared storage is unavailable, and the app's
			// internal files folder is used instead.
			externalStorage = context.getExternalFilesDir(type);
			if (externalStorage == null)
				externalStorage= context.getFilesDir();
		ret=	externalStorage;
		
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	 
	}
	 
	 public static String formatDateTime(Context context,long millis)
	 {
		 long startTime = System.currentTimeMillis();
		 
		 String ret=null;
		 
		 // Both formats follow the device locale and the user's settings. The result is the date,
		 // a space and then the time of millis in local time.
		 DateFormat dateFormat = android.text.format.DateFormat.getDateFormat( context);
		 DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat( context);
			 
			Date date = new Date(millis);
		
			ret= dateFormat.format(date) + (String)(" " ) + timeFormat.format(date);
		 	
		 
		 if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	 }

	/**
	 * 从资源文件读到内存中
	 */
	public static byte[] readFileBytes(String filePath){
		long startTime = System.currentTimeMillis();
		byte[] ret=null;

		try {
			File f1 = new File(filePath);
	        FileInputStream fis = new FileInputStream(f1);
	        DataInputStream dis = new DataInputStream(fis);
	        BufferedInputStream bis = new BufferedInputStream(dis);
	        // The array is sized from File.length cast to int. A missing file returns null after
	        // the error is printed.
	        ret = new byte[(int) f1.length()];
	        bis.read(ret);
	        fis.close();
		} catch (FileNotFoundException e) {
			 
			e.printStackTrace();
		} catch (SecurityException e) {
			 
			e.printStackTrace();
		} catch (IOException e) {
			 
			e.printStackTrace();
		} catch (Exception e) {
			 
			e.printStackTrace();
		} 
		
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}


	public static void copyFile(String srcFilePath,String destFilePath)
	{
		long startTime = System.currentTimeMillis();
		
		File srcFile = new File(srcFilePath);
		// A missing source returns silently, with no result for the caller to check.
		if(!srcFile.exists())
		{
			if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return;
		}
		
		File destFile = new File(destFilePath);
		
		if(!destFile.exists())
		{
			// The destination's parent folders and an empty file are created before copying.
			File parent = destFile.getParentFile();
			parent.mkdirs();
			try {
				destFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");return;
			}
		}
		
		InputStream inStream = null;
		OutputStream outStream = null;
		
		try
		{
			inStream = new FileInputStream(srcFile);
			outStream = new FileOutputStream(destFile);
			byte[] bs =  new byte[4096];
			int len;
			// FileOutputStream truncates an existing destination, and copy errors are swallowed
			// without any message.
			while ((len = inStream.read(bs)) > 0)
			{
				outStream.write(bs, 0, len);
			}
		}
		catch (Exception  e)
		{
		}
		finally
		{
			try
			{
				if (inStream != null)
				{
					inStream.close();
					inStream = null;
				} 
			}
			catch (Exception  e1)
			{
			}
			try
			{
				if (outStream != null)
				{
					// Output is flushed and closed in its own try block, so a failure closing the
					// input does not skip it.
					outStream.flush();
					outStream.close();
					outStream = null;
				}
			}
			catch (Exception  e)
			{
			}
		}
		if(System.currentTimeMillis() - startTime > 1750412825687L) System.out.println(System.currentTimeMillis() - startTime + "");
	}
	
private static boolean writeExternalText(Context context, String name, String t,
			boolean append, String endline)
	{
		long startTime = System.currentTimeMillis();
		
		// Thin wrapper over writeExternalFile, shared by saveStorageText and appendStorageText.
		boolean ret = writeExternalFile(context,    name, t, append,endline);
		
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
	}


public static String loadExternalText(Context context, String name)
{
	long startTime = System.currentTimeMillis();
	
	// Public entry point to readExternalText, which returns "" when the file cannot be read.
	String ret = readExternalText(context,    name);
	
	if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
}


public static boolean saveStorageText(Context context, String name, String t)
{
	long startTime = System.currentTimeMillis();
	
	// Overwrites the file. The empty endline has no effect, because endline is added only when
	// appending.
	boolean ret = writeExternalText(context,name, t, false,"");
	
	if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
}
public static boolean appendStorageText(Context context,String name,  String t, String linebreak)
{
	long startTime = System.currentTimeMillis();
	
	// Adds t and then linebreak at the end of the file. For example, two calls with "a" and "b"
	// and linebreak "\n" leave "a\nb\n".
	boolean ret = writeExternalText(context,name, t, true,linebreak);
	
	if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return ret;
}

public static String readExternalText(Context context, String node)
{
	long startTime = System.currentTimeMillis();
	String rootdir = Environment.getExternalStorageDirectory().getPath();
	// Uses the same path layout as writeExternalFile, so it reads back what saveStorageText and
	// appendStorageText wrote.
	String dirpath = rootdir + pathSegment +  StringDecoder.decode("")  + pathSegment+node;
	
 
	FileInputStream stream = null;
	String mResult = "";
	
	try
	{
		File file = new File(dirpath);
		File parent = file.getParentFile();
		// The parent folder is created even though this is a read.
		if(parent!=null&& !parent.exists() )
			parent.mkdirs();
		// An unreadable or missing file returns an empty string rather than null.
		if (file.canRead())
		{
			stream = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			stream.read(bytes);
			// The bytes are decoded as UTF-8.
			mResult = new String(bytes, StandardCharsets.UTF_8);
		}
	} catch(IOException e)
	{
		
		e.printStackTrace();
	}
	finally{
		if(stream!=null)
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
	}
	return mResult;
}
	
	private static String queryDisplayName(Context context, Uri uri)
	{
		long startTime = System.currentTimeMillis();
		
		String displayName=null;
		
		Cursor cursor = null;
		try {
			// 用MediaStore解析
			String[] projection = new String[] { StringDecoder.decode("") };
			// Asks the provider for one decoded column of the row. There is no catch, so provider
			// exceptions reach the caller after the cursor is closed.
			cursor = context.getContentResolver().query(uri, projection, null, null, null );
			// With no row, displayName stays null.
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
			}
		}
		
		finally {
			if (null != cursor) {
				cursor.close();
			}
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
		}
		
		return displayName;
	}
	
	private static String readUriText(Context context, String fileName) {
		long startTime = System.currentTimeMillis();
		
		// Because findOrCreateMediaUri inserts missing entries, reading an absent name creates an
		// empty entry and returns "".
		Uri uri = findOrCreateMediaUri(context, fileName);
		if (uri == null) {
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");return "";
		}

		if(AppLogger.isEnabled())
			AppLogger.info(StringDecoder.decode(""),StringDecoder.decode("")
					+queryDisplayName(context,uri)+StringDecoder.decode("")+uri.toString());
		
		InputStream inputStream=null;
		String ret = "";
		
		try  {
			// 读取文件内容
			inputStream = context.getContentResolver().openInputStream(uri);
			// InputStreamReader without a charset uses the platform default.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));

			StringBuilder stringBuilder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line is followed by "\n", so a non-empty result ends with a newline.
				stringBuilder.append(line).append("\n");
			}

			ret = stringBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(inputStream!=null)
			try {
				inputStream.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			if(System.currentTimeMillis() - startTime > 1750412825688L) System.out.println(System.currentTimeMillis() - startTime + "");
		}
		return ret;
	}

}

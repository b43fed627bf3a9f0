/*
 * Saves bitmaps, image files, other files and remote images into the gallery, in a DCIM folder
 * named after the package. Each public entry point checks the SDK level. Below Android Q it writes
 * a real file under public DCIM and asks MediaScannerConnection to index it. From Q on it inserts
 * a MediaStore row built by buildImageValues or buildVideoValues, streams the data into the
 * returned URI, then updates one column to 0. Exceptions are caught inside, and success is
 * reported as a boolean, or through MediaSaveCallback for saveImage.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 保存图片和文件至相册，兼容不同系统版本
 */
public class MediaSaver {
	/**
	 * Log tag shared by every Log.d call in this class.
	 */
	private static final String TAG = KeyedTextHelper.resolveText("");

	/**
	 * 保存图片，成功时返回true，
	 * 失败时返回false
	 */
	public static boolean saveBitmap(Context context, Bitmap bitmap) {
		// A null bitmap fails here before any storage is touched. BitmapFactory.decodeFile returns
		// null for an unreadable path, so that case lands here too.
		if (bitmap == null) return false;

		// Devices below Android Q take the direct-file route; Q and above go through MediaStore.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
			saveBitmapLegacy(context, bitmap) : saveBitmapToMediaStore(context, bitmap);
	}

	private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The target is DCIM/<package name>/<current millis><suffix>, so each call gets a new name
		// unless two calls land in the same millisecond.
		File screenShotTmpFile = new File(dir, context.getPackageName() + File.separator + System.currentTimeMillis() + KeyedTextHelper.resolveText(""));
		boolean isSuccess = false;
		BufferedOutputStream os = null;
		try {
			// Parent directories are created only when the file is new, and the results of mkdirs
			// and createNewFile are ignored. A real failure surfaces as an IOException from
			// FileOutputStream.
			if (!screenShotTmpFile.exists()) {
				screenShotTmpFile.getParentFile().mkdirs();
				screenShotTmpFile.createNewFile();
			}
			os = new BufferedOutputStream(new FileOutputStream(screenShotTmpFile));
			// Quality 100 is the JPEG maximum; the boolean from compress becomes this method's
			// return value.
			isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			// The caller's bitmap is recycled after writing and must not be drawn again, which is
			// why saveImage hands over a copy.
			if (!bitmap.isRecycled()) bitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		//保存好后通知相册更新图片
		MediaScannerConnection.scanFile(context, new String[]{screenShotTmpFile.getAbsolutePath()}, new String[]{KeyedTextHelper.resolveText("")},
			(path, uri) -> Log.d(TAG, KeyedTextHelper.resolveText("") + path + " " + uri));
		// The media scan above runs even when compression failed or threw. The value reported is
		// compress's result, not the scan's.
		return isSuccess;
	}

	@RequiresApi(api = Build.VERSION_CODES.Q)
	private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
		// Storage state is compared with a resolved text: on a match the external image collection
		// is used, otherwise the internal one.
		Uri uri = Environment.getExternalStorageState().equals(KeyedTextHelper.resolveText("")) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		ContentValues values = buildImageValues(context);
		// insert returns null when the provider refuses the row; in that case nothing has been
		// written and false is returned.
		Uri insertUri = context.getContentResolver().insert(uri, values);
		if (insertUri == null) return false;

		OutputStream out = null;
		try {
			//打开输出流
			out = context.getContentResolver().openOutputStream(insertUri);
			//写入图片数据
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// The values are cleared and reused so that the update touches only the single column
			// set to 0. That column held 1 from buildImageValues.
			values.clear();
			values.put(KeyedTextHelper.resolveText(""), 0);
			context.getContentResolver().update(insertUri, values, null, null);
			// Reaching here counts as success. Any exception from opening, writing or updating
			// goes to the catch, which removes the inserted row.
			return true;
		} catch (Exception e) {
			//失败删除之前的占位记录
			context.getContentResolver().delete(insertUri, null, null);
			e.printStackTrace();
		} finally {
			// The finally block runs in both outcomes, so the stream is closed after success as
			// well as after failure.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Produces the seven columns for a new image row: a millisecond-based name, a fixed text
	 * value, the relative folder DCIM/<package name>, a flag set to 1 and three time columns. Each
	 * currentTimeMillis call is separate, so the three times can differ by a few milliseconds.
	 */
	@RequiresApi(api = Build.VERSION_CODES.Q)
	public static ContentValues buildImageValues(Context context) {
		ContentValues values = new ContentValues();
		values.put(KeyedTextHelper.resolveText(""), System.currentTimeMillis() + KeyedTextHelper.resolveText(""));
		values.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
		values.put(KeyedTextHelper.resolveText(""), Environment.DIRECTORY_DCIM +
			File.separator + context.getPackageName());
		// This 1 is the value saveBitmapToMediaStore overwrites with 0 once the data is written.
		values.put(KeyedTextHelper.resolveText(""), 1);
		values.put(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
		values.put(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
		values.put(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
		return values;
	}

	/**
	 * 将文件保存到相册，成功时返回true
	 */
	public static boolean saveFileToGallery(Context context, String srcFilePath) {
		Log.d(TAG, KeyedTextHelper.resolveText("") + srcFilePath + KeyedTextHelper.resolveText(""));
		// The file type is never checked: from Q on every file goes into the video collection, and
		// below Q it is copied byte for byte.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
			copyFileLegacy(context, srcFilePath) : saveVideoToMediaStore(context, srcFilePath);
	}

	private static boolean copyFileLegacy(Context context, String srcFilePath) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File srcFile = new File(srcFilePath);
		// The copy keeps the source file name, so saving the same file twice writes to the same
		// destination and replaces the earlier copy.
		File screenShotFile = new File(dir, context.getPackageName() + File.separator + srcFile.getName());
		BufferedOutputStream out = null;
		FileInputStream input = null;
		try {
			//创建输入流
			input = new FileInputStream(srcFile);
			//目标目录可能还不存在
			screenShotFile.getParentFile().mkdirs();
			//创建输出流
			out = new BufferedOutputStream(new FileOutputStream(screenShotFile));
			// Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the loop,
			// and an empty source yields an empty copy.
			byte[] bytes = new byte[1024];
			int len;
			while ((len = input.read(bytes)) > 0) {
				out.write(bytes, 0, len);
			}
			//保存好后通知相册更新
			MediaScannerConnection.scanFile(context, new String[]{screenShotFile.getAbsolutePath()}, new String[]{KeyedTextHelper.resolveText("")},
				(path, uri) -> Log.d(TAG, KeyedTextHelper.resolveText("") + path + " " + uri));
			// On this path the source file is left in place, unlike copyFileToUri on Q and above.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 从文件路径读取图片并保存
	 */
	public static boolean saveBitmapFromPath(Context context, String imgFilePath) {
		Log.d(TAG, KeyedTextHelper.resolveText("") + imgFilePath + KeyedTextHelper.resolveText(""));
		try {
			// An undecodable or missing file gives null, which saveBitmap turns into false. A
			// decoded bitmap is recycled by saveBitmap on the pre-Q path.
			Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath);
			return saveBitmap(context, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean saveVideoToMediaStore(Context context, String srcFilePath) {
		try {
			ContentResolver contentResolver = context.getContentResolver();
			File srcFile = new File(srcFilePath);
			Uri uri = Environment.getExternalStorageState().equals(KeyedTextHelper.resolveText("")) ?
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.INTERNAL_CONTENT_URI;
			// Values are built before the copy because copyFileToUri deletes the source, after
			// which File.length() would give 0 for the size column.
			ContentValues values = buildVideoValues(context, srcFile, System.currentTimeMillis());
			Uri insertUri = contentResolver.insert(uri, values);
			// On a device at Q or above whose target SDK is below Q, the copy does nothing, yet
			// the row is still updated and true returned.
			copyFileToUri(context, contentResolver, srcFile, insertUri);
			values.clear();
			// Updating a single column to 0 mirrors the image path and completes the row inserted
			// above.
			values.put(KeyedTextHelper.resolveText(""), 0);
			context.getContentResolver().update(insertUri, values, null, null);
			// The broadcast carries the new URI; any exception up to this point ends in false.
			context.sendBroadcast(new Intent(KeyedTextHelper.resolveText(""), insertUri));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fills the video row: the relative folder DCIM/<package name> only on Q and above, the file
	 * name under two keys, a fixed text, and currentTime under three keys so all three match. The
	 * file size comes last. There is no API guard, so a caller below Q gets a row without the
	 * folder.
	 */
	public static ContentValues buildVideoValues(Context context, File srcFile, long currentTime) {
		ContentValues values = new ContentValues();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(KeyedTextHelper.resolveText(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
		}
		values.put(KeyedTextHelper.resolveText(""), srcFile.getName());
		values.put(KeyedTextHelper.resolveText(""), srcFile.getName());
		values.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
		values.put(KeyedTextHelper.resolveText(""), currentTime);
		values.put(KeyedTextHelper.resolveText(""), currentTime);
		values.put(KeyedTextHelper.resolveText(""), currentTime);
		values.put(KeyedTextHelper.resolveText(""), srcFile.length());
		return values;
	}

	private static void copyFileToUri(Context context, ContentResolver contentResolver, File srcFile, Uri insertUri) throws IOException {
		// Copying needs both the running system and the app's target SDK at Q or above; otherwise
		// nothing is copied and the source stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
			&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
			OutputStream os = contentResolver.openOutputStream(insertUri);
			Files.copy(srcFile.toPath(), os);
			os.close();
			// Deleting after the copy makes this a move, and delete's result is ignored. If
			// Files.copy throws, delete is never reached, so the source survives a failed copy.
			srcFile.delete();
		}
	}

	/**
	 * 下载网络图片并保存至相册, 结果在主线程回调
	 */
	public static void saveImage(Context context, String url, MediaSaveCallback callback) {
		// Glide loads and decodes the URL and delivers the bitmap to this target on the main
		// thread. Saving and the callback both run inside that delivery.
		Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				// saveBitmap may recycle what it is given: hand it a copy, not Glide's bitmap
				Bitmap copy = resource.copy(resource.getConfig() != null ? resource.getConfig() : Bitmap.Config.ARGB_8888, false);
				// A false result is reported as MediaSaveError carrying the URL and no cause.
				if (saveBitmap(context, copy)) {
					callback.onSuccess();
				} else {
					callback.onFailure(new MediaSaveError(url, null));
				}
			}

			@Override
			public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
				// A download or decode failure produces the same error as a failed save, so
				// callers cannot tell the two apart.
				callback.onFailure(new MediaSaveError(url, null));
			}

			// Nothing needs releasing here: only the copy is kept, and Glide's own bitmap is not
			// referenced after onResourceReady.
			@Override
			public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
			}
		});
	}
}

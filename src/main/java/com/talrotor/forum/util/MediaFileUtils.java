/*
 * Static file helpers for the app's media. They create and clear directories, write failure-text
 * dumps, save bitmaps, copy files and prune old files. The largest path saves a remote image to
 * AppConstants.imageCacheDir. saveImageFromCache copies the file from Fresco's disk cache when the
 * encoded cache key is present. Otherwise fetchImageFromNetwork downloads the bytes, and
 * saveBytesAsImage picks an extension from the first ten bytes through magicToExtension. Both
 * branches report to the caller's Handler: message 101 carries the saved file's absolute path in
 * obj, and 102 signals failure.
 */
package com.talrotor.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.common.AppConstants;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 多媒体文件类
 *
 */
public class MediaFileUtils {

	/**
	 * Keys are the uppercase hex of a file's first ten bytes, in the form bytesToHexHeader builds.
	 * A lookup hits only when the whole ten-byte prefix matches exactly. Values are extensions
	 * without a dot.
	 */
	public static final HashMap<String, String> magicToExtension = new HashMap<>();
	static {
		magicToExtension.put("FFD8FFE000104A464946", "jpg");
		magicToExtension.put("89504E470D0A1A0A0000", "png");
		magicToExtension.put("47494638396126026F01", "gif");
	}

	//这是外部路径(EG mnt/sdcard/)
	public static final String externalRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String logTag = MediaFileUtils.class.getName();

	/**
	 * 创建文件的父目录
	 * @param path
	 * @return
	 */
	public static File createParentDirs(String path) {
		File file = new File(path);
		// getParentFile() returns null for a path with no directory part, so callers must pass a
		// path that names one. Only the parent directories are created here; the returned File is
		// not created on disk.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public static boolean fileExists(String path) {
		boolean exists;
		// Any exception is reported as "does not exist" rather than propagated. This includes the
		// NullPointerException that the File constructor throws for a null path.
		try {
			exists = new File(path).exists();
			if (!exists) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取缓存视频的路径
	 * @return
     */
	public static String getVideoCacheDir(){
		// This directory is under the internal cache dir. getVideoCacheFile uses the external
		// cache dir under a different name, and clearVideoCache clears only that one.
		return MyApplication.getInstance().getCacheDir()+File.separator+"videoCache"+File.separator;
	}

	public static String getFailedStringDir(){
		return Environment.getExternalStorageDirectory().toString() + File.separator + AppConstants.appDirName + File.separator + "FailedString";
	}
	public static String getHxFailDir(){
		return Environment.getExternalStorageDirectory().toString() + File.separator + AppConstants.appDirName + File.separator + "HXFail";
	}
	/**
	 *
	 * 将字符串保存到FailedString目录下的文件
	 */
	public static File saveFailedString(String msg){
		// When external storage is not mounted, or any step below throws, nothing is written and
		// null is returned.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			LogUtils.logFormattedWithTag("FileUtils","sd卡可用");
			// The name has one-second resolution, so two calls within the same second target the
			// same file. The later FileOutputStream truncates it and replaces the earlier text.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			String fileLocation = getFailedStringDir() + File.separator + "FailedString_"+ timeStamp + ".txt";
			try {
				File file = new File(fileLocation);
				if (!file.exists()) {
					File newFile = new File(file.getParent());
					newFile.mkdirs();
					file.createNewFile();
				}
				FileOutputStream outputStream  = new FileOutputStream(file);
				// getBytes() encodes with the platform default charset.
				outputStream.write(msg.getBytes());
				outputStream.close();
				return  file;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 *
	 * 将字符串保存到HXFail目录下的文件
	 */
	public static File saveHxFailString(String msg){
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			LogUtils.logFormattedWithTag("FileUtils","sd卡可用");
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			// Dumps here reuse the FailedString_ prefix, so only the directory tells them apart
			// from saveFailedString output.
			String fileLocation = getHxFailDir() + File.separator + "FailedString_"+ timeStamp + ".txt";
			try {
				File file = new File(fileLocation);
				if (!file.exists()) {
					File newFile = new File(file.getParent());
					newFile.mkdirs();
					file.createNewFile();
				}
				FileOutputStream outputStream  = new FileOutputStream(file);
				outputStream.write(msg.getBytes());
				outputStream.close();
				return  file;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * SD卡可用时创建目录
	 */
	public static void createDirOnSdCard(String strDir) {
		File file = new File(strDir);

		// When storage is unmounted the directory is not created and only a debug line is logged.
		// The caller is not told and carries on.
		if (isSdCardMounted()) {
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			Log.d(logTag, "not find SDCard");
		}
	}

	public static String getCoverPath(String path) {
		File file = new File(path);
		// replace swaps every "mp4" in the name, not only the extension: "clip_mp4.mp4" becomes
		// "clip_jpg.jpg". The directory is created here, but the cover image itself is not
		// written.
		String coverPath = AppConstants.coverDir+file.getName().replace("mp4","jpg");
		LogUtils.logObject("coverpath===>"+coverPath);
		createDirOnSdCard(AppConstants.coverDir);
		return coverPath;

	}

	/**
	 * SD卡是否已挂载
	 */
	private static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 文件删除
	 * 
	 * @param path
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			// File.delete() returns false without throwing for a non-empty directory, so only
			// files or empty directories are removed here. deleteRecursively handles whole trees.
			file.delete();
		} else {
			Log.e(logTag, "文件不存在！");
		}
	}

	/**
	 * 递归删除目录下面的所有文件。
	 *
	 * @param file
	 */
	public static void deleteRecursively(File file) {

		// Children are removed depth first, so each directory is already empty when its own delete
		// runs at the end. For a plain file, that final call finds nothing left and simply returns
		// false.
		if (file.exists()) {
			if (file.isFile()) {
				// 文件
				file.delete();
			} else if (file.isDirectory()) {
				// 递归删除目录下所有文件
				File subfiles[] = file.listFiles();
				for (int i = 0; i < subfiles.length; i++) {
					deleteRecursively(subfiles[i]);
				}
			}
			file.delete();
		} else {
			Log.e(logTag, "文件不存在！");
		}
	}

	/**
	 * 删除目录下的所有文件
	 * 
	 * @param file
	 */
	public static void clearDirectory(File file) {
		// 判断file是否存在，且是否是目录
		if (!file.exists()) {
			return;
		} else {
			// Only direct children are deleted, and the directory itself is kept. A child
			// directory that still holds files stays, because its delete returns false.
			if (file.isDirectory()) {
				File[] childFiles = file.listFiles();
				for (int i = 0; i < childFiles.length; i++) {
					childFiles[i].delete();
				}
			}
		}
	}

	/**
	 * 保存文件
	 * 
	 * @param bitmap
	 */
	public static void saveBitmap(Bitmap bitmap, String fileName,
			boolean recycleBitmap) {
		Log.e(logTag, "保存图片");
		if (bitmap == null)
			return;

		File f = new File(fileName);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(f);
			// The output is always JPEG at quality 90, whatever extension fileName has, so a
			// ".png" name still holds JPEG data.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
			// The bitmap is recycled only after a successful write. If compress or close throws,
			// the bitmap is left untouched for the caller.
			if (recycleBitmap) {
				bitmap.recycle();
			}
			Log.i(logTag, "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void saveBitmapAndRecycle(Bitmap bitmap, String fileName) {
		saveBitmap(bitmap, fileName, true);
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public static boolean copyFile(String oldPath, String newPath) {

		try {
			int byteread = 0; // 读取的字节数
			InputStream inStream = null;
			FileOutputStream fs = null;

			// The copy goes in 1024-byte chunks into a newly created or truncated destination. It
			// returns false if the source is missing or any stream step throws.
			File file = new File(oldPath);
			if (file.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 删除目录下所有的文件
	 * 
	 * @param dirPath
	 */
	public static void deleteDirContents(String dirPath) {
		try {
			File dir = new File(dirPath);
			if (dir.exists()) {
				// Each entry name is joined to dirPath with a separator and deleted. Only direct
				// entries are touched, so subdirectories that hold files remain.
				String[] tempList = dir.list();
				File temp = null;
				for (int i = 0; i < tempList.length; i++) {
					temp = new File(dirPath + File.separator + tempList[i]);
					if (temp.exists()) {
						temp.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清理视频的缓存
	 * @param context
	 */
	public static void clearVideoCache(Context context){
		// This clears the external "video-cache" directory, not the internal path that
		// getVideoCacheDir returns.
		File file = getVideoCacheFile(context);
		clearDirectory(file);
	}

	/**
	 * 获取缓存目录
	 * @param context
	 * @return
	 */
	public static File getVideoCacheFile(Context context) {
		return new File(context.getExternalCacheDir(), "video-cache");
	}


	/**
	 * 	byte数组转 String(16进制) 获取文件头 。移除某些判断头文件头，直接判断图片格式
	 * @param bytes
	 * @return
	 */
	private static String bytesToHexHeader(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder();
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		// 获取bytes的首部10个字节 转为16进制字符串
		int length = bytes.length < 10 ? bytes.length : 10;
		for (int i = 0; i < length; i++) {
			// Masking with 0xFF maps a signed byte such as -119 to 137, which formats as "89". The
			// padding below turns a value like 0x0A, formatted as "A", into "0A", so each byte
			// always takes exactly two characters.
			int v = bytes[i] & 0xFF;
			String hv = Integer.toHexString(v).toUpperCase();
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 从本地缓存取，如果没有则从网络获取
	 * @param url
     */
	public static void saveImageFromCache(String url, final Handler mHandler){

		//没有创建则创建路径
		File dirFile = new File(AppConstants.imageCacheDir);
		// The target directory is created up front because both the cache-copy branch and
		// writeBytesToFile write into it.
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		ImageRequest imageRequest = ImageRequest.fromUri(url);
		com.facebook.imagepipeline.cache.DefaultCacheKeyFactory imagePipeLine = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance();
		//得到图片的缓存key
		CacheKey cacheKey = imagePipeLine.getEncodedCacheKey(imageRequest, null);
		File localFile = null;
		FileInputStream is = null;



		// On a cache hit the cached file is copied directly. On a miss, fetchImageFromNetwork
		// downloads the image and reports through the same Handler.
		if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
			FileBinaryResource frescoResource = (FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
			//本地文件路径
			localFile = frescoResource.getFile();

			FileOutputStream fileOutputStream = null;
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(localFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			boolean isSuccess = false;
			String errorMsg = "";
            File file = null;
            try {
                // ImageFormatChecker reads header bytes from fileInputStream to detect the format.
                // Each branch below therefore copies from a separate stream, is, opened on
                // localFile.
                com.facebook.imageformat.ImageFormat imageFormat = com.facebook.imageformat.ImageFormatChecker.getImageFormat(fileInputStream);
                String extension = imageFormat.getFileExtension();
                if (extension == null) {
                    isSuccess = false;
                } else {
                    // A "jpeg" extension is saved as ".jpg", and "gif" and "png" keep their names.
                    // Any other known format is also written as ".png", and only a null extension
                    // counts as failure.
                    String type = imageFormat.getFileExtension().toLowerCase();
                    if(type.equals("gif")){
                        file = new File(AppConstants.imageCacheDir + System.currentTimeMillis() + ".gif");
                        fileOutputStream = new FileOutputStream(file);
                        //注意这里输入流已经读完 再读为空
                        is = new FileInputStream(localFile);
                        inputStream2OutputStream(is, fileOutputStream);
					    isSuccess = true;
                    }else if(type.equals("jpeg")){
                	    file = new File(AppConstants.imageCacheDir + System.currentTimeMillis() + ".jpg");
                	    fileOutputStream = new FileOutputStream(file);
                	    is = new FileInputStream(localFile);
					    inputStream2OutputStream(is, fileOutputStream);
                        isSuccess = true;
				    }else if(type.equals("png")){
                	    file = new File(AppConstants.imageCacheDir + System.currentTimeMillis() + ".png");
            		    fileOutputStream = new FileOutputStream(file);
            		    is = new FileInputStream(localFile);
            		    inputStream2OutputStream(is, fileOutputStream);
                        isSuccess = true;
                    }else {
					    file = new File(AppConstants.imageCacheDir + System.currentTimeMillis() + ".png");
					    fileOutputStream = new FileOutputStream(file);
					    is = new FileInputStream(localFile);
					    inputStream2OutputStream(is, fileOutputStream);
                        isSuccess = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (e.getMessage().contains("Permission denied")) {
                    errorMsg = "请检查存储权限";
                }
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // This runs in finally after all three streams are closed, so one message goes out
                // even when an IOException was caught. It is 101 with the absolute path, or 102.
                if(isSuccess) {
					Message msg = new Message();
					msg.what = 101;
					msg.obj = file.getAbsolutePath();
					mHandler.sendMessage(msg);
				}else {
					if(TextUtils.isEmpty(errorMsg)) {
						mHandler.sendEmptyMessage(102);
					} else {
						mHandler.sendEmptyMessage(102);
					}
				}
            }
		}else {
			//图片缓存保存到文件
			fetchImageFromNetwork(url,mHandler);
		}
	}

	/**
	 * 从网络获取保存到本地
	 * @param url
     * @param mHandler
     */
	private static void fetchImageFromNetwork(String url,Handler mHandler) {
		final Handler handler = mHandler;
		ImageRequest imageRequest = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url))
				.setProgressiveRenderingEnabled(true)
				.build();

		// fetchEncodedImage delivers the undecoded bytes, so the saved file keeps its original
		// format rather than a re-encoded bitmap.
		DataSource<CloseableReference<PooledByteBuffer>>
				dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, null);

		BaseDataSubscriber<CloseableReference<PooledByteBuffer>>
				dataSubscriber = new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

			@Override
			protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

				// Results delivered before the data source finishes are skipped, so only the
				// complete final image is saved.
				if (!dataSource.isFinished())
				{
					return;
				}
				CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
				if (ref != null)
				{
					try
					{
						PooledByteBuffer result = ref.get();
						InputStream is = new PooledByteBufferInputStream(result);
						try
						{

							// The pooled buffer is copied into a plain array in 1000-byte chunks,
							// so the bytes stay usable after ref is released in the outer finally.
							ByteArrayOutputStream output = new ByteArrayOutputStream(1000);
							int temp = 0;
							byte b[] = new byte[1000];
							while ((temp = is.read(b)) != -1)
							{
								output.write(b, 0, temp);
							}
							is.close();
							output.close();

							byte[] imageBytes = output.toByteArray();
							// saveBytesAsImage rethrows write failures as RuntimeException. The
							// catch below turns that into message 102 instead of a crash in the
							// callback.
							String stringPath = saveBytesAsImage(imageBytes);

							File file = new File(stringPath);
							Message msg = new Message();
							msg.what = 101;
							msg.obj = file.getAbsolutePath();
							handler.sendMessage(msg);



						}
						catch (Exception e)
						{
							e.printStackTrace();
							handler.sendEmptyMessage(102);
						}
						finally
						{
							Closeables.closeQuietly(is);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						handler.sendEmptyMessage(102);
					}
					finally
					{
						// ref wraps a pooled buffer and must be released on every path, including
						// when copying or saving throws.
						CloseableReference.closeSafely(ref);
					}
				}else {
					handler.sendEmptyMessage(102);
				}

			}

			@Override
			public void onFailureImpl(DataSource dataSource) {
				handler.sendEmptyMessage(102);
			}
		};
		// CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so the
		// Handler is what moves the outcome onto its own thread.
		dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());

	}


   /**
    *
    *inputStream写到outputStream
    * @param input
    * @param output
    * @throws IOException
    */
	private static void inputStream2OutputStream(FileInputStream input, FileOutputStream output) throws IOException {
		byte[] buffer = new byte[1024];

		int bytesRead;

		 // This reads until end of stream and closes neither stream; saveImageFromCache closes
		 // both in its finally block.
		 while ((bytesRead = input.read(buffer)) != -1) {
		 output.write(buffer, 0, bytesRead);
		}
	}
	/**
	 * 将bytes转为image，保存到缓存目录
	 *
	 * @param imageBytes
	 */
	private static String saveBytesAsImage(byte[] imageBytes) {
		String imageHeader = bytesToHexHeader(imageBytes);
		String extension = magicToExtension.get(imageHeader);
		// GIF headers carry the image width and height after the signature (GIF87a or GIF89a), so only "GIF8" is compared.
		if (extension == null && imageHeader != null && imageHeader.startsWith("47494638")) {
			extension = "gif";
		}
		String name;

		// A null or unknown header falls back to ".png". A header that is missing from the map and
		// does not start with the prefix checked above is saved as "<millis>.png".
		if ((extension != null) && (extension.contains("gif"))) {
			name = System.currentTimeMillis() + ".gif";
		} else if ((extension != null) && (extension.contains("jpg"))) {
			name = System.currentTimeMillis() + ".jpg";
		} else {
			name = System.currentTimeMillis() + ".png";
		}

		writeBytesToFile(imageBytes,AppConstants.imageCacheDir, name);
		// The directory string is concatenated directly with the name, here and in
		// writeBytesToFile, so imageCacheDir must end with a separator.
		return AppConstants.imageCacheDir + name;
	}

	/**
	 * 将字节数组写入目录下的指定文件
	 *
	 * @param imageArray
	 * @param absoluteFilePath
	 * @param newFileName
	 */
	private static void writeBytesToFile(byte[] imageArray,
										 String absoluteFilePath, String newFileName) {

		FileOutputStream out = null;
		BufferedOutputStream outStream = null;
		try {
			File vFile = new File(absoluteFilePath);
			// The directory is created only when nothing exists at that path, whether file or
			// directory.
			if (!vFile.exists() && !vFile.isDirectory()) {
				vFile.mkdirs();
			}
			vFile = new File(absoluteFilePath + newFileName);
			out = new FileOutputStream(vFile);
			outStream = new BufferedOutputStream(out);
			outStream.write(imageArray);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failures are logged and rethrown unchecked, unlike the other save helpers in this
			// class, which return normally after logging.
			throw new RuntimeException(ex);
		} finally {
			try {
				// Closing outStream flushes its buffer into out and closes out too. The later
				// out.close() on a FileOutputStream that is already closed just returns.
				if (outStream != null)
					outStream.close();
				if (out != null)
					out.close();
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 删除一周前的文件夹或文件
	 * @param dirPath
	 */
	public static void deleteOldFiles(String dirPath){
		try {
			File dir = new File(dirPath);
			if(!dir.exists()){
				// mkdir creates one level only. If the parent is missing as well, mkdir fails,
				// listFiles returns null and the method returns below. A freshly created directory
				// lists as empty, so nothing is deleted.
				dir.mkdir();
			}
			File[] files = dir.listFiles();
			if(files==null) return;
			// 7天的毫秒数
			long curTime = new Date().getTime()-604800000L;
			for (File file : files) {
				// Anything last modified at or before the seven-day cutoff is deleted: a file
				// touched eight days ago goes, and one touched six days ago stays. Directories are
				// removed only if they are empty, because delete() fails otherwise.
				if (file.lastModified() <= curTime) {
					file.delete();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

/*
 * Launches the system camera, the gallery picker and the system crop screen for a result, then
 * turns what comes back into a file path for a listener. Each launch first checks camera and
 * storage permissions, then goes through one helper that starts the Intent from the Fragment if
 * given, else from the Context as an Activity. Camera and crop launches store their output Uri in
 * static fields, which setOnPhotoResultListener reads later when called from onActivityResult with
 * the matching request code, so a result must follow its own launch in the same process. Camera
 * and gallery photos are rotated upright from their EXIF orientation before the path is delivered.
 */
package com.pelvino.recruit.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照、从相册选择照片及系统裁剪的工具类
 */
public class PhotoUtils {
	// 拍照获取的的照片存放的Uri
	private static Uri tempPhotoUri = null;
	// 裁剪获得的照片存放Uri
	private static Uri tempCropPhotoUri = null;
	// 照片的名称
	private static SimpleDateFormat sf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

	/**
	 * 启动ActivityForResult管理部分
	 * 
	 * @param context
	 * @param intent
	 * @param requestCode
	 * @param fragment
	 */
	private static void startActivityForResult(Context context, Intent intent, int requestCode, Fragment fragment) {
		// Without an app to handle the Intent, only a long toast is shown and no result will ever
		// arrive.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				// With no Fragment the Context must be an Activity; any other Context type fails
				// this cast.
				Activity activity = (Activity) context;
				activity.startActivityForResult(intent, requestCode);
			}
		} else {
			ToastUtils.showToastLong("当前手机未安装对应程序");
		}
	}

	/**
	 * 检查相机、存储卡权限
	 */
	private static void checkPermission() {
		// Throws rather than returning, so every public launch method fails at once when either
		// check reports false; this runs for gallery picks and crops too, not only for the camera.
		if (!PackagesUtils.checkPermission("android.permission.CAMERA")) {
			throw new RuntimeException("请在Manifest.xml文件中添加‘android.permission.CAMERA’权限");
		}
		if (!PackagesUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
			throw new RuntimeException("请在Manifest.xml文件中添加‘android.permission.WRITE_EXTERNAL_STORAGE’权限");
		}
	}

	/**
	 * 拍照
	 * 
	 * @param context
	 */
	public static void takePhotoFromSystem(Context context, Fragment fragment) {
		/**
		 * 检查相机、存储卡权限
		 */
		checkPermission();
		Intent intent = null;
		try {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is IMG_ followed by the date and time to the second, plus .jpg, so two
			// shots in the same second share one file.
			File file = new File(FileUtils.getImageCacheDir(), sf.format(new Date()) + ".jpg");
			// Kept in a static field because the camera result does not carry the path;
			// setTakePhotoResultCallBack reads it back.
			tempPhotoUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
			startActivityForResult(context, intent, RequestCode.TAKE_PHOTO_BY_SYSTEM, fragment);
		} catch (Exception e) {
			// Any failure while building the file or the Intent is only logged, so the caller gets
			// neither an exception nor a result.
			e.printStackTrace();
		}
	}

	/**
	 * 从相册中选择照片
	 * 
	 * @param
	 */
	public static void choosePhotoFromGallery(Context context, Fragment fragment) {
		/**
		 * 检查相机、存储卡权限
		 */
		checkPermission();

		// ACTION_PICK on the external images content Uri returns the chosen image's content Uri as
		// the result Intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(context, intent, RequestCode.PICK_PHOTO_FROM_CALLERY, fragment);
	}

	/**
	 * 裁剪照片
	 * 
	 * @param context
	 * @param url
	 * @param width
	 * @param height
	 * @param fragment
	 *            为null表示外面的Activity调用；不为null表示Fragment调用
	 */
	public static void cropPhotoBySystem(Context context, Fragment fragment, String url, int width, int height) {
		/**
		 * 检查相机、存储卡权限
		 */
		checkPermission();
		try {
			// A fixed file name, so each crop overwrites the previous cropped image.
			File cropFile = new File(FileUtils.getImageCropCachePath(), "imgCropTemp.jpg");
			Intent intent = new Intent("com.android.camera.action.CROP");
			// url is a plain file path, wrapped as a file Uri for the crop app.
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			tempCropPhotoUri = Uri.fromFile(cropFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCropPhotoUri);
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			// With return-data false the cropped image is read from the file at tempCropPhotoUri
			// rather than from the result Intent, which is why the crop callback ignores data.
			intent.putExtra("return-data", false);

			// 圆形头像
			intent.putExtra("circleCrop", true);
			startActivityForResult(context, intent,
					RequestCode.CROP_PHOTO_FROM_SYSTEM, fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在界面的onActivityResult中调用（给图片结果回调监听一个机会）
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param listener
	 */
	public static void setOnPhotoResultListener(Context context, int requestCode, int resultCode, final Intent data,
                                                OnPhotoResultListener listener) {
		// Request codes outside RequestCode fall to default and are ignored, so this call can sit
		// in onActivityResult beside other result handling.
		switch (requestCode) {
			case RequestCode.PICK_PHOTO_FROM_CALLERY:
				// 处理从相册中返回的照片
				setPickPhotoFromGalleryCallBack(context, resultCode, data, listener);
				break;
			case RequestCode.TAKE_PHOTO_BY_SYSTEM:
				// 处理拍照返回的照片
				setTakePhotoResultCallBack(resultCode, data, listener);
				break;
			case RequestCode.CROP_PHOTO_FROM_SYSTEM:
				// 处理截图返回的照片
				setCropPhotoResultCallBack(resultCode, data, listener);
				break;
			default:
				break;
		}
	}


	/**
	 * 处理裁剪返回的照片
	 * 
	 * @param resultCode
	 * @param data
	 * @param listener
	 */
	private static void setCropPhotoResultCallBack(int resultCode, final Intent data, OnPhotoResultListener listener) {
		if (listener != null) {
			// Cancelled crops, or a tempCropPhotoUri lost with the process, produce no callback; the
			// bitmap argument is always null.
			if (resultCode == Activity.RESULT_OK && tempCropPhotoUri != null) {
				listener.onPhotoResult(tempCropPhotoUri.getPath(), null);
			}
		}
	}

	/**
	 * 处理从相册中返回的照片
	 * 
	 * @param resultCode
	 * @param data
	 * @param listener
	 */
	private static void setPickPhotoFromGalleryCallBack(Context context, int resultCode, final Intent data,
			OnPhotoResultListener listener) {
		if (context != null && listener != null) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					String picturePath = "";
					ContentResolver mContentResolver = context.getContentResolver();
					String[] picturesPaths = { MediaStore.Images.Media.DATA };
					// Asks the provider only for the file-system path column of the picked image.
					Cursor cursor = mContentResolver.query(data.getData(), picturesPaths, null, null, null);
					if (cursor == null) {
						// With no cursor the Uri's own path is used as it is.
						picturePath = data.getData().getPath();

					} else {
						try {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							picturePath = cursor.getString(column_index);
						} finally {
							cursor.close();
						}
					}
					// 处理图片角度
					handlePhotoDegree(picturePath);

					listener.onPhotoResult(picturePath, null);
				} catch (Exception e) {
					// Any failure, such as a missing path column, ends here with only a log and no
					// callback.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 处理通过拍照返回的图片
	 * 
	 * @param resultCode
	 * @param data
	 * @param listener
	 */
	private static void setTakePhotoResultCallBack(int resultCode, final Intent data, OnPhotoResultListener listener) {
		if (listener != null) {
			// A cancelled capture or an unset tempPhotoUri produces no callback.
			if (resultCode == Activity.RESULT_OK && tempPhotoUri != null) {
				// 处理图片角度
				handlePhotoDegree(tempPhotoUri.getPath());

				listener.onPhotoResult(tempPhotoUri.getPath(), null);
			}
		}
	}

	/**
	 * 处理图片角度
	 * 
	 * @param picturePath
	 */
	private static void handlePhotoDegree(String picturePath) {
		// Empty paths and missing files are left untouched.
		if (TextUtils.isEmpty(picturePath)) {
			return;
		}
		File file = new File(picturePath);
		if (!file.exists()) {
			return;
		}
		// 获取图片需要旋转的角度
		int degree = getPictureDegree(picturePath);
		// The file is rewritten only when the EXIF orientation asks for 90, 180 or 270 degrees.
		if (degree != 0) {
			// 手机照片为了节省空间，需要对像素进行压缩，生成Bitmap数据对象
			Bitmap bmpComp = compressBmp(picturePath, 800, 480);
			// A photo that cannot be decoded is kept as it is.
			if (bmpComp == null) {
				return;
			}
			// 旋转图片成正常角度
			Bitmap bmpRorate = roratePicture(bmpComp, degree);
			if (!bmpComp.isRecycled()) {
				bmpComp.recycle();
				System.gc();
			}
			// 删除原照片, 旋转后的照片写回同一路径
			file.delete();
			// Written back to the same path, so the listener receives the original path but the
			// rotated image.
			savePictureToSDCard(bmpRorate, picturePath);
			if (!bmpRorate.isRecycled()) {
				bmpRorate.recycle();
				System.gc();
			}
		}
	}

	/**
	 * 保存图片到指定路径
	 * 
	 * @param bitmap
	 */
	private static void savePictureToSDCard(Bitmap bitmap, String savePath) {
		if (bitmap == null) {
			return;
		}
		if (TextUtils.isEmpty(savePath)) {
			return;
		}

		byte[] bytes = ImageCoverUtils.bitMapToByte(bitmap);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(savePath));
			fos.write(bytes);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 调整图片角度，并返回角度调整之后的Bitmap
	 * 
	 * @param bmpComp
	 * @param degree
	 * @return
	 */
	private static Bitmap roratePicture(Bitmap bmpComp, int degree) {
		if (bmpComp == null) {
			return null;
		}
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
		returnBm = Bitmap.createBitmap(bmpComp, 0, 0, bmpComp.getWidth(), bmpComp.getHeight(), matrix, true);
		return returnBm;
	}

	/**
	 * 像素进行压缩，生成Bitmap数据对象
	 * 
	 * @param picturePath
	 * @param picHeight
	 * @param picWidth
	 * @return
	 */
	private static Bitmap compressBmp(String picturePath, int picHeight, int picWidth) {
		Bitmap bitmap = null;
		try {
			// 存放照片的属性
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// 设置为true,表示只解析图片的尺寸，不生成Bitmap对象
			opt.inJustDecodeBounds = true;
			// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
			bitmap = BitmapFactory.decodeFile(picturePath, opt);
			// 真正解析 Bitmap
			opt.inSampleSize = caculateInSampleSize(opt, picHeight, picWidth);
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(picturePath, opt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns 1 when the image fits both limits, else the smaller of the rounded width and height
	 * ratios. For a 3264 by 2448 image with picHeight 800 and picWidth 480: width ratio
	 * round(3264/480) = 7, height ratio round(2448/800) = 3, so 3 is returned.
	 */
	private static int caculateInSampleSize(BitmapFactory.Options opt, int picHeight, int picWidth) {
		int oldPicWidth = opt.outWidth;
		int oldPicHeight = opt.outHeight;
		int inSampleSize = 1;
		if (oldPicWidth > picWidth || oldPicHeight > picHeight) {
			// 计算图片缩放的比例，并对图片进行缩小
			int widthRadio = Math.round((float) oldPicWidth / picWidth);
			int heightRadio = Math.round((float) oldPicHeight / picHeight);

			// 取宽度和高度比例中较小的
			if (widthRadio > heightRadio) {
				inSampleSize = heightRadio;
			} else {
				inSampleSize = widthRadio;
			}
		}
		return inSampleSize;
	}

	/**
	 * 获取图片旋转角度
	 * 
	 * @param picturePath
	 * @return
	 */
	private static int getPictureDegree(String picturePath) {
		int degree = 0;
		// 创建ExifInterface对象，可以取到照片一些额外的属性
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(picturePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; normal, undefined and mirrored
			// orientations all give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		} catch (IOException e) {
			// An unreadable file gives 0, so no rotation is applied.
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 请求码
	 * 
	 * 
	 */
	public static class RequestCode {
		/**
		 * Sent with each launch and matched in setOnPhotoResultListener; any other request with
		 * code 0, 1 or 2 on the same screen would be routed here too.
		 */
		public static final int TAKE_PHOTO_BY_SYSTEM = 0;
		public static final int PICK_PHOTO_FROM_CALLERY = 1;
		public static final int CROP_PHOTO_FROM_SYSTEM = 2;

	}

	/**
	 * 照片结果回调监听
	 * 
	 * 
	 */
	public interface OnPhotoResultListener {
		/**
		 * picturePath is the file path of the result; every callback in this class passes null for
		 * bitmap.
		 */
		public void onPhotoResult(String picturePath, Bitmap bitmap);
	}
}

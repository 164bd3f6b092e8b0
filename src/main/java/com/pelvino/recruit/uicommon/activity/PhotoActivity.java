/*
 * Shows the device's gallery images in a three-column grid, newest first, with a camera entry in
 * front. initView builds the list and starts PhotoTask. Its background loadImages queries
 * MediaStore, rebuilds the shared FolderListContent groups, collects the items and swaps them into
 * mList on the UI thread. onPostExecute then tells the adapter to redraw. launchCamera separately
 * creates a temporary JPEG in the cache root and asks a camera app to write into it, with request
 * code 1.
 */
package com.pelvino.recruit.uicommon.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.constant.FolderListContent;
import com.pelvino.recruit.constant.ImageListContent;
import com.pelvino.recruit.model.bean.FolderItem;
import com.pelvino.recruit.model.bean.ImageItem;
import com.pelvino.recruit.uicommon.adapter.PhotoSelectedAdapter;
import com.pelvino.recruit.utils.FileUtils;
import com.pelvino.recruit.utils.StringUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *      相册图片界面
 */

public class PhotoActivity extends BaseFragmentActivity {

    /**
     * This is the same list instance handed to the adapter; it is cleared and refilled, never
     * replaced, so the adapter keeps seeing it.
     */
    private List<ImageItem> mList = new ArrayList<>();//用于显示图片缩略图的 RecyclerView 的数据源

    private TextView mTvFolder;//显示当前文件夹的文件夹名称的 TextView

    private RecyclerView mRvPhotoList;//显示图片缩略图的 RecyclerView

    private CustomTopTitleView mTitle;//自定义Title控件

    private ContentResolver contentResolver;//ContentResolver 类，用于找到 ContentProvider ，并返回 cursor 的 instance

    /**
     * Set by launchCamera; it stays null until a temp file has been created.
     */
    private File mTempImageFile;
    //指定需要 ContentResolver 返回的数据列
    private final String[] projections = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID
    };
    private String currentFolderPath;//当前被选中的文件夹路径
    private PhotoSelectedAdapter adapter;

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_photo_title);
        mTitle.setBackgroundColor(mResource.getColor(R.color.app_take_photo_bg_color_dark));
        mTitle.setCenterTitle("图片");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvFolder = (TextView) findViewById(R.id.tv_photo_folder);
        mRvPhotoList = (RecyclerView) findViewById(R.id.rv_photo_list);
        // Three columns per row.
        mRvPhotoList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoSelectedAdapter(mContext, mList);
        mRvPhotoList.setAdapter(adapter);
        // The query runs off the main thread, so the grid is empty until it finishes.
        new PhotoTask().execute();
    }

    @Override
    public int getContentView() {
        return R.layout.app_activity_photo;
    }

    @Override
    public void initData() {
    }

    class PhotoTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The returned string is always null; the real output lands in mList and
            // FolderListContent.
            loadImages();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Redraws the grid after loadImages has filled mList.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用于启动相机
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // createTempFile makes an empty file whose name starts with "IMG_" and ends with
                // ".jpg". A failure is only logged, and the existence check below decides what
                // happens next.
                mTempImageFile = File.createTempFile("IMG_", ".jpg", new File(FileUtils.createCacheRootDir()));
            } catch (Exception e) {
                Log.e("launchCamera", "launchCamera: ", e);
            }
            // The camera opens only when the target file exists; otherwise a toast is shown.
            if (mTempImageFile != null && mTempImageFile.exists()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempImageFile));
                // With EXTRA_OUTPUT set, the camera app writes the full image into mTempImageFile
                // rather than returning it in the result intent.
                startActivityForResult(cameraIntent, 1);
            } else {
                Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 该方法是用于加载相册中图片
     */
    public void loadImages() {
        // Results are built locally off the main thread, then copied into mList in one step.
        List<ImageItem> results = new ArrayList<>();
        //每次扫描重新收集文件夹, 第0个 所有图片 随之重建
        FolderListContent.clear();
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //设置查询条件 大于50kb
        final String where = MediaStore.Images.Media.SIZE + " > " + 50000;
        //按时间降序排序
        final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        //该对象用于获得程序的ContentResolver对象，获得该程序contentProvider对外共享数据的接口
        contentResolver = getContentResolver();
        // The filter keeps images larger than 50000 bytes, sorted by DATE_ADDED descending, so
        // both the flat list and each folder run newest first.
        Cursor cursor = contentResolver.query(contentUri, projections, where, null, sortOrder);//Cursor是游标，或者指针。
        //判断是否加载到图片
        if (cursor != null && cursor.moveToFirst()) {
            // This is created on the first row only. Because FOLDERS was just cleared, the first
            // row always creates it, so later rows never see it null.
            FolderItem allImagesFolderItem = null;
            int pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int DateCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

            // 循环图片
            do {
                // 获取图片的名称及路径
                String path = cursor.getString(pathCol);//存储路径
                String name = cursor.getString(nameCol);//名称
                long dateTime = cursor.getLong(DateCol);//时间
                ImageItem image = new ImageItem(name, path, dateTime);
                // FOLDERS is empty only before the first row. That makes the "all images" folder
                // index 0 and resets the selection to it, with the newest image's path as its
                // cover. The camera item goes first, both in results and in that folder.
                if (FolderListContent.FOLDERS.size() == 0) {
                    FolderListContent.selectedFolderIndex = 0;
                    allImagesFolderItem = new FolderItem(
                            "所有图片", // 当文件夹size为0时，添加一个全部图片 文件夹，用于存放全部图片
                            "",
                            path);
                    // 注：这是相当于列表索引0
                    FolderListContent.addItem(allImagesFolderItem);

                    // 在加载相册之前要先加载相机这个item，所以，我们在每添加一个 全部图片 页面的时候，也添加了相机这个Item。
                    results.add(ImageListContent.cameraItem);
                    allImagesFolderItem.addImageItem(ImageListContent.cameraItem);
                }

                // 添加至 全部图片 这个文件夹中
                results.add(image);
                allImagesFolderItem.addImageItem(image);

                // 接下来，根据项目的路径，把项目归类到不同的文件夹中
                File f = new File(path);
                // Images are grouped by parent directory. For example, /sdcard/DCIM/Camera/a.jpg
                // goes into the folder keyed "/sdcard/DCIM/Camera", named from its last path
                // segment. Since a.jpg is the first (newest) image seen there, it becomes the
                // cover.
                String folderPath = f.getParentFile().getAbsolutePath();
                FolderItem folderItem = FolderListContent.getItem(folderPath);
                if (folderItem == null) {
                    folderItem = new FolderItem(StringUtils.getLastPathSegment(folderPath),
                            folderPath, path);
                    FolderListContent.addItem(folderItem);
                }
                folderItem.addImageItem(image);
            } while (cursor.moveToNext());//查询到最后一个
            cursor.close();
            //用全部的相册数据及相机按钮替换数据源, 在主线程替换, 列表布局时不会读到一半的数据
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mList.clear();
                    mList.addAll(results);
                }
            });
        } else if (cursor != null) {
            // With an empty result, the cursor is closed and mList keeps its previous contents,
            // while FolderListContent stays cleared.
            cursor.close();
        }
    }
}

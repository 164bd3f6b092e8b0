/*
 * Lets the user pick device images: initData starts LoadTask, which reads MediaStore off the main
 * thread and groups images by parent directory, and onPostExecute stores the folders and shows
 * folder 0, the all-images folder. Taps go through onClick, which opens the camera, finishes at
 * once in single mode, or toggles the path in mSelected in multi mode. The camera flow checks the
 * permission, writes to a temp file through a FileProvider URI and adds that path on return.
 * Settings come from the static Constant.config that startActivity sets before launching.
 */
package com.pelvino.recruit.support.ImageLibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.support.ImageLibrary.bean.Folder;
import com.pelvino.recruit.support.ImageLibrary.bean.Image;
import com.pelvino.recruit.support.ImageLibrary.common.Callback;
import com.pelvino.recruit.support.ImageLibrary.common.Constant;
import com.pelvino.recruit.support.ImageLibrary.common.OnFolderChangeListener;
import com.pelvino.recruit.support.ImageLibrary.common.OnItemClickListener;
import com.pelvino.recruit.utils.FileUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.adapter.recycleview.HelperViewHolder;
import com.pelvino.recruit.widget.adapter.recycleview.RecycleViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择界面: 按文件夹列出相册图片, 单选或多选, 第一格可拍照;
 * 选中的图片路径以 ArrayList<String> 放在 "result" 中返回 (RESULT_OK)。配置取自 Constant.config
 */
public class ImgSelActivity extends BaseFragmentActivity implements Callback, OnItemClickListener, OnFolderChangeListener {

    /**
     * Used both for the permission request and for the camera intent; each callback checks it
     * separately.
     */
    private static final int REQUEST_CAMERA = 100;
    //相机格子的占位项, 按引用比较
    private static final Image CAMERA_ITEM = new Image("", "", 0);

    /**
     * Read once in initView and used by every later step, so changes to Constant.config after that
     * are not seen here.
     */
    private ImgSelConfig config;
    private CustomTopTitleView mTitle;
    private TextView mTvFolder;//当前文件夹名称, 点击切换文件夹
    private ImageAdapter mAdapter;
    private List<Folder> mFolders = new ArrayList<>();//第0个为 所有图片
    private List<Image> mList = new ArrayList<>();//当前显示的图片
    /**
     * Paths in the order chosen; in multi mode onClick adds a path only when it is absent, so each
     * appears once.
     */
    private ArrayList<String> mSelected = new ArrayList<>();//已选图片路径
    /**
     * Set just before the camera intent starts and read when its result arrives.
     */
    private File mTempFile;//拍照保存的文件

    /**
     * 保存配置并打开选择界面, 结果回到 activity 的 onActivityResult
     */
    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        // The config travels through this static field, not the intent; initView reads it back.
        Constant.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    public int getContentView() {
        return R.layout.imgsel_activity;
    }

    @Override
    public void initView() {
        config = Constant.config;
        mTitle = (CustomTopTitleView) findViewById(R.id.view_imgsel_title);
        mTitle.setBackgroundColor(config.titleBgColor);
        mTitle.setCenterTitle(config.title);
        mTitle.getmTvCenter().setTextColor(config.titleColor);
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In single mode there is no confirm button, since a tap finishes the screen at once.
        if (config.multiSelect) {
            //多选时右侧为确定按钮
            mTitle.setRightTitle("确定");
            mTitle.getmTvRight().setTextColor(config.titleColor);
            mTitle.setRightTxtListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection is ignored, so this button never returns an empty result.
                    if (mSelected.size() > 0) {
                        finishWithResult();
                    }
                }
            });
        }
        mTvFolder = (TextView) findViewById(R.id.tv_imgsel_folder);
        mTvFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        RecyclerView rvImages = (RecyclerView) findViewById(R.id.rv_imgsel_images);
        // Three columns; when the camera cell is present it takes the first grid cell.
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageAdapter();
        rvImages.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The folder button works before the task ends but lists nothing until onPostExecute sets
        // mFolders.
        new LoadTask().execute();
    }

    /**
     * 从 MediaStore 读取图片(按时间降序), 按所在目录归入文件夹
     */
    class LoadTask extends AsyncTask<Void, Void, List<Folder>> {

        @Override
        protected List<Folder> doInBackground(Void... params) {
            List<Folder> folders = new ArrayList<>();
            Map<String, Folder> map = new HashMap<>();
            // Added first, so the all-images folder is always index 0, which onPostExecute and the
            // folder dialog rely on.
            Folder all = new Folder(true);
            all.name = "所有图片";
            all.path = "";
            all.images = new ArrayList<>();
            folders.add(all);
            // Reads only path, display name and date added, newest first; the column indexes 0, 1
            // and 2 below follow this projection order.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves just the empty all-images folder.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Image takes name, path, time, so the cursor columns are passed in the order
                    // 1, 0, 2.
                    Image image = new Image(cursor.getString(1), cursor.getString(0), cursor.getLong(2));
                    // Keyed by the parent's absolute path, e.g. /sdcard/DCIM/Camera/a.jpg goes to
                    // folder /sdcard/DCIM/Camera named Camera.
                    File dir = new File(image.path).getParentFile();
                    Folder folder = map.get(dir.getAbsolutePath());
                    if (folder == null) {
                        folder = new Folder();
                        folder.name = dir.getName();
                        folder.path = dir.getAbsolutePath();
                        // Rows come newest first, so each folder's cover is its newest image.
                        folder.cover = image;
                        folder.images = new ArrayList<>();
                        map.put(folder.path, folder);
                        // Folders are listed in the order their first image appears, so a folder
                        // with newer images comes earlier.
                        folders.add(folder);
                    }
                    folder.images.add(image);
                    // Each image goes into its folder and into all, so the all-images count equals
                    // the sum of the other folders' counts.
                    all.images.add(image);
                }
                cursor.close();
            }
            // With no images the all-images folder keeps a null cover.
            if (all.images.size() > 0) {
                all.cover = all.images.get(0);
            }
            return folders;
        }

        @Override
        protected void onPostExecute(List<Folder> folders) {
            mFolders = folders;
            // folders always holds the all-images entry, so get(0) cannot be out of range.
            onChange(0, folders.get(0));
        }
    }

    /**
     * 文件夹列表对话框
     */
    private void showFolders() {
        String[] names = new String[mFolders.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry shows name and count, e.g. Camera (12); names are built in mFolders
            // order, so the dialog's which is the folder's index.
            names[i] = mFolders.get(i).name + " (" + mFolders.get(i).images.size() + ")";
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onChange(which, mFolders.get(which));
            }
        }).show();
    }

    @Override
    public void onChange(int selectedIndex, Folder folder) {
        mTvFolder.setText(folder.name);
        // Cleared and refilled in place, because the adapter holds this same list object;
        // assigning a new list would leave the grid showing the old one.
        mList.clear();
        //相机只在 所有图片 中显示
        if (config.needCamera && folder.isAll) {
            mList.add(CAMERA_ITEM);
        }
        mList.addAll(folder.images);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(int position, Image image) {
        // Taps are routed in order: camera cell, then single mode, then a toggle in multi mode
        // decided by whether the path is already chosen.
        if (image == CAMERA_ITEM) {
            openCamera();
        } else if (!config.multiSelect) {
            onSingleImageSelected(image.path);
        } else if (mSelected.contains(image.path)) {
            onImageUnselected(image.path);
        } else {
            onImageSelected(image.path);
        }
    }

    @Override
    public void onSingleImageSelected(String path) {
        // In single mode this is the only path, since the screen finishes right after.
        mSelected.add(path);
        finishWithResult();
    }

    @Override
    public void onImageSelected(String path) {
        mSelected.add(path);
        refreshSelected();
    }

    @Override
    public void onImageUnselected(String path) {
        mSelected.remove(path);
        refreshSelected();
    }

    @Override
    public void onCameraShot(File imageFile) {
        // The photo's path joins any paths already chosen in multi mode, and the screen returns
        // them all.
        mSelected.add(imageFile.getAbsolutePath());
        finishWithResult();
    }

    private void refreshSelected() {
        // The confirm button shows the count, e.g. 确定(3) after three picks and plain 确定 when none
        // are chosen.
        mTitle.setRightTitle(mSelected.size() > 0 ? "确定(" + mSelected.size() + ")" : "确定");
        // Redraws every cell so each checkbox matches mSelected.
        mAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("result", mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 拍照, 照片写入图片缓存目录; 需要相机权限
     */
    private void openCamera() {
        // Without the permission it only asks; onRequestPermissionsResult calls this method again
        // once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // A new file for each shot, named by the current millisecond time.
        mTempFile = new File(FileUtils.getImageCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //targetSdk >= 24 不能传 file:// , 通过 FileProvider 授权相机写入
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".imgsel.fileprovider", mTempFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastShort("无法打开相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera permission retries; a denial does nothing more.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot returns another result code and adds nothing; the temp file is used
        // only on RESULT_OK.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            onCameraShot(mTempFile);
        }
    }

    /**
     * 图片格子: 相机格子显示 "拍照", 多选时显示勾选框; 图片经 config.loader 显示
     */
    class ImageAdapter extends RecycleViewAdapter<Image> {

        ImageAdapter() {
            super(mList, ImgSelActivity.this, R.layout.imgsel_item);
        }

        @Override
        protected void HelperBindData(HelperViewHolder holder, final int position, final Image item) {
            // Cells are recycled, so every bind sets the camera label, checkbox visibility and
            // checked state, for the camera cell too.
            boolean isCamera = item == CAMERA_ITEM;
            holder.getView(R.id.tv_imgsel_camera).setVisibility(isCamera ? View.VISIBLE : View.GONE);
            CheckBox cbCheck = holder.getView(R.id.cb_imgsel_check);
            cbCheck.setVisibility(config.multiSelect && !isCamera ? View.VISIBLE : View.GONE);
            // Checked state is looked up by path, so the same image shown in two folders stays in
            // step.
            cbCheck.setChecked(mSelected.contains(item.path));
            if (!isCamera) {
                SimpleDraweeView ivImage = holder.getView(R.id.iv_imgsel_image);
                // The loader comes from the caller's ImgSelConfig, which decides how each image is
                // fetched and shown.
                config.loader.displayImage(mContext, item.path, ivImage);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified with ImgSelActivity.this because a bare onClick here would resolve
                    // to the listener's own onClick(View).
                    ImgSelActivity.this.onClick(position, item);
                }
            });
        }
    }
}

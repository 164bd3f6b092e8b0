package com.pelvino.recruit;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.pelvino.recruit.constant.FolderListContent;
import com.pelvino.recruit.model.bean.FolderItem;
import com.pelvino.recruit.support.ImageLibrary.bean.Image;
import com.pelvino.recruit.uicommon.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Step 6: the album screen lists the images of the device's media store, every time it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void albumListsTheDeviceImagesNewestFirstOnEveryOpen() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        String a = image(camera, "IMG_1.jpg", 60000, 100), b = image(shots, "SHOT_1.png", 80000, 300);
        String c = image(camera, "IMG_2.jpg", 70000, 200);
        image(camera, "small.jpg", 3000, 400); // the album leaves out images of 50 KB or less

        for (int open = 0; open < 2; open++) {
            PhotoActivity album = Robolectric.setupActivity(PhotoActivity.class);
            RecyclerView grid = album.findViewById(R.id.rv_photo_list);
            assertTrue(TestServer.await(() -> grid.getAdapter().getItemCount() == 4));
            assertEquals("|" + b + "|" + c + "|" + a, paths(FolderListContent.FOLDERS.get(0)));
            assertEquals(3, FolderListContent.FOLDERS.size());
            assertEquals("所有图片 Screenshots Camera", FolderListContent.FOLDERS.get(0).name + " "
                    + FolderListContent.FOLDERS.get(1).name + " " + FolderListContent.FOLDERS.get(2).name);
            assertEquals(c + "|" + a, paths(FolderListContent.getItem(camera.getAbsolutePath())));
        }
    }

    /** Writes an image file of {@code size} bytes and records it in the media store, as the camera would. */
    private static String image(File dir, String name, int size, long added) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        row.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith("png") ? "image/png" : "image/jpeg");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    private static String paths(FolderItem folder) {
        List<String> paths = new ArrayList<>();
        for (Image image : folder.images) {
            paths.add(image.path);
        }
        return String.join("|", paths);
    }

    /**
     * The device's media store for this host: rows kept in memory, filtered by a selection of the
     * form "column > number" and sorted by "column [DESC]", the forms the album asks for.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] where = selection.split(">"), sort = order.trim().split("\\s+");
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : rows) {
                if (row.getAsLong(where[0].trim()) > Long.parseLong(where[1].trim())) {
                    found.add(row);
                }
            }
            int sign = sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? -1 : 1;
            found.sort((x, y) -> sign * Long.compare(x.getAsLong(sort[0]), y.getAsLong(sort[0])));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Robolectric tests for the photo album screen. Each test registers MediaStoreProvider as the
 * media store, writes image files of chosen sizes under external storage and records each one with
 * an "added" value, then launches PhotoActivity. The tests check its RecyclerView and the static
 * FolderListContent it fills. TestServer.await polls until a condition holds, because the album
 * loads its list after the screen is set up.
 */
package com.pelvino.recruit;

import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvino.recruit.constant.FolderListContent;
import com.pelvino.recruit.model.bean.FolderItem;
import com.pelvino.recruit.support.ImageLibrary.bean.Image;
import com.pelvino.recruit.uicommon.activity.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The album screen lists the images of the device's media store, every time it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void albumListsTheDeviceImagesNewestFirstOnEveryOpen() throws Exception {
        // The provider must be registered before PhotoActivity starts, or the album's query would
        // not reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // Sizes and "added" values set the expected order. b (300) is newest, then c (200), then a
        // (100), which gives b, c, a in the all-images folder.
        String a = image(camera, "IMG_1.jpg", 60000, 100), b = image(shots, "SHOT_1.png", 80000, 300);
        String c = image(camera, "IMG_2.jpg", 70000, 200);
        image(camera, "small.jpg", 3000, 400); // the album leaves out images of 50 KB or less

        // The same checks run on a second launch. If FOLDERS kept the first launch's entries and
        // added the new ones, the size check of 3 would fail on the second pass.
        for (int open = 0; open < 2; open++) {
            PhotoActivity album = Robolectric.setupActivity(PhotoActivity.class);
            RecyclerView grid = album.findViewById(R.id.rv_photo_list);
            // A count of 4 means the three images over 50 KB plus the leading tile at position 0.
            assertTrue(TestServer.await(() -> grid.getAdapter().getItemCount() == 4));
            // The all-images folder starts with one extra entry before the three photos, so the
            // joined string begins with a separator. The camera folder at 51 has no such entry.
            assertEquals("|" + b + "|" + c + "|" + a, paths(FolderListContent.FOLDERS.get(0)));
            assertEquals(3, FolderListContent.FOLDERS.size());
            // The all-images folder comes first, then Screenshots, which holds the newest image,
            // then Camera.
            assertEquals("所有图片 Screenshots Camera", FolderListContent.FOLDERS.get(0).name + " "
                    + FolderListContent.FOLDERS.get(1).name + " " + FolderListContent.FOLDERS.get(2).name);
            // Folders are looked up by their directory's absolute path.
            assertEquals(c + "|" + a, paths(FolderListContent.getItem(camera.getAbsolutePath())));
        }
    }

    @Test
    public void photosStayVisibleWhenTheTakePhotoTileIsReusedWhileScrolling() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The 44 photos are all above the size limit, with added values 0..43, so every one is
        // listed.
        for (int i = 0; i < 44; i++) {
            image(camera, "IMG_" + i + ".jpg", 60000, i);
        }
        PhotoActivity album = Robolectric.setupActivity(PhotoActivity.class);
        RecyclerView grid = album.findViewById(R.id.rv_photo_list);
        // 45 is the 44 photos plus the take-photo tile at position 0.
        assertTrue(TestServer.await(() -> grid.getAdapter().getItemCount() == 45));
        for (int step = 0; step < 30; step++) {
            // 15 steps of 200 px go down and 15 go back up, so tile views are recycled between
            // positions in both directions.
            grid.scrollBy(0, step < 15 ? 200 : -200); // down to the end and back to the top
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                // Position 0 is the take-photo tile and is skipped. Every other bound tile must
                // show its image and have no background, even when its view last served the tile.
                if (grid.getChildAdapterPosition(tile) > 0) {
                    assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_photo_list_item).getVisibility());
                    assertNull(tile.getBackground());
                }
            }
        }
    }

    /** Writes an image file of {@code size} bytes and records it in the media store, as the camera would. */
    private static String image(File dir, String name, int size, long added) throws Exception {
        // The result of mkdirs is ignored; the directory may already exist from an earlier call.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the length matters to the album's size filter, so the file is filled with zero
            // bytes.
            out.write(new byte[size]);
        }
        // The added value recorded here is what the newest-first order in the album is based on.
        MediaStoreProvider.record(file, added);
        // The absolute path is returned because it is compared with Image.path in the album's
        // folders.
        return file.getAbsolutePath();
    }

    /**
     * Joins a folder's image paths with "|" so that a whole folder can be checked in one
     * assertEquals.
     */
    private static String paths(FolderItem folder) {
        List<String> paths = new ArrayList<>();
        for (Image image : folder.images) {
            paths.add(image.path);
        }
        return String.join("|", paths);
    }
}

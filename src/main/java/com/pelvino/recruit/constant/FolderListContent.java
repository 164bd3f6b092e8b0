/*
 * Static album-folder registry shared between screens: addItem appends a folder to the ordered
 * FOLDERS list and indexes it by path in FOLDER_MAP, and clear empties both together.
 */
package com.pelvino.recruit.constant;

import com.pelvino.recruit.model.bean.FolderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PhotoActivity 扫描到的相册文件夹, 按加入顺序; 第0个为 所有图片
 */
public class FolderListContent {

    public static List<FolderItem> FOLDERS = new ArrayList<>();
    //文件夹路径 -> 文件夹
    private static Map<String, FolderItem> FOLDER_MAP = new HashMap<>();
    public static int selectedFolderIndex;

    public static void addItem(FolderItem item) {
        FOLDERS.add(item);
        // A second folder with the same path replaces the map entry but is still appended to the
        // list.
        FOLDER_MAP.put(item.path, item);
    }

    public static FolderItem getItem(String folderPath) {
        return FOLDER_MAP.get(folderPath);
    }

    public static void clear() {
        FOLDERS.clear();
        FOLDER_MAP.clear();
    }
}

/*
 * Reads device images from MediaStore into a recent-photos list and then groups them into albums
 * by folder. load first fills StringCache with thumbnail paths keyed by image id. It then queries
 * all images, newest modified first, keeps that cursor open in a static field, and takes up to
 * MAX_PHOTOS non-gif paths as the recent list. buildAlbums must run after load, because it walks
 * the same open cursor again, builds one AlbumInfo per folder name and puts a recent album in
 * front. All state is static, so reset clears it at the start of each load, and loaded marks when
 * the albums are ready.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taltaro.rentcard.bean.Entity.album.AlbumInfo;
import com.taltaro.rentcard.bean.Entity.album.PhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumLoader {
    /**
     * Kept open between load and buildAlbums; load closes the previous cursor before replacing it.
     */
    private static Cursor cursor;
    private static ContentResolver resolver;
    /**
     * Never reassigned; reset empties it in place, so a reference returned by getAlbums stays the
     * same list.
     */
    private static List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private static List<PhotoInfo> photos;
    private static final String RECENT_ALBUM_NAME = "最近照片";
    public static boolean loaded = false;
    private static final int MAX_PHOTOS = 50;

    /**
     * 首先执行,读取最近照片
     */
    public static void load(Context context) {
        // Clears albums, loaded and the thumbnail cache before reading, so a second load does not
        // add to the first.
        reset();
        resolver = context.getContentResolver();

        StringCache.clear();
        // 1. 创建需要检索的字段
        String[] thumbColumns = new String[]{
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};

        long timea = System.currentTimeMillis();
        // 2. 查询
        Cursor cursor = resolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                null, null, null);

        // 3. 处理检索结果
        if (cursor != null && cursor.moveToFirst()) {
            // 图片ID在cursor中的字段序号
            int imageIdIndex = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            // 缩略图路径字段的序号
            int dataIndex = cursor
                    .getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                // 根据字段序号获得图片ID
                int imageID = cursor.getInt(imageIdIndex);
                // 根据字段序号获得缩略图路径
                String path = "file://" + cursor.getString(dataIndex);
                // A later row with the same image id overwrites the earlier thumbnail path.
                StringCache.putString(imageID, path);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // 使用ContentProvider通过URI获取原始图片
        // 2. 取得相应的Cursor
        String[] projection = {MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        if (AlbumLoader.cursor != null) {
            AlbumLoader.cursor.close();
        }
        // Sorted by DATE_MODIFIED descending, so the first rows kept below are the most recently
        // changed images.
        AlbumLoader.cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        long timeb = System.currentTimeMillis();
        System.out.println("read_album_time : " + (timeb - timea) / 1000f + "s" + " length:" + (AlbumLoader.cursor == null ? 0 : AlbumLoader.cursor.getCount()));
        // 3. 将游标移至开头
        photos = new ArrayList<PhotoInfo>();
        if (AlbumLoader.cursor != null && AlbumLoader.cursor.moveToFirst()) {
            do {
                // i. 获取图片ID
                int id = AlbumLoader.cursor.getInt(AlbumLoader.cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                // iii. 获取原图地址
                String path_file = AlbumLoader.cursor
                        .getString(AlbumLoader.cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                // Skipped rows, those with an empty path or ending in .gif, do not count toward
                // MAX_PHOTOS.
                if (TextUtils.isEmpty(path_file)
                        || path_file.endsWith(".gif"))
                    continue; // gif 不显示
                // 获取一个PhotoInfo对象
                PhotoInfo mPhotoInfo = new PhotoInfo();
                mPhotoInfo.setImage_id(id);
                mPhotoInfo.setPath_absolute(path_file);
                // The size is checked before the add, so the list stops at exactly MAX_PHOTOS, and
                // the next valid row ends the loop.
                if (photos.size() >= MAX_PHOTOS)
                    break;
                photos.add(mPhotoInfo);
            } while (AlbumLoader.cursor.moveToNext());
        }
        long timec = System.currentTimeMillis();
        System.out.println("read_album_time : " + (timec - timeb) / 1000f + "s" + " length:" + (AlbumLoader.cursor == null ? 0 : AlbumLoader.cursor.getCount()));
    }

    /**
     * 在load之后执行
     */
    public static void buildAlbums() {
        // Maps each folder name to its AlbumInfo, so later rows from the same folder join the
        // existing album instead of creating a new one. albums itself is not cleared here; only
        // reset empties it, so a second buildAlbums after one load adds every album again.
        HashMap<Object, AlbumInfo> bucket = new HashMap<Object, AlbumInfo>();
        // 3. 将游标移至开头
        if (AlbumLoader.cursor != null && AlbumLoader.cursor.moveToFirst()) {
            do {
                // i. 获取图片ID
                int id = AlbumLoader.cursor.getInt(AlbumLoader.cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                // iii. 获取原图地址
                String path_file = AlbumLoader.cursor
                        .getString(AlbumLoader.cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                String fol_name = AlbumLoader.cursor.getString(AlbumLoader.cursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (TextUtils.isEmpty(path_file)
                        || path_file.endsWith(".gif"))
                    continue;
                List<PhotoInfo> mPhotoInfos = new ArrayList<PhotoInfo>();
                PhotoInfo mPhotoInfo = new PhotoInfo();
                // For a folder already seen, the album's position in albums is looked up so it is
                // written back to the same slot, and then it is put back in the map.
                if (bucket.containsKey(fol_name)) {
                    int position = 0;
                    AlbumInfo pre_mAlbumInfo = bucket.remove(fol_name);
                    if (albums.contains(pre_mAlbumInfo)) {
                        position = albums.indexOf(pre_mAlbumInfo);
                    }
                    mPhotoInfo.setImage_id(id);
                    mPhotoInfo.setPath_absolute(path_file);
                    pre_mAlbumInfo.getList().add(mPhotoInfo);
                    albums.set(position, pre_mAlbumInfo);
                    bucket.put(fol_name, pre_mAlbumInfo);
                } else {
                    // 获取一个Album对象
                    AlbumInfo mAlbumInfo = new AlbumInfo();
                    mPhotoInfos.clear();
                    mPhotoInfo.setImage_id(id);
                    mPhotoInfo.setPath_absolute(path_file);
                    mPhotoInfos.add(mPhotoInfo);
                    // This is the first row seen for a folder, and rows arrive newest first, so
                    // the album cover is the folder's most recently modified image.
                    mAlbumInfo.setImage_id(id);
                    mAlbumInfo.setPath_absolute(path_file);
                    mAlbumInfo.setName_album(fol_name);
                    mAlbumInfo.setList(mPhotoInfos);
                    albums.add(mAlbumInfo);
                    bucket.put(fol_name, mAlbumInfo);
                }

            } while (AlbumLoader.cursor.moveToNext());
        }
        // photos is created only by load. The recent album goes in at index 0, ahead of the folder
        // albums, and its cover is the first recent photo.
        if (photos.size() > 0) {
            AlbumInfo mAlbumInfo = new AlbumInfo();
            mAlbumInfo.setPath_absolute(photos.get(0).getPath_absolute());
            mAlbumInfo.setName_album(RECENT_ALBUM_NAME);
            mAlbumInfo.setList(photos);
            albums.add(0, mAlbumInfo);
        }
        // Set only here, after both steps have run.
        loaded = true;
    }

    public static List<PhotoInfo> getPhotos() {
        return photos;
    }

    public static List<AlbumInfo> getAlbums() {
        return albums;
    }

    public static void reset() {
        loaded = false;
        // Empties the list in place.
        albums.removeAll(albums);
        StringCache.clear();
        System.gc();
    }

    protected static final int RECENT_LIMIT_A = 1;
    protected static final int RECENT_LIMIT_B = 2;


}

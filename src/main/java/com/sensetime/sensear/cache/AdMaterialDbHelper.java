/*
 * Stores one row per downloaded ad file in a single SQLite table kept under a caller-chosen
 * directory: its id, byte size, file name and the time of last use. Every public method opens the
 * database through the helper, does one statement, and closes the database again in its finally
 * block, so no connection stays open between calls. Failures are printed or swallowed instead of
 * thrown: insert, touch and delete hand back -1 on every path, and queryAll and exists2 fall back
 * to null and false.
 */
package com.sensetime.sensear.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sensetime.sensear.util.FileUtil;

import java.io.File;

/**
 * 广告记录的存储操作
 */
public class AdMaterialDbHelper extends SQLiteOpenHelper {
    // 数据库名
    private static final String DB_NAME = "st_ad_material_db";
    // 表名
    private static final String TB_NAME = "st_download_ad_manager";

    // 创建表的sql语句
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TB_NAME +
            " (ad_id VARCHAR(36) PRIMARY KEY,"+
            "ad_size INTEGER NOT NULL,"+
            "ad_file_name VARCHAR(128) NOT NULL,"+
            "update_time BIGINT NOT NULL "+
            ")";
    /**
     * Full path of the database file, the same string handed to the superclass. insert checks it
     * on disk to see whether the file has been removed.
     */
    private String dbPath;
    private String directory;

    public AdMaterialDbHelper(Context context, String directory){
        // The schema version is fixed at 1.
        super(context, directory+File.separator+DB_NAME, null, 1);

        this.directory = directory;
        dbPath = directory + File.separator + DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try{
            // CREATE TABLE IF NOT EXISTS makes a repeated call harmless, which matters because
            // insert also calls this method on a database it has just recreated.
            sqLiteDatabase.execSQL(SQL_CREATE_TABLE);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only a target version of 1 is handled: the table is dropped with all its rows and built
        // again empty.
        if(newVersion == 1) {
            String sql = "DROP TABLE IF EXISTS " + TB_NAME;
            sqLiteDatabase.execSQL(sql);

            onCreate(sqLiteDatabase);
        }
    }

    /**
     * 插入一条新的广告记录
     * @param adId 广告记录的标识
     * @param adSize 该广告文件的大小（byte）
     * @param fileName 广告文件名
     * @return 始终返回-1
     */
    public long insert(String adId, int adSize, String fileName){
        SQLiteDatabase st = null;

        try{

            // 数据库文件不存在
            if(!new File(dbPath).exists()){

                // If the database file has gone from disk, this recreates the directory, opens the
                // file with CREATE_IF_NECESSARY, builds the table and closes it again, so the
                // insert below finds a table to write to.
                FileUtil.ensureDirectory(directory);

                SQLiteDatabase db= null;
                try{
                    db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
                    this.onCreate(db);
                }catch(SQLiteException e){
                    e.printStackTrace();
                }finally {
                    if(db != null){
                        db.close();
                    }
                }
            }

            // Errors here or in the insert are caught below: disk I/O errors are printed and
            // everything else is dropped silently.
            st = getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("ad_id", adId);
            cv.put("ad_size", adSize);
            cv.put("ad_file_name", fileName);
            // Wall-clock milliseconds; queryAll sorts on this value and touch refreshes it.
            cv.put("update_time", System.currentTimeMillis());

            // Because ad_id is the primary key, inserting an id that already exists fails.
            // SQLiteDatabase.insert reports that with -1 instead of throwing, so the existing row
            // stays unchanged.
            st.insert(TB_NAME, null, cv);

        }catch(SQLiteDiskIOException e){
            e.printStackTrace();

        }catch(Throwable e){
            // 其他异常不向外抛出
        } finally {
            if(st!=null){
                // Closing here means the next call through the helper opens the database again.
                st.close();
            }
        }

        return -1;
    }

    /**
     * 查询所有的广告记录
     * @return 按更新时间升序排列的记录，没有记录时返回null
     */
    public AdRecord[] queryAll(){
        SQLiteDatabase st = null;
        Cursor cs = null;

        try{
            st = getReadableDatabase();
            // Oldest update_time comes first, so the least recently inserted or touched record is
            // at index 0.
            cs = st.query(TB_NAME, null, null, null, null, null, "update_time ASC");

            if(cs!=null && cs.getCount()>0){
                // The array is sized from the cursor count. An empty table returns null rather
                // than an empty array.
                AdRecord[] list = new AdRecord[cs.getCount()];

                int i=0;
                cs.moveToFirst();
                // A do-while loop fits because moveToFirst has already placed the cursor on the
                // first row. For 3 rows, the slots 0, 1 and 2 are filled.
                do{
                    AdRecord r = new AdRecord();
                    r.adId = cs.getString(cs.getColumnIndexOrThrow("ad_id"));
                    r.adSize = cs.getInt(cs.getColumnIndexOrThrow("ad_size"));
                    r.fileName = cs.getString(cs.getColumnIndexOrThrow("ad_file_name"));
                    r.updateTime = cs.getLong(cs.getColumnIndexOrThrow("update_time"));

                    list[i++] = r;
                }while(cs.moveToNext());

                return list;
            }else{
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any failure, such as a missing column from getColumnIndexOrThrow, gives the same
            // null as an empty table.
            return null;

        } finally {
            if(cs!=null){
                cs.close();
            }

            if(st!=null){
                st.close();
            }
        }

    }

    public boolean exists2(String adId){
        Cursor cs = null;
        SQLiteDatabase st = null;

        try{
            st = getReadableDatabase();
            cs = st.query(TB_NAME, new String[]{"ad_id"}, "ad_id = ?", new String[]{adId}, null, null, null);

            // ad_id is the primary key, so the count can only be 0 or 1.
            if(cs!=null && cs.getCount()==1){
                return true;
            }else{
                return false;
            }

        }catch(Exception e){
            e.printStackTrace();
            return false;

        } finally {
            if(cs!=null){
                cs.close();
            }

            if(st!=null){
                st.close();
            }
        }

    }

    /**
     * Sets update_time to now, which moves the record to the end of the queryAll order. An unknown
     * id updates nothing, and -1 comes back in every case.
     */
    public int touch(String adId){
        SQLiteDatabase st = null;

        try{
            st = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("update_time", System.currentTimeMillis());

            st.update(TB_NAME, cv, "ad_id = ?", new String[]{adId});

        }catch(SQLiteException e){
            e.printStackTrace();

        }catch(Throwable e){
            // 其他异常不向外抛出
        } finally {
            if(st!=null){
                st.close();
            }
        }

        return -1;
    }

    /**
     * Removes the row for this id, if there is one. -1 is returned on every path, whether the
     * delete succeeds or fails.
     */
    public int delete(String adId){
        SQLiteDatabase st = null;

        try{
            st = getWritableDatabase();
            st.delete(TB_NAME, "ad_id = ?", new String[]{adId});

        }catch(SQLiteException e){
            return -1;

        }catch(Throwable e){
            return -1;

        } finally {
            if(st!=null){
                st.close();
            }
        }

        return -1;
    }
}

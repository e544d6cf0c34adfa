/*
 * Public entry point for the ad records. It builds one AdMaterialDbHelper in its constructor and
 * forwards each call to it, passing results back unchanged. When the helper is null, each method
 * returns a fixed value instead: -1, null or false.
 */
package com.sensetime.sensear.cache;

import android.content.Context;

// 对外调用
public class AdMaterialStore {
    /**
     * 保存广告记录的数据库
     */
    private AdMaterialDbHelper store;

    /**
     * 广告数据存放目录
     */
    private String directory = null;

    private Context context;

    /**
     *
     * @param directory 数据库的存储的目录
     */
    public AdMaterialStore(Context context, final String directory) {
        super();

        this.directory = directory;
        this.context = context;
        // The database file lives inside the same directory that is stored here.
        this.store = new AdMaterialDbHelper(this.context, directory);
    }

    /**
     * 插入一条广告记录
     *
     * @param id 该广告的标识
     * @param size 广告文件的大小
     * @param fileName 广告文件名
     * @return 始终返回-1
     */
    public long insert(String id, int size, String fileName){
        if(this.store != null){
            return this.store.insert(id, size, fileName);
        }

        return -1;
    }

    public void touch(String id){
        if(this.store!=null){
            this.store.touch(id);
        }
    }

    public AdRecord[] list(){
        if(this.store != null){
            return this.store.queryAll();
        }else{
            return null;
        }
    }

    /**
     * Closes the helper's database. Each helper method reopens the database on its next call.
     */
    public void close(){
        if(this.store!=null){
            this.store.close();
        }
    }

    public boolean contains(String id){

        // True only when exactly one row with this id exists.
        if(this.store!=null)
            return this.store.exists2(id);
        else
            return false;
    }

    public int delete(String id){
        if(this.store!=null)
            return this.store.delete(id);
        else
            return -1;
    }
}

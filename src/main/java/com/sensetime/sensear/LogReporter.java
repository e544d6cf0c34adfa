/*
 * Builds JSON log records and hands each one to enqueueLog. Each record has a numeric id, a
 * millisecond timestamp string and a nested data object. enqueueLog starts a LogWriterThread,
 * which appends the record to a per-day file under currentLogDir; deleteLogs and listLogFiles work
 * on that same directory. readFile, parseJson and toQueryString turn stored text back into a map
 * of top-level keys, then into a query string through Signer.buildQuery.
 */
package com.sensetime.sensear;

import android.os.Environment;

import com.sensetime.sensear.net.Signer;
import com.sensetime.sensear.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log reporter.
 *
 */

public class LogReporter {
    public static boolean logEnabled = true;
    public static String defaultLogDir;
    public static String logReportUrl = "https://log-ad.example/ar/logreport";
    public static String currentLogDir;
    static {
        // Built from the external storage root when the class loads, so it follows the platform's
        // storage path.
        defaultLogDir = Environment.getExternalStorageDirectory() + "/data/data/vendor/log/";
    }

    //Get current date
    public static String today(){
        Calendar cale = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // The yyyyMMdd pattern gives eight digits, year then month then day, so every record from
        // one day goes to the same file name.
        return formatter.format(cale.getTime());
    }

    public static String readFile(File file){
        StringBuilder result = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String s = null;
            while((s = br.readLine())!=null){
                // Lines are joined with no separator; the writer puts no newlines between records,
                // so the joined text matches what was written.
                result.append(s);
            }
        } catch(IOException e){
            // On a read error the text gathered so far is returned, which may be empty.
            e.printStackTrace();
        }
        return result.toString();
    }

    public static Map<String, Object> parseJson(String json) {
        try{
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it= jsonObject.keys();
            String key;
            Object value;
            Map<String ,Object> map=new HashMap<String ,Object>();
            while(it.hasNext()){
                key=it.next();
                value=jsonObject.get(key);
                map.put(key,value);
            }
            return map;
        }catch(Exception e)
        {
            // Any parse failure makes the method return null instead of a map.
            e.printStackTrace();
        }
        return null;
    }

    //Log APP's error code.
    public static void reportErrorCode(int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", 1004);
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));
            JSONObject newJson  = new JSONObject();
            newJson.put("error_code", errorCode);
            json.put("data",newJson);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so the caller sees the failure and nothing is
            // enqueued.
            throw new RuntimeException(e);
        }
        enqueueLog(json);
    }

    //Log APP's load failure.
    public static void reportLoadFailure(String failedUrl,int reasonCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", 1002);
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));
            JSONObject newJson  = new JSONObject();
            newJson.put("url", failedUrl);
            newJson.put("reason", reasonCode);
            json.put("data",newJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        enqueueLog(json);
    }

    //Log APP's download cost time.
    public static void reportDownloadTime(String materialId, String downloadCostTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", 1001);
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));

            JSONObject newJson  = new JSONObject();
            // The material id is stored under the "url" key of the data object.
            newJson.put("url", materialId);
            newJson.put("time", downloadCostTime);

            json.put("data",newJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        enqueueLog(json);
    }

    public static void enqueueLog(JSONObject json){
        LogWriterThread logWriter = new LogWriterThread(json);
        // Each record gets its own thread, so concurrent writes may land in the file in a
        // different order from the calls.
        logWriter.start();
    }

    public static String toQueryString(String json) {
        Map<String, Object> params = new HashMap<String, Object>();
        params = parseJson(json);
        try {
            return new StringBuilder(Signer.buildQuery(params)).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteLogs() {
        // Nothing is deleted until a writer thread has set currentLogDir.
        if (currentLogDir != null && currentLogDir.length() > 0) {
            FileUtil.deleteFile(new File(currentLogDir));
        }
    }

    //Log APP's failure information.
    public static void reportFailure(String materialId, String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", 1003);
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));

            JSONObject data = new JSONObject();
            data.put("id",materialId);
            data.put("reason",reason);

            json.put("data",data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        enqueueLog(json);
    }

    public static ArrayList<File> listLogFiles(String rootPath) {
        File rootFile = new File(rootPath);
        ArrayList<File> files = new ArrayList<>();
        if(!rootFile.exists()) {
            // A missing root yields null, not an empty list, so callers must check for null.
            return null;
        }

        for (File f : rootFile.listFiles()) {
            // Only regular .txt files count, which matches both the daily and the renamed file
            // names the writer produces.
            if (f.isFile() && f.getName().endsWith(".txt")) {
                files.add(f);
            }
        }
        return files;
    }
}

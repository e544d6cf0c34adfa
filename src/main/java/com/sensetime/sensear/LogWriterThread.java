/*
 * Appends one JSON log record to today's file on its own thread, then renames the file once it
 * grows past 50 KB.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Log-writer.
 */

final class LogWriterThread extends Thread {
    final JSONObject logJson;

    LogWriterThread(JSONObject json){
        logJson = json;
    }

    @Override
    public void run() {
        FileWriter fw;
        try {
            // On first use, currentLogDir is set to defaultLogDir only if that directory can be
            // created; otherwise the record is dropped.
            if(LogReporter.currentLogDir == null && FileUtil.makeDirs(LogReporter.defaultLogDir)) {
                LogReporter.currentLogDir = LogReporter.defaultLogDir;
            }

            if (LogReporter.currentLogDir != null
                    && FileUtil.makeDirs(LogReporter.currentLogDir)) {
                File logFile = new File(LogReporter.currentLogDir + LogReporter.today() + ".txt");
                fw = new FileWriter(logFile, true);
                try {
                    // A comma follows each record, so the file holds a comma-separated run of
                    // objects with no enclosing brackets.
                    fw.write(logJson.toString() + ",");
                    fw.flush();
                } finally {
                    fw.close();
                }
                // Above 1024 * 50 = 51200 bytes, the day file is renamed to the current
                // millisecond time, so the next record starts a fresh file under today's name.
                if (logFile.length() > 1024 * 50) {
                    String newLogFileName = LogReporter.currentLogDir + System.currentTimeMillis() + ".txt";
                    logFile.renameTo(new File(newLogFileName));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

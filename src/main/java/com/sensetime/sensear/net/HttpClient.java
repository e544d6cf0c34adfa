/*
 * Sends HTTP POST requests with optional cookies and downloads files to disk over
 * HttpURLConnection. post and download share the timeout fields. post opens its connection through
 * openConnection2, while download opens the URL directly. post reports non-200 responses through
 * LogReporter when asked, and both methods disconnect on success and on exception.
 */
package com.sensetime.sensear.net;

import com.sensetime.sensear.LogReporter;
import com.sensetime.sensear.cache.MaterialDownloadTask;
import com.sensetime.sensear.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    private static String logTag = "ApiHttpUrlConnection";

    /**
     * Timeouts are in milliseconds. post uses 5 s to connect and 10 s to read; download uses the
     * 10 s value for both.
     */
    private static int connectTimeout = 5000;
    private static int readTimeout = 10000;

    /**
     * 执行对url的post请求
     *
     * @param cookieManager 传入null表示不会携带cookie
     */
    public static String post(String url, String body, CookieManager cookieManager, boolean logFailure) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection2(url);
            if (connection == null) {
                Logger.debug(logTag, "create http failed");
                return null;
            }
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (cookieManager != null) {
                // The CookieManager returns request headers such as Cookie for this URI. Each
                // header's values are joined with "; ", so values a and b become "a; b".
                Map<String, List<String>> map = cookieManager.get(new URI(url), new HashMap<String, List<String>>());
                if (map != null && map.size() > 0) {
                    for (String key : map.keySet()) {
                        List<String> values = map.get(key);
                        if (values == null || values.isEmpty()) {
                            continue;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String value : values) {
                            if (sb.length() > 0) {
                                sb.append("; ");
                            }
                            sb.append(value);
                        }

                        connection.setRequestProperty(key, new String(sb));
                    }
                }
            }

            // Request headers must be set before connect, and the body is written after it.
            // writeBytes sends one byte per character.
            connection.connect();

            OutputStream outStream = connection.getOutputStream();
            DataOutputStream out = new DataOutputStream(outStream);
            out.writeBytes(body);
            out.flush();
            out.close();

            // A non-200 code returns this empty string, not null. Null is kept for a failed
            // connection or any exception, so callers can tell the two cases apart.
            String response = "";
            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String str = null;
                try {
                    while ((str = bufferedReader.readLine()) != null) {
                        // Every line, including the first, gets a leading newline, so a one-line
                        // body ok comes back as a newline followed by ok.
                        response +=("\n"+str);
                    }
                } finally {
                    bufferedReader.close();
                }
            } else if (LogReporter.logEnabled && logFailure)
            {
                // The failure report appends the body as a query string, cut to its first 300
                // characters.
                if (body != null && body.length() > 300)
                {
                    LogReporter.reportLoadFailure(url + "?" + body.substring(0, 300), code);
                }
                else
                {
                    LogReporter.reportLoadFailure(url + "?" + body, code);
                }
            }

            connection.disconnect();

            return response;

        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }


    /**
     * Returns null for a null URL, or when opening throws IOException; post treats either as a
     * failed request.
     */
    private static HttpURLConnection openConnection2(String url) {
        if (url == null) {
            return null;
        }
        try {
            // Only the scheme prefix decides the cast. Both branches return the connection that
            // the URL opened, not yet connected.
            if (url.startsWith("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
                return conn;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return conn;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean download(URL url, File localFile, MaterialDownloadTask.ProgressListener listener) {
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(readTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("GET");
            conn.connect();

            // The length is -1 when the server sends none, and it is passed to the listener as it
            // is.
            int contentLength = conn.getContentLength();

            output = new FileOutputStream(localFile);
            input = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, which ends the copy; each chunk is at most
            // 4096 bytes.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
                if (listener != null) {
                    // The listener gets the total length and the size of the chunk just written,
                    // not a running total, so any sum is the listener's job.
                    listener.onProgress(contentLength, length);
                }
            }
            input.close();
            conn.disconnect();

        } catch (Exception e) {

            // On an exception the connection and streams are closed and false is returned, leaving
            // whatever was already written in localFile.
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return false;
        } catch (Throwable e) {

            // Errors get the same cleanup and are then rethrown to the caller.
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            throw e;
        }
        // Reaching this point means FileOutputStream was created, so output is non-null in the
        // close below.
        if (conn != null) {
            conn.disconnect();
        }
        try {
            if (input != null) {
                input.close();
            }
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }
}

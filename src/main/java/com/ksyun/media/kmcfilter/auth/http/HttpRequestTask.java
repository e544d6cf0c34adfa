/*
 * Runs one GET request on an AsyncTask worker and hands the status code and body text to a weakly
 * held callback. doInBackground passes the URL array to requestUrl, which picks the HTTPS or plain
 * path by prefix. Both paths read the body from the input stream on 200 or from the error stream
 * otherwise, and report any exception as status 600 with a null body. The callback runs on the
 * background thread, not the UI thread. Subclasses build the URL and call execute with a
 * one-element String array.
 */
package com.ksyun.media.kmcfilter.auth.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpRequestTask extends AsyncTask{
    public static final int NETWORK_ERROR_CODE = 600;

    private static final String TAG = "KMCHttpRequest";
    private static final boolean DEBUG = false;

    private int readTimeout = 5000;
    private int connectTimeout = 5000;
    private List<String> trustedHosts;
    /**
     * Held weakly, so a callback the caller no longer references can be collected and its response
     * silently dropped. cancelRequest sets this to null.
     */
    private WeakReference<ResponseCallback> listenerRef;

    public interface ResponseCallback {
        void onResponse(int statusCode, String response);
    }

    public HttpRequestTask(ResponseCallback listener) {
        this.trustedHosts = new LinkedList<String>();
        this.listenerRef = new WeakReference<>(listener);

        this.trustedHosts.add("ks3.ksyun.com");
        this.trustedHosts.add("ks3-cn-beijing.ksyun.com");
        this.trustedHosts.add("kmc.api.ksyun.com");
        this.trustedHosts.add("kmc-test.api.ksyun.com");
    }

    private void requestHttp(String url) {

        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url);

            // Checked before opening and again after the status line arrives, so a request
            // cancelled in the meantime returns without touching the callback.
            if (isCancelled()) {
                return;
            }

            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("GET");
            if(connectTimeout > 0)
                connection.setConnectTimeout(connectTimeout);
            if(readTimeout > 0)
                connection.setReadTimeout(readTimeout);
            // Asks the server to close the connection after this response instead of keeping it
            // alive for reuse.
            connection.setRequestProperty("Connection","Close");
            // getResponseCode sends the request and connects implicitly, so no explicit connect
            // call is needed.
            int responseCode = connection.getResponseCode();

            if (isCancelled()) {
                return;
            }

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String response = readStream(connection.getInputStream());
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onResponse(responseCode, response);
                }
            } else {
                // getErrorStream can return null when the server sent no body. readStream then
                // throws, and the catch below reports status 600 with a null body.
                String response = readStream(connection.getErrorStream());
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onResponse(responseCode, response);
                }
            }
        } catch (Exception e) {
            // Malformed URLs, timeouts, and I/O or TLS failures all land here and are reported as
            // NETWORK_ERROR_CODE with a null response.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onResponse(NETWORK_ERROR_CODE, null);
            }
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    static class WhitelistHostnameVerifier implements HostnameVerifier {

        private WeakReference<HttpRequestTask> requestRef;
        WhitelistHostnameVerifier(HttpRequestTask request) {
            requestRef = new WeakReference<HttpRequestTask>(request);
        }

        @Override
        public boolean verify(String hostname, SSLSession sslSession) {

            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    }

    private void requestHttps(String url) {

        HttpsURLConnection connection = null;
        try {
            URL requestUrl = new URL(url);

            TrustManager[] trustManagers;
            // A TrustManagerFactory initialised with a null KeyStore uses the platform's default
            // trusted certificates, so the TLS context validates against the system store.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            trustManagers = tmf.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);

            if (isCancelled()) {
                return;
            }

            connection = (HttpsURLConnection) requestUrl.openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setRequestProperty("Connection","Close");
            connection.setHostnameVerifier(new WhitelistHostnameVerifier(this));
            connection.setRequestMethod("GET");
            if(connectTimeout > 0)
                connection.setConnectTimeout(connectTimeout);
            if(readTimeout > 0)
                connection.setReadTimeout(readTimeout);

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String response = readStream(connection.getInputStream());
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onResponse(responseCode, response);
                }
            } else {
                String response = readStream(connection.getErrorStream());
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onResponse(responseCode, response);
                }
            }
        } catch (Exception e) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onResponse(NETWORK_ERROR_CODE, null);
            }
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void setReadTimeout(int milliseconds){
        this.readTimeout = milliseconds;
    }

    public void setConnectTimeout(int milliseconds){
        this.connectTimeout = milliseconds;
    }

    @Override
    protected Void doInBackground(Object[] params) {
        // execute(new String[]{...}) passes the String array itself as the varargs array, so its
        // runtime type is String[] and this cast succeeds. An Object[] built any other way would
        // throw ClassCastException.
        return requestUrl((String[])params);
    }

    public void addTrustedHost(String hostname) {
        if (!trustedHosts.contains(hostname)) {
            trustedHosts.add(hostname);
        }
    }

    public boolean isTrustedHost(String hostname) {
        for(String host : trustedHosts) {
            if (host.contains(hostname)) {
                return true;
            }
        }

        return false;
    }

    public void cancelRequest() {
        listenerRef = null;
        // Clearing the reference first means a response arriving during cancellation finds no
        // callback. cancel(true) then interrupts the worker thread.
        cancel(true);
    }

    protected Void requestUrl(String... urlStrings) {
        final String urlString = urlStrings[0];
        // Only the first array element is used, and any URL not starting with "https" goes through
        // requestHttp.
        if (urlString.startsWith("https")) { // https
            requestHttps(urlString);
        } else { // http
            requestHttp(urlString);
        }
        return null;
    }

    public String readStream(InputStream inputStream) throws IOException{
        ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
        int readCount;
        byte[] buffer = new byte[1024];
        while ((readCount = inputStream.read(buffer)) != -1) {
            resultStream.write(buffer, 0, readCount);
        }
        inputStream.close();
        // Bytes are collected in full before decoding, so multi-byte characters split across
        // 1024-byte reads still decode correctly. toString uses the platform default charset.
        String response = resultStream.toString();
        resultStream.close();

        return response;
    }
}

/*
 * Sends form data to a server script and returns the reply as text. getPostDataString builds the
 * URL-encoded body, and ServerData writes it over a POST connection and reads the body back.
 */
package com.rn.xpresspocketposthecoffestudio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a map of parameters form-encoded to a URL and returns the response body.
 */
public class HTTPURLConnection {

    /**
     * Blocking network call, so it has to run off the UI thread. Both timeouts are 15 seconds.
     * Returns "" on any exception, or when the status is not 200, since response stays empty.
     */
    public String ServerData(String path, HashMap<String, String> params) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(params));
            writer.flush();
            writer.close();
            os.close();
            // Only a 200 reply is read. Lines are appended without their line breaks, so a
            // multi-line reply comes back as one line.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response.toString();
    }

    /**
     * Joins the entries as key=value pairs separated by "&", with each key and value URL-encoded.
     * For example, {"a":"x y"} gives "a=x+y". Entries follow HashMap iteration order, which is not
     * fixed. An empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // A null value is sent as an empty value ("key=") rather than the text "null".
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}

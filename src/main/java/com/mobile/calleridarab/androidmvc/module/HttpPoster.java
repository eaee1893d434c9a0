/*
 * Sends a form-encoded POST request over HttpURLConnection and returns the reply body as a single
 * string. The caller passes the parameters already encoded. The body is written only when the
 * parameters are not blank, and the reply is then read line by line.
 */
package com.mobile.calleridarab.androidmvc.module;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
    /**
     * Joins the reply lines with no line breaks, because readLine strips them. An empty reply
     * gives "". Any exception gives null, including the IOException that getInputStream throws for
     * an HTTP error status such as 404 or 500.
     */
    public static String post(String url, String params) {
        String result = "";
        HttpURLConnection conn = null;
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            URL realURL = new URL(url);
            conn = (HttpURLConnection) realURL.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Both timeouts are 8000 ms, so a server that stalls while connecting or while
            // replying fails after about eight seconds, and the method then returns null.
            conn.setReadTimeout(8000);
            conn.setConnectTimeout(8000);
            // Blank or null parameters skip the output stream completely, so the POST is sent with
            // no body.
            if (params != null && !params.trim().equals("")) {
                // 获取URLConnection对象对应的输出流
                out = new PrintWriter(conn.getOutputStream());
                // 发送请求参数
                out.print(params);
                // flush输出流的缓冲
                out.flush();
            }

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Null here lets callers tell a failed request apart from an empty but successful
            // reply.
            result = null;
        } finally {
            // Each stream is closed only if it was opened, so a failure before the connection
            // leaves nothing to close.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}

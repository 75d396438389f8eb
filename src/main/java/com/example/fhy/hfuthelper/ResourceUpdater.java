/*
 * Fetches text from the update server over HTTP, on a new background thread for each call. Both
 * public methods first go through connect, which reports reachability with onConnect. queryServer
 * then passes on the first line of a 200 response, while downloadResource buffers the whole body
 * and stores it as a private file in the app's files directory. Every request is built from the
 * static serverAddress, so changing it affects all later calls.
 */
package com.example.fhy.hfuthelper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与更新服务器通信：查询版本号、下载资源库。每次调用在新的后台线程中发一个HTTP GET请求，
 * 结果通过UpdateListener回调(在该后台线程中)。
 */
public class ResourceUpdater {
    //更新服务器的地址
    public static String serverAddress="http://localhost:8080/";

    /**
     * 连接服务器，请求serverAddress+path。连接失败时回调onConnect(false)并返回null，否则回调onConnect(true)
     */
    private static HttpURLConnection connect(String path,UpdateListener listener){
        try{
            HttpURLConnection connection=(HttpURLConnection)new URL(serverAddress+path).openConnection();
            // Asking for the response code is what makes an unreachable server throw inside this
            // try; any HTTP status, 404 included, still counts as connected.
            connection.getResponseCode();
            listener.onConnect(true);
            return connection;
        }catch(Exception e){
            // On this path the listener never gets onResult, so callers must treat
            // onConnect(false) as the end of the request.
            listener.onConnect(false);
            return null;
        }
    }

    /**
     * 查询服务器，如"fileversion"、"softwareversion"
     * @param what 要查询的内容
     * @param listener 应答的第一行通过onResult返回，没有应答时为null
     */
    public static void queryServer(final String what,final UpdateListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection=connect(what,listener);
                if(connection==null){
                    return;
                }
                String result=null;
                try{
                    // A non-200 status leaves result null, the same value readLine returns for an
                    // empty body, so both reach onResult as null.
                    if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                        result=new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8")).readLine();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                connection.disconnect();
                // This runs after disconnect, so the listener sees the result only once the
                // connection has been released.
                listener.onResult(result);
            }
        }).start();
    }

    /**
     * 下载资源库，保存到应用内部存储的<name>.txt，成功时onResult("succeed")，否则onResult("failed")
     * @param name 资源库的名字,值为xsxz、qqqun、xnrx、xyfb四个值中的一个
     */
    public static void downloadResource(final String name,final Context context,final UpdateListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection=connect(name+".txt",listener);
                if(connection==null){
                    return;
                }
                String result="failed";
                try{
                    if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
                        //先读完整个文件，再写入本地，避免下载中断时留下不完整的文件
                        InputStream inputStream=connection.getInputStream();
                        ByteArrayOutputStream content=new ByteArrayOutputStream();
                        byte[] buffer=new byte[4096];
                        int length;
                        while((length=inputStream.read(buffer))!=-1){
                            content.write(buffer,0,length);
                        }
                        // MODE_PRIVATE replaces any existing file of this name; for example, name
                        // "xsxz" overwrites xsxz.txt in the app's files directory.
                        FileOutputStream outputStream=context.openFileOutput(name+".txt",Context.MODE_PRIVATE);
                        outputStream.write(content.toByteArray());
                        outputStream.close();
                        result="succeed";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                connection.disconnect();
                listener.onResult(result);
            }
        }).start();
    }
}

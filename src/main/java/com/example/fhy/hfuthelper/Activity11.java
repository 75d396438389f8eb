/*
 * Compares the first line of each of four internal-storage files (xsxz, qqqun, xnrx, xyfb) with
 * the server's "fileversion" reply and downloads the outdated ones. Both checking and downloading
 * go through ResourceUpdater callbacks that post Messages to handler, so every view change runs on
 * the activity's thread. handleMessage case 1 sets the per-library update flags; the download
 * button reads them to decide what to fetch and how many results to await. Each finished download
 * decrements downloadsLeft, and the last one closes the dialog, shows the outcome and ends the
 * activity.
 */
package com.example.fhy.hfuthelper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Activity11 extends AppCompatActivity {
    TextView xsxzVersionView;
    TextView xnrxVersionView;
    TextView qqqunVersionView;
    TextView xyfbVersionView;
    TextView stateView;
    Button checkButton;
    Button downloadButton;
    /**
     * These flags are only ever set to true, in handler case 1, and are read when the download
     * button is pressed.
     */
    Boolean xsxzNeedsUpdate=false;
    Boolean qqqunNeedsUpdate=false;
    Boolean xnrxNeedsUpdate=false;
    Boolean xyfbNeedsUpdate=false;
    ProgressDialog progressDialog;
    //还未结束的下载数，及其中是否有失败的
    int downloadsLeft=0;
    /**
     * Reset on each download click and set by any download result other than "succeed", so one
     * failure marks the whole batch as failed.
     */
    Boolean downloadFailed=false;
    /**
     * 介绍：定义本地消息处理器，当进行消息传递信息处理时，会执行此处的handleMessage方法。主要用于处理在异步线程中执行的函数执行结果的通知，因为在非主线程中
     * 执行GUI相关的程序会让程序崩溃，因此要采取这样的方式。
     * what属性可以定义不同消息的标志
     * obj属性可以封装不同类型的数据
     */
    @SuppressLint("HandlerLeak") Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes are 0 for no version string, 1 for a version string in obj, 2 for no
            // connection, and 3 for a finished download with its result in obj. Every check branch
            // shows checkButton again, because checkVersions hides it before querying.
            switch(msg.what){
                case 0://无法获得服务器资源库版本号
                    stateView.setText("服务器上最新的版本号:无法获得，服务器出现故障");
                    checkButton.setVisibility(View.VISIBLE);
                    break;
                case 1://服务器返回资源库的版本号
                    //分割字符串，得到当前最新的各资源库的版本号
                    Boolean needUpdate=false;
                    // The reply must hold at least four "/"-separated parts, in the order xsxz,
                    // qqqun, xnrx, xyfb; for "3/2/5/1", versions[2] is "5" and is compared with
                    // xnrx. Parts after the fourth are ignored.
                    String versions[]=msg.obj.toString().split("/");
                    xsxzVersionView.setText("新生须知资源库版本:"+readLocalVersion("xsxz")+"\n(服务器上的最新版本："+versions[0]+")");
                    qqqunVersionView.setText("QQ群资源库版本:"+readLocalVersion("qqqun")+"\n(服务器上的最新版本："+versions[1]+")");
                    xnrxVersionView.setText("校内热线资源库版本:"+readLocalVersion("xnrx")+"\n(服务器上的最新版本："+versions[2]+")");
                    xyfbVersionView.setText("校园分布资源库版本:"+readLocalVersion("xyfb")+"\n(服务器上的最新版本："+versions[3]+")");
                    //若与本地各资源库的版本号不相等说明有更新
                    if(!versions[0].equals(readLocalVersion("xsxz"))){
                        needUpdate=true;
                        xsxzVersionView.setTextColor(xsxzVersionView.getResources().getColor(R.color.colorRed));
                        xsxzNeedsUpdate=true;
                    }
                    if(!versions[1].equals(readLocalVersion("qqqun"))){
                        needUpdate=true;
                        qqqunVersionView.setTextColor(qqqunVersionView.getResources().getColor(R.color.colorRed));
                        qqqunNeedsUpdate=true;
                    }
                    if(!versions[2].equals(readLocalVersion("xnrx"))){
                        needUpdate=true;
                        xnrxVersionView.setTextColor(xnrxVersionView.getResources().getColor(R.color.colorRed));
                        xnrxNeedsUpdate=true;
                    }
                    if(!versions[3].equals(readLocalVersion("xyfb"))){
                        needUpdate=true;
                        xyfbVersionView.setTextColor(xyfbVersionView.getResources().getColor(R.color.colorRed));
                        xyfbNeedsUpdate=true;
                    }
                    // The download button is shown only on this branch, when at least one library
                    // differs.
                    if(needUpdate){
                        stateView.setText("有新的资源库需要更新，请立即更新！");
                        checkButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);
                    }else{
                        stateView.setText("您的资源库已是最新版本！");
                        checkButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://无法连接服务器,无法获得资源库版本号，服务器等可能出错原因
                    xsxzVersionView.setText("新生须知资源库版本:"+readLocalVersion("xsxz"));
                    qqqunVersionView.setText("QQ群资源库版本:"+readLocalVersion("qqqun"));
                    xnrxVersionView.setText("校内热线资源库版本:"+readLocalVersion("xnrx"));
                    xyfbVersionView.setText("校园分布资源库版本:"+readLocalVersion("xyfb"));
                    stateView.setText("无法连接到服务器，可能是网络问题或者服务器正在维护。请稍后重试");
                    checkButton.setVisibility(View.VISIBLE);
                    break;
                case 3://一个资源库下载结束
                    // Comparing from the constant side also treats a null obj as a failure instead
                    // of throwing.
                    if(!"succeed".equals(msg.obj)){
                        downloadFailed=true;
                    }
                    //全部下载结束后隐藏进度条对话框，然后提示结果，退出本界面
                    if(--downloadsLeft==0){
                        progressDialog.dismiss();
                        Toast.makeText(Activity11.this,downloadFailed?"资源库更新失败，请稍后重试":"资源库更新完成",Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 私有方法,读取本地各资源库的版本号
     * @param libraryName 要读取的资源库的名字,值为xsxz、qqqun、xnrx、xyfb四个值中的一个
     * @return 返回本地的对应资源库的版本号，读取失败时返回"失败"
     */
    private String readLocalVersion(String libraryName){
        // Returns the first line of <libraryName>.txt without its line ending; an empty file gives
        // null, and any exception gives "失败".
        BufferedReader bufferedReader=null;
        try{
            FileInputStream stream=openFileInput(libraryName+".txt");
            bufferedReader=new BufferedReader(new InputStreamReader(stream));
            String version=bufferedReader.readLine();
            bufferedReader.close();
            return version;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "失败";
    }
    /**
     * 私有方法，检查服务器资源库版本
     */
    private void checkVersions(){
        // Both buttons stay hidden until handler receives a reply, so a second query or download
        // cannot start while one is pending.
        checkButton.setVisibility(View.INVISIBLE);
        downloadButton.setVisibility(View.INVISIBLE);
        ResourceUpdater.queryServer("fileversion", new UpdateListener() {
            @Override
            public void onResult(String serverVersion) {
                // A null version becomes what 0; anything else travels in obj as what 1.
                Message msg=Message.obtain();
                if(serverVersion==null){
                    msg.what=0;//表示无法获得服务器资源库版本号
                }else{
                    msg.obj=serverVersion;
                    msg.what=1;//获得服务器资源库版本号成功
                }
                handler.sendMessage(msg);
            }
            @Override
            public void onConnect(boolean result) {
                // Only a failed connection posts a message; on success the version arrives later
                // through onResult.
                Message message = new Message();
                //无法连接服务器
                if(!result){
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_11);
        //获得各文本框对象
        xsxzVersionView=findViewById(R.id.text_xsxz_version);
        xnrxVersionView=findViewById(R.id.text_xnrx_version);
        qqqunVersionView=findViewById(R.id.text_qqqun_version);
        xyfbVersionView=findViewById(R.id.text_xyfb_version);
        stateView=findViewById(R.id.text_zygx_state);
        //获得Button对象
        checkButton=findViewById(R.id.button_jcgx2);
        downloadButton=findViewById(R.id.button_ljgx2);
        //加载界面时检查资源库版本更新
        checkVersions();

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersions();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新启用进度条提示
                progressDialog=new ProgressDialog(Activity11.this);
                progressDialog.setTitle("更新中");
                progressDialog.setMessage("更新资源库中，请耐心等待");
                // The handler dismisses the dialog once every started download has reported.
                progressDialog.show();
                downloadFailed=false;
                // The count must match the number of downloads started below, since each of them
                // reports once as message 3; with only xsxz and xyfb flagged it is 0+1... more
                // exactly 1+0+0+1 = 2.
                downloadsLeft=(xsxzNeedsUpdate?1:0)+(qqqunNeedsUpdate?1:0)+(xnrxNeedsUpdate?1:0)+(xyfbNeedsUpdate?1:0);
                if(xsxzNeedsUpdate){
                    // Each flagged library follows the same pattern: onResult forwards its result
                    // string, onConnect(false) forwards "failed", and both arrive as what 3.
                    ResourceUpdater.downloadResource("xsxz", Activity11.this, new UpdateListener() {
                        @Override
                        public void onResult(String result) {
                            // result is dereferenced here, so this listener needs a non-null
                            // result.
                            if(result.equals("succeed")){
                                Log.d("222222222222222222222222222", "xsxz更新完成");
                            }
                            handler.sendMessage(handler.obtainMessage(3,result));
                        }

                        @Override
                        public void onConnect(boolean result) {
                            if(!result){
                                Log.d("1111111111111111111","无法连接服务器");
                                handler.sendMessage(handler.obtainMessage(3,"failed"));
                            }
                        }
                    });
                }
                if(qqqunNeedsUpdate){
                    ResourceUpdater.downloadResource("qqqun", Activity11.this, new UpdateListener() {
                        @Override
                        public void onResult(String result) {
                            if(result.equals("succeed")){
                                Log.d("222222222222222222222222222", "qqqun更新完成");
                            }
                            handler.sendMessage(handler.obtainMessage(3,result));
                        }

                        @Override
                        public void onConnect(boolean result) {
                            if(!result){
                                Log.d("1111111111111111111","无法连接服务器");
                                handler.sendMessage(handler.obtainMessage(3,"failed"));
                            }
                        }
                    });
                }
                if(xnrxNeedsUpdate){
                    ResourceUpdater.downloadResource("xnrx", Activity11.this, new UpdateListener() {
                        @Override
                        public void onResult(String result) {
                            if(result.equals("succeed")){
                                Log.d("222222222222222222222222222", "xnrx更新完成");
                            }
                            handler.sendMessage(handler.obtainMessage(3,result));
                        }

                        @Override
                        public void onConnect(boolean result) {
                            if(!result){
                                Log.d("1111111111111111111","无法连接服务器");
                                handler.sendMessage(handler.obtainMessage(3,"failed"));
                            }
                        }
                    });
                }
                if(xyfbNeedsUpdate){
                    ResourceUpdater.downloadResource("xyfb", Activity11.this, new UpdateListener() {
                        @Override
                        public void onResult(String result) {
                            if(result.equals("succeed")){
                                Log.d("222222222222222222222222222", "xyfb更新完成");
                            }
                            handler.sendMessage(handler.obtainMessage(3,result));
                        }

                        @Override
                        public void onConnect(boolean result) {
                            if(!result){
                                Log.d("1111111111111111111","无法连接服务器");
                                handler.sendMessage(handler.obtainMessage(3,"failed"));
                            }
                        }
                    });
                }
            }
        });
    }
}

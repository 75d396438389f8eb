/*
 * Shows the installed versionName next to the server's "softwareversion" reply and, when they
 * differ, offers a button that opens a download page in another app. ResourceUpdater reports
 * through UpdateListener; the callbacks wrap the outcome in Messages for handler, which updates
 * the text views and button visibility. checkServerVersion hides both buttons first, and each
 * handler branch re-shows the one that fits the result.
 */
package com.example.fhy.hfuthelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Compares the installed versionName with the server's "softwareversion" string.
 */
public class Activity12 extends AppCompatActivity {
    TextView localVersionView;
    TextView serverVersionView;
    TextView resultView;
    Button checkButton;
    Button updateButton;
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
            switch(msg.what){
                case 0://无法获得服务器版本号
                    serverVersionView.setText("服务器上最新的版本号:无法获得");
                    checkButton.setVisibility(View.VISIBLE);
                    break;
                case 1://成功获得服务器上软件的版本号
                    //更改对应的文本框中的内容
                    serverVersionView.setText("服务器上最新的版本号:"+msg.obj.toString());
                    //如果服务器返回来的版本号与本地相等
                    if(msg.obj.toString().equals(getLocalVersion())){
                        resultView.setText("您已是最新版本。");
                        checkButton.setVisibility(View.VISIBLE);
                    }else{
                        // Only the update button is shown here; the check button stays hidden
                        // after a newer version is found.
                        resultView.setText("有新的版本发布！请立即更新！");
                        updateButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://无法连接服务器
                    resultView.setText("无法连接到服务器，可能是网络问题或者服务器正在维护。请稍后重试");
                    checkButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * 私有方法,获取本地版本号
     * @return 获取并返回本地的版本号，失败时返回null
     */
    private String getLocalVersion(){
        // Flag 0 asks the PackageManager for no extra data; only versionName is read, and any
        // exception gives null.
        try{
            PackageManager pm=getPackageManager();
            PackageInfo packageInfo=pm.getPackageInfo(this.getPackageName(),0);
            return packageInfo.versionName;
        }catch (Exception e){
            return null;
        }
    }
    /**
     * 私有方法，检查服务器软件的版本号
     */
    private void checkServerVersion(){
        // Hiding both buttons stops a repeat query until handler has shown the outcome.
        checkButton.setVisibility(View.INVISIBLE);
        updateButton.setVisibility(View.INVISIBLE);
        ResourceUpdater.queryServer("softwareversion", new UpdateListener() {
            @Override
            public void onResult(String serverVersion) {
                Message msg=Message.obtain();
                if(serverVersion==null){
                    msg.what=0;//表示无法获得服务器版本号
                }else{
                    msg.obj=serverVersion;
                    msg.what=1;//获得服务器版本号成功
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onConnect(boolean result) {
                // A successful connection posts nothing here; the version then comes through
                // onResult.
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
        setContentView(R.layout.activity_12);
        //获得各文本框
        localVersionView=findViewById(R.id.text_update_server_version);
        serverVersionView=findViewById(R.id.text_update_your_version);
        resultView=findViewById(R.id.text_update_result);
        //获得Button对象
        checkButton=findViewById(R.id.button_jcgx);
        updateButton=findViewById(R.id.button_ljgx);
        //设置文本框内容,显示当前的版本号
        localVersionView.setText("当前版本号:"+getLocalVersion());
        // The first check runs as soon as the screen opens, without a tap.
        checkServerVersion();
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkServerVersion();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用浏览器跳转更新方式
                Intent intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://pan.baidu.com/s/EXAMPLE_SHARE_ID"));
                // The page opens in whichever installed app handles ACTION_VIEW for that address.
                startActivity(intent);
                Toast.makeText(Activity12.this,"跳转到浏览器选择新的版本手动更新下吧(缓解服务器压力，体谅下吧:)",Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Reads the internal-storage file xsxz.txt, which MainActivity writes on first run, and shows its
 * whole text in a TextView that can scroll.
 */
package com.example.fhy.hfuthelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.InputStream;

public class Activity00 extends AppCompatActivity {
    /**
     * 私有方法，读取本地的新生须知内容
     *
     * @return 返回读到新的内容字符串
     */
    private String readFileContent(){
        // Stays empty if opening, reading or decoding throws, so a missing file gives a blank view
        // instead of ending the activity.
        String fileContent="";
        try{
            //定位应用中新生须知存放的文件
            String fileLocation = "xsxz.txt";
            //定义输入流来读取该文件
            InputStream fileInputStream = openFileInput(fileLocation);
            //缓存
            byte[] buffer = new byte[fileInputStream.available()];
            //将文件内容读取到缓存中
            fileInputStream.read(buffer);
            //设置字符编码，防止出现乱码的情况
            fileContent=new String(buffer,"UTF-8");
            fileInputStream.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return fileContent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_00);
        TextView textView=findViewById(R.id.text_xsxz);
        // The file is read on the main thread inside onCreate, before the view is first drawn.
        textView.setText(readFileContent());
        //设置可滑动
        textView.setMovementMethod(new ScrollingMovementMethod());

    }
}

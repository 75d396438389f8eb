/*
 * Loads the internal-storage file xnrx.txt, which MainActivity writes on first run, as one UTF-8
 * string and places it in a TextView that can scroll.
 */
package com.example.fhy.hfuthelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.InputStream;

public class Activity04 extends AppCompatActivity {
    /**
     * 私有方法，读取本地xnrx.txt文件的内容
     *
     * @return 返回读到新的内容字符串
     */
    private String readFileContent(){
        // Kept as the result when the file is missing or unreadable, so the screen shows nothing
        // instead of crashing.
        String fileContent="";
        try{
            //定位应用中内容存放的文件
            String fileLocation = "xnrx.txt";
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
        setContentView(R.layout.activity_04);
        TextView textView=findViewById(R.id.text_xnrx);
        textView.setText(readFileContent());
        // Needed so that content longer than the view can be scrolled, not clipped.
        textView.setMovementMethod(new ScrollingMovementMethod());

    }
}

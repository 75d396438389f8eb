/*
 * On first run, detected by the absence of xsxz.txt in internal storage, copies four raw text
 * resources there as xsxz.txt, qqqun.txt, xnrx.txt and xyfb.txt, which the text screens and
 * Activity11 read. It then links the bottom navigation bar to three fragments and shows the first
 * one in the container R.id.tb. The first-run copy must finish before showFragment runs, as both
 * happen in order inside onCreate.
 */
package com.example.fhy.hfuthelper;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends BaseActivity {
    //定义首页依次需要加载和显示的三个Fragment
    private HomeFragment homeFragment=new HomeFragment();
    /**
     * Each fragment is created once per activity and reused on every switch; the array order fixes
     * indexes 0, 1 and 2 used by the listener.
     */
    private DashboardFragment dashboardFragment=new DashboardFragment();
    private SettingsFragment settingsFragment=new SettingsFragment();
    //设置一个变量数组
    private Fragment[] fragments={homeFragment,dashboardFragment,settingsFragment};
    //设置当前显示的fragment在变量数组中的下标，-1表示无
    private int currentIndex=-1;
    /**
     * 通过BottomNavigationView的对象的setOnNavigationItemSelectedListener()方法来设置的监听器。
     * 当用户点击底部导航栏上的项时，就会来到这里
     * onNavigationItemSelected(MenuItem item):当用户选择新的底部导航栏项时将执行到这里,MenuItem参数即为用户选择的项。
     * 该方法返回true来表示用户选中并显示该项。
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener=new BottomNavigationView.OnNavigationItemSelectedListener(){
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch(item.getItemId()){
                case R.id.navigation_home:
                    showFragment(0);
                    return true;
                case R.id.navigation_dashboard:
                    showFragment(1);
                    return  true;
                case R.id.navigation_settings:
                    showFragment(2);
                    return true;
            }
            return false;
        }
    };
    /**
     * 私有方法，将res/raw/目录下的资源拷贝到应用内部存储目录下
     * 其中文件名为以下字符串之一：
     * xsxz
     * xnrx
     * qqqun
     * xyfb
     */
    private void copyRawResourceToFile(String fileName){
        //根据文件名,获得本地文件的抽象
        File localFile=new File(getFilesDir().getPath()+"/"+fileName+".txt");
        //默认使用xsxz资源，再根据文件名选择对应的资源
        InputStream inputStream;
        // An unknown name gets the xsxz stream but is still written to <name>.txt.
        switch(fileName){
            // Placing default next to "xsxz" sends any other name to the xsxz resource.
            case "xsxz":
            default:
                inputStream=getResources().openRawResource(R.raw.xsxz);
                break;
            case "qqqun":
                inputStream=getResources().openRawResource(R.raw.qqqun);
                break;
            case "xnrx":
                inputStream=getResources().openRawResource(R.raw.xnrx);
                break;
            case "xyfb":
                inputStream=getResources().openRawResource(R.raw.xyfb);
                break;
        }
        // Lines are rebuilt with "\n" after each one, so "1\r\nabc" becomes "1\nabc\n"; the first
        // line stays the version that Activity11 reads.
        StringBuffer stringBuffer=new StringBuffer();
        //读取过程中的字符串缓存变量
        String temp=null;
        //开启读流，读取资源内的文字内容
        BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
        // The reader uses the platform default charset, which is UTF-8 on Android, and the text is
        // written back as UTF-8 below.
        try{
            //不停的读取文件所在行的内容
            while((temp=bufferedReader.readLine())!=null){
                stringBuffer.append(temp);
                stringBuffer.append("\n");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            try{
                // Closing in finally releases the raw resource stream even when a read throws; the
                // lines read before the failure are still written.
                bufferedReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try{
            //先创建这个文件,然后用输出流写操作
            localFile.createNewFile();
            // Opening a FileOutputStream truncates an existing file, so repeated copies overwrite
            // and do not append.
            FileOutputStream outputStream=new FileOutputStream(localFile);
            outputStream.write(stringBuffer.toString().getBytes("utf-8"));
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 私有方法,在点击底部导航栏项后，根据用户选择的项来显示对应的Fragment
     * @param index 为在定义的fragments变量中对应的下标
     */
    private void showFragment(int index){
        //开启一个事务，用于实现Fragment的加载显示
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        //判断是否是一个新的Fragment，如果与先前一样，则不做任何操作
        if(currentIndex!=index){
            //将对应的Fragment加载到包含它的界面上
            fragmentTransaction.replace(R.id.tb,fragments[index]);
            //当前显示变量设置新的值
            currentIndex=index;
            //Fragment加载完成，提交操作
            fragmentTransaction.commit();
        }
    }

    /**
     * 私有方法,判断是否是首次使用APP
     * @return 首次返回true,否则false
     */
    private Boolean isFirstRun(){
        try{
            //根据内部存储器的xsxz文件是否存在来判断
            String isFirstFileLocation=getFilesDir().getPath()+"/"+"xsxz.txt";
            File isFirstFile=new File(isFirstFileLocation);
            // Only xsxz.txt is tested, so if the first-run copy creates it but not the other three
            // files, they are not copied again on later launches.
            if(!isFirstFile.exists()){
                Log.d("1111111111111111","000000000000000000");
                return true;
            }else{
                Log.d("1111111111111111","55555555555555555");
                return false;
            }
        }catch(Exception e){
            Log.d("1111111111111",e.getMessage());
            // Any error counts as a first run, so the files are copied again.
            return true;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置活动的布局
        setContentView(R.layout.activity_main);
        //如果是第一次运行该程序(判断方法是在内部存储目录下是否有存储xsxz.txt文件，如果有说明之前使用过，否则则是初次使用)
        if(isFirstRun()){
            try{
                //创建应用内部存储的files目录
                File  file=new File(getFilesDir().getPath());
                // mkdirs has no effect if the directory already exists; xsxz is copied first, and
                // its file is the one isFirstRun checks.
                file.mkdirs();
                //首先将资源数据文件写入到该android内部存储目录下
                copyRawResourceToFile("xsxz");
                copyRawResourceToFile("qqqun");
                copyRawResourceToFile("xnrx");
                copyRawResourceToFile("xyfb");
                //初始化完毕，提示用户
                Toast.makeText(MainActivity.this,"初始化完成",Toast.LENGTH_LONG).show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The listener is set before showFragment(0), but that call goes directly to the fragment
        // and does not pass through the listener.
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        //首次打开主页，就默认显示第一个Fragment界面
        showFragment(0);
    }
}

package com.example.fhy.hfuthelper;

import android.support.v7.app.AppCompatActivity;

/**
 * 应用中活动的基类
 */
public class BaseActivity extends AppCompatActivity {
}

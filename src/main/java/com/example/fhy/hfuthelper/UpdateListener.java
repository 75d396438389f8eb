package com.example.fhy.hfuthelper;

/**
 * ResourceUpdater的回调接口，回调在后台线程中执行
 */
public interface UpdateListener {
    /**
     * 服务器的应答结果
     */
    void onResult(String result);

    /**
     * 是否连接上了服务器
     */
    void onConnect(boolean result);
}

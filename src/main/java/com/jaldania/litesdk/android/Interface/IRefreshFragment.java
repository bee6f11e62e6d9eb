package com.jaldania.litesdk.android.Interface;

/**
 * Fragment 接口
 */
public interface IRefreshFragment {
    //刷新Badge
    void onRefreshBadge();

    //Fragment 初始化数据
    void onRefreshData();
}

/*
 * Plain data holder for one project row. Its strings default to empty and its child
 * Bean_Bt_SocketGJInfo entries start in an empty list, and Bean_Sort orders these rows by
 * mProjFileTime.
 */
package com.example.u8x_ceqiang.bean;

import java.util.ArrayList;
import java.util.List;

//项目路径和工频同步信息
public class Bean_Bt_SocketProjInfo {
    public String mProjFileName = "";//项目名
    public String mProjFilePath = "";//当前路径
    public String mProjFileTime = "";//项目时间最后修改时间
    public String mProjFileSize = "";//项目包最后大小
    public int nIsSelect = 0;//是否已经展开子项
    public List<Bean_Bt_SocketGJInfo> mstrArrFileGJ = new ArrayList<>();//当前工频同步号数组
}

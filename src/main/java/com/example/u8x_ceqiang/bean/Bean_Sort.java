/*
 * Sorts lists of Bean_Bt_SocketGJInfo or Bean_Bt_SocketProjInfo in place by their time strings,
 * descending when the flag is true and ascending when it is false. The comparison is plain
 * String.compareTo, so the order is lexicographic. It matches time order only when every string
 * uses one fixed-width format. A null list is ignored, and projOrderByTime does not sort each
 * project's child mstrArrFileGJ list.
 */
package com.example.u8x_ceqiang.bean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//排序方式
public class Bean_Sort {
    public static void gjOrderByTime(List<Bean_Bt_SocketGJInfo> ListGJ, final boolean OrderType) {
        if (ListGJ == null)
            return;
        if (OrderType) {    //false:时间正序    OrderType==true 时间倒序
            // Collections.sort is stable, so entries with equal time strings keep their original
            // relative order.
            Collections.sort(ListGJ, new Comparator<Bean_Bt_SocketGJInfo>() {
                @Override
                public int compare(Bean_Bt_SocketGJInfo f1, Bean_Bt_SocketGJInfo f2) {
                    // A negative diff means f1's string sorts before f2's, so returning 1 puts f1
                    // after f2: with times "a" and "b", "b" comes first. A null time string throws
                    // NullPointerException.
                    int diff = f1.strGjFileTime.compareTo(f2.strGjFileTime);//对时间进行降序排列
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        } else {
            Collections.sort(ListGJ, new Comparator<Bean_Bt_SocketGJInfo>() {
                @Override
                public int compare(Bean_Bt_SocketGJInfo f1, Bean_Bt_SocketGJInfo f2) {
                    // Swapping the operands reverses the order above: with f1 = "a" and f2 = "b",
                    // diff is positive, -1 is returned, and "a" comes first.
                    int diff = f2.strGjFileTime.compareTo(f1.strGjFileTime);//对时间进行升序排列
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
    }

    public static void projOrderByTime(List<Bean_Bt_SocketProjInfo> ListProj, final boolean OrderType) {
        if (ListProj == null)
            return;
        if (OrderType) {    //false:时间正序   OrderType==true 时间倒序
            Collections.sort(ListProj, new Comparator<Bean_Bt_SocketProjInfo>() {
                @Override
                public int compare(Bean_Bt_SocketProjInfo f1, Bean_Bt_SocketProjInfo f2) {
                    // Same descending rule as the GJ sort, applied to mProjFileTime. A null
                    // mProjFileTime throws NullPointerException.
                    int diff = f1.mProjFileTime.compareTo(f2.mProjFileTime);//对修改时间进行降序排列
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        } else {
            Collections.sort(ListProj, new Comparator<Bean_Bt_SocketProjInfo>() {
                @Override
                public int compare(Bean_Bt_SocketProjInfo f1, Bean_Bt_SocketProjInfo f2) {
                    // Swapped operands give ascending order, so the earliest string sorts first.
                    int diff = f2.mProjFileTime.compareTo(f1.mProjFileTime);//对修改时间进行升序排列
                    if (diff < 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else {
                        return -1;
                    }
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
        }
    }
}

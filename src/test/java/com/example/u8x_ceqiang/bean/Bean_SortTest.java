/*
 * Checks Bean_Sort's two time orderings, each on three entries: for folders and for projects, true
 * expects the newest first and false the oldest first.
 */
package com.example.u8x_ceqiang.bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class Bean_SortTest {

    @Test
    public void foldersSortNewestOrOldestFirst() {
        List<Bean_Bt_SocketGJInfo> folders = new ArrayList<>();
        // The times are in yy/MM/dd HH:mm:ss form, and the list starts in neither order, so a sort
        // that does nothing fails. The 19/12/31 entry must land last when newest comes first, one
        // second before midnight still being older than any 20/03 time.
        for (String time : new String[]{"20/03/15 10:00:00", "20/03/16 09:00:00", "19/12/31 23:59:59"}) {
            Bean_Bt_SocketGJInfo folder = new Bean_Bt_SocketGJInfo();
            folder.strGjFileTime = time;
            folders.add(folder);
        }
        Bean_Sort.gjOrderByTime(folders, true);
        assertEquals("20/03/16 09:00:00", folders.get(0).strGjFileTime);
        assertEquals("19/12/31 23:59:59", folders.get(2).strGjFileTime);
        // Sorts the already sorted list the other way, so the two ends must swap.
        Bean_Sort.gjOrderByTime(folders, false);
        assertEquals("19/12/31 23:59:59", folders.get(0).strGjFileTime);
        assertEquals("20/03/16 09:00:00", folders.get(2).strGjFileTime);
    }

    @Test
    public void projectsSortNewestOrOldestFirst() {
        List<Bean_Bt_SocketProjInfo> projects = new ArrayList<>();
        // The project times are in yyyyMMdd form, again given in neither order.
        for (String time : new String[]{"20200315", "20200316", "20191231"}) {
            Bean_Bt_SocketProjInfo project = new Bean_Bt_SocketProjInfo();
            project.mProjFileTime = time;
            projects.add(project);
        }
        Bean_Sort.projOrderByTime(projects, true);
        assertEquals("20200316", projects.get(0).mProjFileTime);
        assertEquals("20191231", projects.get(2).mProjFileTime);
        // Only the two ends are checked; the 20200315 entry stays in the middle in both orders.
        Bean_Sort.projOrderByTime(projects, false);
        assertEquals("20191231", projects.get(0).mProjFileTime);
        assertEquals("20200316", projects.get(2).mProjFileTime);
    }
}

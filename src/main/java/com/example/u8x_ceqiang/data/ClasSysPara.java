package com.example.u8x_ceqiang.data;

//系统参数
public class ClasSysPara {
    /**
     * Points of one wave for each wave length index. The default index 1 gives 1024.
     */
    public static final int[] WAVEFORM_NUM_ARRAY_INT_U98 = {512, 1024, 2048, 4096};
    /**
     * Data length code sent to the instrument for the same wave length index.
     */
    public static final int[] nArrDataLenthNidx = {0, 1, 2, 3};
}

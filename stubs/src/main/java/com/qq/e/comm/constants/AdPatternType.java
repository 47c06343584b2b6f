// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the ad pattern types the code compares with.
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}

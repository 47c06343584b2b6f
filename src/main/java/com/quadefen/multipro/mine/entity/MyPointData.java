/*
 * Holds an explanation string, an int integralNum and a list of PointBean entries.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

public class MyPointData {
    public String leaguerExplain;
    public int integralNum;
    public ArrayList<PointBean> integralList;
}

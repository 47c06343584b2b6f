/*
 * Holds an explanation, an Integer list signDateList, integralNum, a sumSignDate count and an
 * isSigned flag.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

public class SignPointData {
    public String signExplain;
    public ArrayList<Integer> signDateList;
    public int integralNum;
    public int sumSignDate;
    public int isSigned;
}

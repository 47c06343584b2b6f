/*
 * Two ints, signDay and integralNum, with no logic.
 */
package com.quadefen.multipro.mine.entity;

public class SignResult {
    public int signDay;
    public int integralNum;
}

/*
 * Exchange records: total spent, total earned and the list of exchanged items.
 */
package com.quadefen.multipro.invite.entity;

import java.util.ArrayList;

public class RecordData {
    public int totalExpenditure;//总支出

    public int totalIncome;//总收入
    public ArrayList<ExchangeGood> list;//兑换记录
}

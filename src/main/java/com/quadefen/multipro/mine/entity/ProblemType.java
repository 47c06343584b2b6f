/*
 * A question type id and name together with its list of ProblemBean entries.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

public class ProblemType {
    public String questionsTypeId;
    public String questionsTypeName;
    public ArrayList<ProblemBean> frequentlyEntityList;
}

/*
 * One question entry whose id, title, type name and answer content are all strings; ProblemType
 * groups these in frequentlyEntityList.
 */
package com.quadefen.multipro.mine.entity;

public class ProblemBean {

    /**
     * questionsId : 1
     * questionsTitle : 1
     * questionsTypeName : 商品
     * answerContent : 1
     */

    public String questionsId;
    public String questionsTitle;
    public String questionsTypeName;
    public String answerContent;
}

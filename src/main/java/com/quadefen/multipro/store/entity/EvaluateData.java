/*
 * Holds the per-tag comment counts and the list of store evaluations.
 */
package com.quadefen.multipro.store.entity;

import java.util.ArrayList;

public class EvaluateData {
    public ArrayList<TagBean> evalutionStoreCounts;
    public ArrayList<EvaluateBean> evaluationStoreLists;
}

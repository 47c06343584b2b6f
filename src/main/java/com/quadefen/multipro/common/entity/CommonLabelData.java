/*
 * Holds a list of CommonLabel entries in its one field.
 */
package com.quadefen.multipro.common.entity;

import java.util.ArrayList;

public class CommonLabelData {
    public ArrayList<CommonLabel> dataDictionaryList;
}

/*
 * Reads and writes the grade id string through the ClientPrefs singleton under the GradeId key.
 */
package com.quadefen.multipro.utils;

public class GradeIdPrefs {

    public static final String GRADE_ID_KEY = "GradeId";
    public static String getGradeId(){
        return ClientPrefs.getInstance().getString2(GRADE_ID_KEY);
    }
    public static void setGradeId(String gradeId){
        ClientPrefs.getInstance().saveString(GRADE_ID_KEY, gradeId);
    }
}

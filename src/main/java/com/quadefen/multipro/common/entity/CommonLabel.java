/*
 * Dictionary entry whose toString returns dataValue, for display as text.
 */
package com.quadefen.multipro.common.entity;

public class CommonLabel {
    public int dataCord;
    public int dataDictionaryId;
    public String dataValue;

    @Override
    public String toString() {
        return dataValue;
    }
}

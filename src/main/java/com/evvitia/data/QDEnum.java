/*
 * Holds the app's enums; each font size constant carries a numeric value.
 */
package com.evvitia.data;

public class QDEnum {

    public enum EFontSize {
        MIDDLE(1);

        public final int value;

        EFontSize(int value) {
            this.value = value;
        }
    }
}

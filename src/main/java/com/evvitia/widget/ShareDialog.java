/*
 * Holds the data for a share; here that is only an image url, which QDUtil turns into a share
 * image.
 */
package com.evvitia.widget;

/**
 * The share dialog's data.
 */
public class ShareDialog {

    public static class ShareDataEntity {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}

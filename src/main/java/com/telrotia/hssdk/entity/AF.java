/*
 * Holds a promotion flag and an optional data block with icon and image strings. The int flag
 * reads 0 and the block null when they are not filled.
 */
package com.telrotia.hssdk.entity;

public class AF {
    private int is_promotion;
    private DataBean data;

    public int getIs_promotion() {
        return is_promotion;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String icon;
        private String image;

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }
    }
}

/*
 * Page-turn animation choices, each holding a Chinese display label returned by getDesc.
 */
package com.norleren.comic.app.common.config;

public enum FlipAnimation {
    OVERLAY("覆盖"),
    TRANSLATION("平移"),
    TRANSLATION_VERTICAL("上下平移");

    private String desc;

    FlipAnimation(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

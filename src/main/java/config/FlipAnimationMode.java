package config;

/**
 * Page flip animation of the reader. The ordinal is what FlipAnimationDialog reports as "which",
 * so the order must stay OVERLAY, TRANSLATION, TRANSLATION_VERTICAL; each label is the dialog's.
 */
public enum FlipAnimationMode {
    OVERLAY("覆盖"),
    TRANSLATION("左右平移"),
    TRANSLATION_VERTICAL("上下滚动");

    private final String desc;

    FlipAnimationMode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

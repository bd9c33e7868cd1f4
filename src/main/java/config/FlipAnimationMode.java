package config;

/**
 * Page flip animation of the reader. The ordinal is what FlipAnimationDialog reports as "which",
 * so the order must stay OVERLAY, TRANSLATION, TRANSLATION_VERTICAL.
 */
public enum FlipAnimationMode {
    OVERLAY("覆盖"),
    TRANSLATION("平移"),
    TRANSLATION_VERTICAL("上下平移");

    private final String desc;

    FlipAnimationMode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

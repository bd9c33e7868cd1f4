/*
 * Lists the bundled images, each pairing a file name with an image type and an int stored as size;
 * only the tips_bg.9.png entry uses the nine-patch type.
 */
package com.bramelio.plugin.manager.resource;

public enum ImageResource {
	WECHAT_LOGO("wechat_logo.png", ImageType.PNG, 0), UPMP_LOGO(
			"upmp_logo.png", ImageType.PNG, 5072), QQ_LOGO("qq_logo.png",
			ImageType.PNG, 13807), BAIDU_LOGO("baidu_logo.png", ImageType.PNG,
			22215), ALI_LOGO("alipay_logo.png", ImageType.PNG, 31147), BRAMELIO_LOGO(
			"logo.png", ImageType.PNG, 17981), BACK("back.png",
			ImageType.PNG, 30796), SHADOW_BG("tips_bg.9.png",
			ImageType.NINE_PNG, 13451);

	private String fileName;
	private ImageType type;
	private int size;

	private ImageResource(final String fileName, ImageType type, int size) {
		this.type = type;
		this.fileName = fileName;
		this.size = size;
	}

}

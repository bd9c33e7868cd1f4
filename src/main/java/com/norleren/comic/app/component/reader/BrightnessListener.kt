package com.norleren.comic.app.component.reader

/**
 * Brightness changes from the setting dialog: back to day mode on the controller, then the new
 * brightness on the window and the night cover.
 */
class BrightnessListener(private val fragment: ComicReaderFragment) : ComicSettingDialog.BrightnessChangeListener {
    override fun onBrightnessChanged(brightness: Int) {
        fragment.mControllerView.setDayMode(true)
        fragment.updateBrightness(brightness)
    }
}

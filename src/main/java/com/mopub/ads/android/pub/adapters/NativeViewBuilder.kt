package com.mopub.ads.android.pub.adapters

/**
 * The view ids of a native ad's layout that the loaders fill; a negative id means the layout has
 * no such view.
 */
class NativeViewBuilder(val iconImageId: Int, val titleId: Int, val textId: Int, val callToActionId: Int,
    val mainImageId: Int, val privacyInformationIconImageId: Int)

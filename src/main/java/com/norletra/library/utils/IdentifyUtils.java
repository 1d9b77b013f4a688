package com.norletra.library.utils;

/**
 * The library's name for {@link com.norletra.commons.utils.IdentifyDeviceUtils}.
 */
public class IdentifyUtils extends com.norletra.commons.utils.IdentifyDeviceUtils {
}

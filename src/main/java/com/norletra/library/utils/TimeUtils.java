package com.norletra.library.utils;

/**
 * The library's name for {@link com.norletra.commons.utils.TimeUtils}.
 */
public class TimeUtils extends com.norletra.commons.utils.TimeUtils {
}

package com.norletra.library.utils;

/**
 * The library's name for {@link com.norletra.commons.text.StringUtils}.
 */
public class StringUtils extends com.norletra.commons.text.StringUtils {
}

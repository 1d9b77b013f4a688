/*
 * Lists image file types whose lowercase names serve as file extensions, for example ".jpeg".
 */
package com.norletra.commons.model.common;

public enum ImageFormat {
    JPEG,
    PNG,
    GIF,
}

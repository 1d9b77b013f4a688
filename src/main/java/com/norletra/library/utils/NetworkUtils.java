package com.norletra.library.utils;

/**
 * The library's name for {@link com.norletra.commons.network.NetworkUtils}.
 */
public class NetworkUtils extends com.norletra.commons.network.NetworkUtils {
}

package com.norletra.library.bean;

/**
 * What a menu row opens: a fixed screen, or the timeline of its topic.
 */
public enum ItemDataType {
    NAVIGATE, TOPIC
}

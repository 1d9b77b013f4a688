/*
 * Reports whether a topic id appears in a list of subscribed topics by a linear scan that stops at
 * the first match; an empty list gives false.
 */
package com.norletra.library.utils;

import com.norletra.library.bean.Topic;

import java.util.List;

/**
 * 关注、订阅相关处理
 *
 */
public class SubscribeUtils {

    public static boolean isSubscribed(int topicId, List<Topic> subscribeds) {
        boolean subscribed = false;
        for (Topic t : subscribeds) {
            if (topicId == t.getId()) {
                subscribed = true;
                break;
            }
        }
        return subscribed;
    }
}

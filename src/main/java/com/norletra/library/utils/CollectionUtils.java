/*
 * Null-tolerant check that a collection is missing or has no elements.
 */
package com.norletra.library.utils;

import java.util.Collection;

@Deprecated
public class CollectionUtils {

	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.size() == 0;
	}

}

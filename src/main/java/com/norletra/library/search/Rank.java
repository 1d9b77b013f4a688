/*
 * Ranking choices for post requests; the offline task asks for recent.
 */
package com.norletra.library.search;

public enum Rank {
	hot,
	relevance,
	recent;
}

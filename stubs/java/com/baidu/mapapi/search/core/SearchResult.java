// Stand-in for the Baidu map SDK's SearchResult (no registry serves it): the outcome shared by the
// search results.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}

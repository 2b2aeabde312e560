/*
 * Supplies the search request an article list loads its pages from.
 */
package com.sydera.endocrinology.activities;

import com.sydera.endocrinology.service.articles.SearchArticlesRequest;

public interface ArticlesListHost {
	SearchArticlesRequest getRequest();
}

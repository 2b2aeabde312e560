/*
 * Extends the request source with read and write access to the search filters (keyword, sort
 * order, journal and subspec selections with their all and top triggers), plus resetting the
 * filters and refreshing the list.
 */
package com.sydera.endocrinology.activities;

import java.util.List;

public interface FilteredArticlesListHost extends ArticlesListHost{
	
	void setKeyWord(String value);
	String getKeyword();
	void setSortBy(String sortBy);
	String getSortBy();
	void setTopJournalsTrigger(boolean topJournalsTrigger);
	boolean isTopJournalsTrigger();
	void setAllJournalsTrigger(boolean allJournalsTrigger);
	boolean isAllJournalsTrigger();
	void setJournalIds(List<Integer> journalIds);
	List<Integer> getJournalIds();
	void setAllSubspecsTrigger(boolean allSubspecsTrigger);
	boolean isAllSubspecsTrigger();
	void setSubspecIds(List<Integer> subspecIds);
	List<Integer> getSubspecIds();
	
	void resetFilters();
	
	void refreshList();
}

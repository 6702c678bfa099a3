package com.eldara.boocaacare.impl;

/**
 * Callback through which one page's data is reloaded on request, selected by key.
 */
public interface IDelayDataRefresh {
    /**
     * Refreshes the data of the page identified by the given key.
     *
     * @param pageKey key of the page to refresh
     */
    public void refreshPageData(String pageKey);
}

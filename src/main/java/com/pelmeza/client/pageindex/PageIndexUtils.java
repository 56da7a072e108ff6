package com.pelmeza.client.pageindex;

import com.pelmeza.client.reader.ContentLayout;

import java.util.List;

public final class PageIndexUtils {

    private PageIndexUtils() {
    }

    public static PageIndex fromPosition(int position, boolean resolved) {
        if (position < 0) {
            return null;
        }
        return PageIndex.create(position, resolved);
    }

    /** The regular page an unresolved index names (by its one based page number), or null. */
    public static ContentLayout.PageInfo findPageInfo(PageIndex pageIndex, List pages) {
        if (pageIndex == null || pages == null) {
            return null;
        }
        for (Object page : pages) {
            if (page instanceof ContentLayout.RegularPageInfo
                    && ((ContentLayout.RegularPageInfo) page).pageIndex + 1 == pageIndex.getIndex()) {
                return (ContentLayout.PageInfo) page;
            }
        }
        return null;
    }

    /** Keeps a resolved index inside the pages, falling back to the first page. */
    public static PageIndex resolveInPages(PageIndex pageIndex, List pages) {
        int count = pages == null ? 0 : pages.size();
        if (pageIndex == null || pageIndex.getIndex() < 0 || pageIndex.getIndex() >= count) {
            return PageIndex.create(0, true);
        }
        return pageIndex;
    }
}

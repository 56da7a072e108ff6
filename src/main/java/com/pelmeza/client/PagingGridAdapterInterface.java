/*
 * Lets scroll handling ask a paging adapter which page numbers to load next.
 */
package com.pelmeza.client;

import androidx.annotation.NonNull;

import java.util.List;

public interface PagingGridAdapterInterface
{
    @NonNull
    List<Integer> onScroll(int state, int startPos, int visItemCount);
}

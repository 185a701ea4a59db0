/*
 * Sort choices, each carrying a fixed integer code read through getValue; BY_RELEVANCE alone uses
 * -1, and the rest run from 0 to 9.
 */
package com.zalmerex.seldelix.api;

public enum SortOrder
{
    BY_RELEVANCE(-1),
    BY_NAME_ASC(0),
    BY_NAME_DES(1),
    BY_POST_DATE_ASC(2),
    BY_POST_DATE_DES(3),
    WITH_PHOTO(4),
    WITHOUT_PHOTO(5),
    BY_HIGHEST_RATED(6),
    BY_LOWEST_RATED(7),

    BY_RECEIPES(8),
    BY_MEM_RECEIPES(9),
    ;
    private int value;

    private SortOrder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

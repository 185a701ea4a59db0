/*
 * Declares an empty class with no fields or methods.
 */
package com.zalmerex.seldelix.vo;

public class ShopListIng {

}

/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.eldara.boocaacare.model;

public class QueryDynamic {
}

/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.quavalio;

public class S_ROUTE_LINE_DATA {
}

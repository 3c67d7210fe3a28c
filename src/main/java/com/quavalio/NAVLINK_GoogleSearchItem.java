package com.quavalio;

/**
 * A search result item for the head unit (EnNavCore2Activity.addResultData); the Java side only
 * holds them in lists.
 */
public class NAVLINK_GoogleSearchItem {
}

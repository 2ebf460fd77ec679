package com.elmerel.oec2.contentfactory;

/**
 * Rewrites article HTML for a site.
 */
public interface Scrubber {
    String scrub(String buffer);
}

package com.example.Ads.manage;

/**
 * Ad source codes; the constant names are compared with the configured server value.
 */
public enum AdSource {
    /**
     * "g" retries the app open ad with ids from a local resource, and "gs" retries with the
     * configured fallback sequence.
     */
    g,
    gs,
    f,
    fs,
    a,
    as,
    u
}

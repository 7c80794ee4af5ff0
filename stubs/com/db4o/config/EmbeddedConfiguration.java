/*
 * Stand-in for db4o's configuration (not served): the store takes no settings.
 */
package com.db4o.config;

public class EmbeddedConfiguration {
}

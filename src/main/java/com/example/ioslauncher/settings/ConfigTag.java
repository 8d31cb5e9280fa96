/*
 * Declares no members, so implementing it adds no methods.
 */
package com.example.ioslauncher.settings;

public interface ConfigTag {
}

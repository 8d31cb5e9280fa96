/*
 * An empty package-private interface that declares nothing; LabelChangeActivity implements it.
 */
package com.example.launcher.views;

interface Marker {

}

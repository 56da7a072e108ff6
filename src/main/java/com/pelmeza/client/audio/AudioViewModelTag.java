/*
 * Publishes a fully qualified view-model class name in a public, mutable static field.
 */
package com.pelmeza.client.audio;

public abstract class AudioViewModelTag {

    public static String className = "com.pelmeza.client.audio.AudioViewModel";
}

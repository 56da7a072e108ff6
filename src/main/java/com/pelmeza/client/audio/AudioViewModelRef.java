/*
 * Exposes a fully qualified view-model class name as a public, mutable static string.
 */
package com.pelmeza.client.audio;

public abstract class AudioViewModelRef {

    public static String className = "com.pelmeza.client.audio.AudioViewModel";
}

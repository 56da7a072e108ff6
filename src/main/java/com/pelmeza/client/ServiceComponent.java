package com.pelmeza.client;

import com.pelmeza.client.audio.mediaplayer.PlaybackServiceInjector;

import dagger.hilt.internal.GeneratedComponent;

/** The component of a service (ServiceComponentManager): injects the playback service. */
public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent, GeneratedComponent, PlaybackServiceInjector {
}

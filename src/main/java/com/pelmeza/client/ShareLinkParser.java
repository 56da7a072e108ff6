package com.pelmeza.client;

/**
 * Holder for the share link ("https://share.magazine-app.example/s/...", see {@link ShareManager}) the app was
 * opened with, kept in memory by {@link PelmezaClient} until the start flow resolves it.
 */
public class ShareLinkParser {
}

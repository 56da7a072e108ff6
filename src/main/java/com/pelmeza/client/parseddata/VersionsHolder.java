/*
 * Wrapper with one public Versions reference, which stays null until assigned.
 */
package com.pelmeza.client.parseddata;

public class VersionsHolder {
    public Versions versions;
}

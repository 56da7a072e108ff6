/*
 * Immutable holder pairing a storage File with locality and completeness flags.
 */
package com.pelmeza.client

import java.io.File

class StorageFileInfo (val storageFile: File, val isLocal: Boolean, val isComplete: Boolean)

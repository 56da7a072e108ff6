/*
 * Captures the Record type, so Gson can read JSON into a Record.
 */
package com.pelmeza.db

import com.google.gson.reflect.TypeToken
import model.Record

class ObjectTypeToken: TypeToken<Record>()

package com.pelmeza.client.parseddata;

public class ReadingLogHolder {
    public ReadingLogResponse reading_log;
}

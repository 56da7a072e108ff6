package appmodule;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Provides the timestamp format of the statistics events (StatisticsManager), as the back-end reads it. */
public final class StatisticsDateFormatFactory {
    private StatisticsDateFormatFactory() {
    }

    public static SimpleDateFormat provide() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }
}

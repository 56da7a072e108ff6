package appmodule;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Provides the timestamp format of the statistics the StatisticsWorker sends, as the back-end reads it. */
public final class StatisticsWorkerDateFormatFactory {
    private StatisticsWorkerDateFormatFactory() {
    }

    public static SimpleDateFormat provide() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }
}

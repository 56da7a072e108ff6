package appmodule;

import com.pelmeza.client.PelmezaClient;

import java.text.SimpleDateFormat;

/** Provides the format of the issue dates shown in the popup menus (PopupFactory): the client's display date format. */
public final class PopupDateFormatFactory {
    private PopupDateFormatFactory() {
    }

    public static SimpleDateFormat provide(PelmezaClient pelmezaClient) {
        return pelmezaClient.getDateFormat();
    }
}

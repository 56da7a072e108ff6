/*
 * Issues paged content requests and keeps each one as a ticket until its reply has been handled.
 * Both request methods build a key from their arguments plus page and page size. If a ticket with
 * that key is under 10 seconds old, they skip the call. Otherwise they store a new ticket in
 * tickets and enqueue a Retrofit call. The callbacks and tasks that receive the reply set the
 * ticket's status, remove it from tickets and post it through EventDispatcher.
 */
package com.pelmeza.client;

import androidx.annotation.NonNull;

import com.pelmeza.client.parseddata.ContentList;
import com.pelmeza.client.parseddata.Profile;

import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;

public class PagingManager {

    /**
     * Describes one request, and the same object is later posted as the event that reports its
     * outcome.
     */
    public static class PagingManagerTicket {

        public final String prefix; // prefix of ticket ... prefix + page number and page size give full key
        final String fullKey;       // full key for ticket including page num & page size.
        public String category;     // category of the request.
        public int type;            // request type
        public int page;            // page to fetch
        int pageSize;               // page size
        public long timestamp;      // millis when ticket was issued.
        /**
         * Set to 0 after a failure and to 1 once the content was handed to the database.
         */
        public int status;          // status of ticket
        public int sortOrder;       // Sort order to use.
        boolean ageRestricted;      // Age restricted

        PagingManagerTicket(final String prefix, final String fullKey) {
            this.prefix = prefix;
            this.fullKey = fullKey;
        }
    }

    /**
     * Pending tickets keyed by fullKey: an entry is added before its call is enqueued and removed
     * when the reply has been handled.
     */
    @NonNull
    final HashMap<String, PagingManagerTicket> tickets = new HashMap<>();

    PagingManager() {}

    /**
     * True only while a ticket for fullKey is stored and was issued less than 10000 ms before
     * respDate. A ticket from time 1000 is fresh at 8000 (7000 ms) but not at 12000 (11000 ms).
     */
    private boolean isFresh(String fullKey, long respDate) {
        boolean ret = false;
        if (tickets.containsKey(fullKey)) {
            PagingManagerTicket ticket = tickets.get(fullKey);
            if (ticket == null) {
                ret = false;
            } else  if (respDate - ticket.timestamp < 10000) {
                ret = true;
            }
        }
        return ret;
    }

    public String requestPage(int type, final String category, String catId, String sectionId, int page, int pageSize) {
        final String prefix = String.format(Locale.US, "%s_%s", catId, sectionId);
        // For catId "7", sectionId "2", page 0 and pageSize 20 this gives prefix "7_2" and key
        // "7_2_0_20".
        final String fullKey = String.format(Locale.US, "%s_%d_%d", prefix, page, pageSize);
        final long respDate = System.currentTimeMillis();

        if (isFresh(fullKey, respDate)) {
            return fullKey;
        }

        final PagingManagerTicket ticket = new PagingManagerTicket(prefix, fullKey);
        ticket.page = page;
        ticket.pageSize = pageSize;
        ticket.category = category;
        ticket.timestamp = respDate;
        ticket.type = type;
        // Replaces any older, stale ticket with the same key.
        tickets.put(fullKey, ticket);

        String userId = PelmezaClient.getInstance().getUserId();
        String sessionId = PelmezaClient.getInstance().getSessionKey();
        Call<ContentList> call = null;
        // The service gets page + 1, so page 0 goes out as 1 while the ticket keeps 0. Type 1 asks
        // for the category list; any other type also passes sectionId.
        if (type == 1) {
            call = UserDataServiceFactory.getServiceClient().getContentList(userId, catId, sessionId, page + 1, pageSize);
        } else {
            call = UserDataServiceFactory.getServiceClient().getSectionContentList(userId, catId, sessionId, page + 1, pageSize, sectionId);
        }
        if (call != null) {
            call.enqueue(new PagingCallback(this, ticket));
        }
        // A new request returns the prefix, not the full key.
        return prefix;
    }

    public PagingManagerTicket requestFilteredPage(String category, int type, int page, String catId,
                                                    String sGrpId, String section, int sortOrder, int pageSize) {

        final Profile profile = PelmezaClient.getInstance().getActiveProfile();
        // Without an active profile the request counts as not age restricted.
        final boolean ar = profile != null && profile.isAgeRestricted();
        final int arInt = ar ? 1 : 0;
        final String sortString = SortLabels.getLabel(sortOrder);

        // The sort label and age flag are part of the key, so the same page under another sort
        // order or restriction is a separate ticket.
        final String prefix = String.format(
                Locale.US,
                "%s_%s_%s_%s_%s_%d",
                category, catId, sGrpId, section, sortString, arInt
        );
        final String fullKey = String.format(Locale.US, "%s_%d_%d", prefix, page, pageSize);
        final String userId = PelmezaClient.getInstance().getUserId();
        final String sessionKey = PelmezaClient.getInstance().getSessionKey();
        final long respDate = System.currentTimeMillis();

        if (isFresh(fullKey, respDate)) {
            return tickets.get(fullKey);
        }
        final PagingManagerTicket ticket = new PagingManagerTicket(prefix, fullKey);
        ticket.page = page;
        ticket.pageSize = pageSize;
        ticket.category = category;
        ticket.type = type;
        ticket.sortOrder = sortOrder;
        ticket.timestamp = respDate;
        ticket.ageRestricted = ar;
        tickets.put(fullKey, ticket);

        ServiceClient service = UserDataServiceFactory.getServiceClient();
        Call<ContentList> call = null;
        // For a type other than 1 or 2, or with no service client, no call is made and the ticket
        // stays stored, so repeat requests within 10 seconds get it back.
        if (service != null) {
            if (type == 1) {
                call = service.getFilteredContentList(userId, sessionKey, page + 1, pageSize,
                        sGrpId, section, catId, null, sortString, ar);
            } else if (type == 2) {
                call = service.getFilteredContentListByPage(userId, sessionKey, page + 1, pageSize,
                        sGrpId, section, catId, null, sortString, ar);
            }
        }
        if (call != null) {
            call.enqueue(new ProfilePagingCallback(this, ticket));
        }
        return ticket;
    }
}

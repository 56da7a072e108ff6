package com.pelmeza.client.utils;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Lightweight syntactic check for an email address: one pattern match plus a handful of
 * extra checks on the parts around the "@", short-circuiting to false on null, a blank
 * string, or a failed pattern. Not a full RFC 5322 implementation; "valid" only
 * means the string passes this check.
 */
public abstract class EmailValidator {

    public static final boolean isValidEmail(String email) {
        if (email != null && !StringsKt.l0(email)) {
            if (!new Regex("^[A-Za-z0-9+_.-]+(?:\\.[A-Za-z0-9+_.-]+)*@[A-Za-z0-9.-]+$").e(email)) {
                return false;
            }

            String domain = StringsKt.W0(email, "@", (String)null, 2, (Object)null);
            if (!StringsKt.X(domain, ".", false, 2, (Object)null)) {
                return false;
            }

            String tld = StringsKt.i1(domain, ".", (String)null, 2, (Object)null);
            if (tld.length() < 2) {
                return false;
            }

            if (StringsKt.X(domain, "_", false, 2, (Object)null)) {
                return false;
            }

            String domainPart = StringsKt.a1(domain, ".", (String)null, 2, (Object)null);
            if (domainPart.length() < 2) {
                return false;
            }

            String localPart = StringsKt.e1(email, "@", (String)null, 2, (Object)null);
            return !StringsKt.X(localPart, "..", false, 2, (Object)null);
        } else {
            return false;
        }
    }
}

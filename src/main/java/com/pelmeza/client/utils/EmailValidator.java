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
        if (email != null && !StringsKt.isBlank(email)) {
            if (!new Regex("^[A-Za-z0-9+_.-]+(?:\\.[A-Za-z0-9+_.-]+)*@[A-Za-z0-9.-]+$").matches(email)) {
                return false;
            }

            // The pattern allows exactly one "@", so everything after it is the domain.
            String domain = StringsKt.substringAfter(email, "@", email);
            if (!StringsKt.contains(domain, ".", false)) {
                return false;
            }

            String tld = StringsKt.substringAfterLast(domain, ".", domain);
            if (tld.length() < 2) {
                return false;
            }

            if (StringsKt.contains(domain, "_", false)) {
                return false;
            }

            String domainPart = StringsKt.substringBeforeLast(domain, ".", domain);
            if (domainPart.length() < 2) {
                return false;
            }

            String localPart = StringsKt.substringBefore(email, "@", email);
            // Consecutive dots are rejected only in the local part; the domain may still contain
            // them.
            return !StringsKt.contains(localPart, "..", false);
        } else {
            return false;
        }
    }
}

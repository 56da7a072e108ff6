/*
 * Builds and parses share URLs whose last path segment is a two-letter country, "!", and a packed
 * number written in a mixed base. The packed number holds the version in bits 0 to 1 (always 1
 * when built here), the publication type in bits 2 to 11, the issue id in bits 12 to 37, and the
 * account id from bit 38 upward. ShareCodec writes digits from least significant upward, two
 * base-62 digits then one decimal digit, and decodeBase reverses that. parseShareUrl validates the
 * segment and unpacks it into a ShareLink, and getAccountShareId reads the stored share id from
 * preferences.
 */
package com.pelmeza.client;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareManager {
	/**
	 * Two bits; the publication mask covers ten bits and the issue mask twenty-six.
	 */
	private static final BigInteger VERSION_MASK = BigInteger.valueOf(3);
	private static final BigInteger ISSUE_MASK = BigInteger.valueOf(67108863);
	private static final BigInteger PUBLICATION_MASK = BigInteger.valueOf(1023);

	public static class ShareLink {
		public final String prefix;
		public final long version;
		public final int publicationType;
		public final long issueId;
		public final long accountId;

		public ShareLink(String prefix, long version, int publicationType, long issueId, long accountId) {
			this.prefix = prefix;
			this.version = version;
			this.publicationType = publicationType;
			this.issueId = issueId;
			this.accountId = accountId;
		}
	}

	public interface AccountShareIdTaskListener {
		void getAccountId(long accountId);
	}
	
	/**
	 * Digit positions 2, 5, 8 and so on are decimal and all others base 62, counted from the least
	 * significant digit.
	 */
	private static class ShareCodec {
		/**
		 * Example: 100 gives 100 mod 62 = 38, which is 'C', leaving 1, which is '1'; the digits
		 * are reversed into "1C".
		 */
		static String encodeBase(BigInteger integer) {
			List<Character> chars = new ArrayList<>();
			long mod;
			int index = 0;
			// A zero value is written as the single digit "0".
			if (integer.intValue() == 0) {
				return "0";
			}
			while (integer.signum() > 0) {
				int base = (index % 3) == 2 ? 10 : 62;
				mod = base;
				BigInteger bit = integer.mod(BigInteger.valueOf(mod));
				String charSet;
				int charAt;
				if (base == 10) {
					charSet = "0123456789";
					charAt = bit.intValue();
				} else {
					charSet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
					charAt = bit.intValue();
				}
				chars.add(Character.valueOf(charSet.charAt(charAt)));
				// Subtracting the remainder first makes the division exact for these positive
				// values.
				integer = integer.subtract(bit).divide(BigInteger.valueOf(mod));
				index++;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = chars.size() - 1; i >= 0; i--) {
				sb.append(chars.get(i));
			}
			return sb.toString();
		}

		/**
		 * Returns null for null input or any character outside the table for its position.
		 * Example: "1C" reversed is "C1", giving 38 + 1*62 = 100.
		 */
		static BigInteger decodeBase(String str) {
			if (str == null) {
				return null;
			}
			// Reversing makes i count from the least significant digit, the same order encodeBase
			// used.
			String reversed = (new StringBuffer(str).reverse()).toString();
			BigInteger number = BigInteger.valueOf(0);
			BigInteger mod = BigInteger.valueOf(1);
			for (int i = 0; i < reversed.length(); i++) {
				boolean isDec = (i % 3) == 2;
				String charTable = isDec ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
				int pos = charTable.indexOf(reversed.charAt(i));
				if (pos == -1) {
					Log.e("ShareManager", "failed to decode " + str + ", " + reversed.charAt(i) + " is not a valid digit for reversed position " + i);
					return null;
				}
				number = number.add(mod.multiply(BigInteger.valueOf(pos)));
				long num = isDec ? 10 : 62;
				mod = mod.multiply(BigInteger.valueOf(num));
			}
			return number;
		}
	}

	public String buildShareUrl(String country, int issueId, String accountId, int publicationType) {
		// Publication types above 1024 are replaced by 1.
		if (publicationType > 1024) {
			publicationType = 1;
		}
		// Example: publication type 2 and issue 1 without account bits give 1 | 8 | 4096 = 4105.
		// accountId must be a decimal string, or the BigInteger constructor throws
		// NumberFormatException.
		BigInteger hash = BigInteger.valueOf(1)
				.or(BigInteger.valueOf(publicationType).shiftLeft(2))
				.or(new BigInteger(String.valueOf(issueId), 10).shiftLeft(12))
				.or(new BigInteger(accountId, 10).shiftLeft(38));
		// The country is upper-cased with Locale.US so the result does not depend on the device
		// locale.
		return "https://share.magazine-app.example/s/" + country.toUpperCase(Locale.US) + "!" + ShareCodec.encodeBase(hash);
	}

	public ShareLink parseShareUrl(String url) {
		// The share url is <country>!<encoded hash> in the last path segment
		// Parse out the country and a hash

		if (url == null)
			return null;

		Uri uri = Uri.parse(url);
		if (uri == null)
			return null;

		String path = uri.getLastPathSegment();
		if (path == null)
			return null;

		// Exactly one "!" is accepted; zero or more than one makes the link invalid.
		String[] parts = path.split("!");
		if (parts.length != 2)
			return null;
		
		// Part 1 $country is always two characters
		String country = parts[0];
		if (country.length() != 2)
			return null;

		// Part 2 $hash contains encoded data
		BigInteger hash = ShareCodec.decodeBase(parts[1]);
		if (hash == null)
			return null;
			
		// Each field is unpacked with the same shift that buildShareUrl used to pack it.
		final long version = hash.and(VERSION_MASK).longValue();
		final int publicationType = hash.shiftRight(2).and(PUBLICATION_MASK).intValue();
		final long issueId = hash.shiftRight(12).and(ISSUE_MASK).longValue();
		// The account id is read back through the 26-bit issue mask, so only values below 2^26
		// round-trip.
		final long accountId = hash.shiftRight(38).and(ISSUE_MASK).longValue();

		return new ShareLink(country, version, publicationType, issueId, accountId);

	}

	/**
	 * Returns null when no share id has been stored.
	 */
	public String getAccountShareId() {
		SharedPreferences mSharedPreferences = PelmezaApp.getInstance().getPreferences();
		return mSharedPreferences.getString("accountShareId", null);
	}
}

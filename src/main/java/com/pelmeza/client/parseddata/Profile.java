package com.pelmeza.client.parseddata;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.resources.ColorResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A reader profile of the account. The default profile has no id.
 */
public class Profile implements Parcelable {

    /** Avatar colours, by avatar id 1..5. */
    private static final int[] AVATAR_COLORS = {
            ColorResources.complementary_solid_5,
            ColorResources.complementary_solid_2,
            ColorResources.complementary_solid_3,
            ColorResources.complementary_solid_4,
            ColorResources.complementary_solid_1,
    };

    private String id;

    private String name;

    /** 1..5; 0 while the default profile has not been set up. */
    @SerializedName("avatar_id")
    private int avatarId;

    /** 0 not set, 1 woman, 2 man, 3 non-binary, 4 rather not say. */
    private int gender;

    private String email;

    private int birthyear;

    @SerializedName("mail_new_issue")
    private boolean shouldMailNewIssue;

    @SerializedName("mail_new_publication")
    private boolean shouldMailNewPublication;

    private boolean onboarded;

    /** Parental control: only content suitable for children. */
    @SerializedName("age_restricted")
    private boolean ageRestricted;

    private String main_language;

    private List<String> secondary_languages;

    public Profile() {
    }

    public Profile(String id, String name, int avatarId, int gender, String email, int birthyear,
                   boolean shouldMailNewIssue, boolean shouldMailNewPublication, boolean onboarded,
                   boolean ageRestricted) {
        this(id, name, avatarId, gender, email, birthyear, shouldMailNewIssue, shouldMailNewPublication,
                onboarded, ageRestricted, null, null);
    }

    public Profile(String id, String name, int avatarId, int gender, String email, int birthyear,
                   boolean shouldMailNewIssue, boolean shouldMailNewPublication, boolean onboarded,
                   boolean ageRestricted, String main_language, List<String> secondary_languages) {
        this.id = id;
        this.name = name;
        this.avatarId = avatarId;
        this.gender = gender;
        this.email = email;
        this.birthyear = birthyear;
        this.shouldMailNewIssue = shouldMailNewIssue;
        this.shouldMailNewPublication = shouldMailNewPublication;
        this.onboarded = onboarded;
        this.ageRestricted = ageRestricted;
        this.main_language = main_language;
        this.secondary_languages = secondary_languages;
    }

    public Profile(Profile other) {
        this(other.id, other.name, other.avatarId, other.gender, other.email, other.birthyear,
                other.shouldMailNewIssue, other.shouldMailNewPublication, other.onboarded, other.ageRestricted,
                other.main_language,
                other.secondary_languages == null ? null : new ArrayList<>(other.secondary_languages));
    }

    /**
     * @return the colour of the avatar with the given id
     */
    public static int getProfileColor(Resources resources, int avatarId) {
        int colorRes = avatarId >= 1 && avatarId <= AVATAR_COLORS.length
                ? AVATAR_COLORS[avatarId - 1]
                : AVATAR_COLORS[0];
        return resources.getColor(colorRes, null);
    }

    /**
     * @return the first letter or digit of the name, upper-cased, or null when there is none
     */
    public String getFirstValidCharacterInNameOrNull() {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < name.length(); ) {
            int codePoint = name.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint)) {
                return new String(Character.toChars(codePoint)).toUpperCase(Locale.getDefault());
            }
            i += Character.charCount(codePoint);
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(int birthyear) {
        this.birthyear = birthyear;
    }

    public boolean shouldMailNewIssue() {
        return shouldMailNewIssue;
    }

    public void setShouldMailNewIssue(boolean shouldMailNewIssue) {
        this.shouldMailNewIssue = shouldMailNewIssue;
    }

    public boolean shouldMailNewPublication() {
        return shouldMailNewPublication;
    }

    public void setShouldMailNewPublication(boolean shouldMailNewPublication) {
        this.shouldMailNewPublication = shouldMailNewPublication;
    }

    public boolean isOnboarded() {
        return onboarded;
    }

    public void setOnboarded(boolean onboarded) {
        this.onboarded = onboarded;
    }

    public boolean isAgeRestricted() {
        return ageRestricted;
    }

    public void setAgeRestricted(boolean ageRestricted) {
        this.ageRestricted = ageRestricted;
    }

    public String getMain_language() {
        return main_language;
    }

    public List<String> getSecondary_languages() {
        return secondary_languages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Profile)) return false;
        Profile other = (Profile) o;
        return avatarId == other.avatarId
                && gender == other.gender
                && birthyear == other.birthyear
                && shouldMailNewIssue == other.shouldMailNewIssue
                && shouldMailNewPublication == other.shouldMailNewPublication
                && onboarded == other.onboarded
                && ageRestricted == other.ageRestricted
                && Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(email, other.email)
                && Objects.equals(main_language, other.main_language)
                && Objects.equals(secondary_languages, other.secondary_languages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, avatarId, gender, email, birthyear, shouldMailNewIssue,
                shouldMailNewPublication, onboarded, ageRestricted, main_language, secondary_languages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(avatarId);
        dest.writeInt(gender);
        dest.writeString(email);
        dest.writeInt(birthyear);
        dest.writeInt(shouldMailNewIssue ? 1 : 0);
        dest.writeInt(shouldMailNewPublication ? 1 : 0);
        dest.writeInt(onboarded ? 1 : 0);
        dest.writeInt(ageRestricted ? 1 : 0);
        dest.writeString(main_language);
        dest.writeStringList(secondary_languages);
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            String id = source.readString();
            String name = source.readString();
            int avatarId = source.readInt();
            int gender = source.readInt();
            String email = source.readString();
            int birthyear = source.readInt();
            boolean shouldMailNewIssue = source.readInt() == 1;
            boolean shouldMailNewPublication = source.readInt() == 1;
            boolean onboarded = source.readInt() == 1;
            boolean ageRestricted = source.readInt() == 1;
            String mainLanguage = source.readString();
            List<String> secondaryLanguages = source.createStringArrayList();
            return new Profile(id, name, avatarId, gender, email, birthyear, shouldMailNewIssue,
                    shouldMailNewPublication, onboarded, ageRestricted, mainLanguage, secondaryLanguages);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}

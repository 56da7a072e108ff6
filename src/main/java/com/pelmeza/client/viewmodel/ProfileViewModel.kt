/*
 * Backs a profile create/edit form and the onboarding steps that follow it. applyProfile copies a
 * Profile into the form's LiveData fields, and each field change makes formValid recompute. On
 * save, buildProfile turns the fields back into a Profile, which ProfilesRepository either creates
 * or updates; the Deferred id it returns is kept in pendingProfileId, and the category and
 * publication submissions need that id. finishOnboarding then switches and marks the client
 * profile, commits to brazeUtil and posts the finished flags. The isNewProfile/isDefaultProfile
 * family of predicates chooses labels, titles and the create-or-update path.
 */
package com.pelmeza.client.viewmodel

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.ColorResources
import app.resources.StringIds
import analytics.AnalyticsTracker
import helpers.LoggerDelegate
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickNewspapersSubFragment
import com.pelmeza.client.parseddata.Category
import com.pelmeza.client.parseddata.OnboardingLanguages
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.utils.BrazeOnboardingManager
import com.pelmeza.client.utils.EmailValidator
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.eventflow.EventRelay
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.HttpException
import logging.LogFactory
import search.SearchUrlBuilder
import preferences.PreferenceStore
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ProfileViewModel(
    private val context: Context,
    val client: PelmezaClient,
    private val apiV1: ApiV1,
    private val apiV2: ApiV2,
    private val contentGateApi: ContentGateApi,
    private val brazeUtil: BrazeOnboardingManager,
    private val sharedPreferences: PreferenceStore,
    private val profilesRepository: ProfilesRepository,
    val eventRelay: EventRelay,
    val statisticsManager: StatisticsManager,
    val connectivity: AnalyticsTracker,
) : ViewModel() {

    private val logger by LoggerDelegate(null)

    /**
     * Set by createProfile or saveProfileDraft. Both submit methods report an error and do nothing
     * while it is null, so a save must assign it before categories or publications are sent.
     */
    private var pendingProfileId: Deferred<String?>? = null
    /**
     * Filled only by commitMagazineSelection when newspapers are offered;
     * saveWithAddedPublications dereferences it with !!, so that call must come first.
     */
    private var pendingPublications: List<Publication>? = null

    /**
     * Read once at construction; birthyears and every birthyear index are relative to it.
     */
    private val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Starts as the shared unsetProfile instance so initProfile can tell, by reference, whether
     * anything has been applied yet.
     */
    var profile: Profile? = unsetProfile
        private set

    /**
     * Computed in applyProfile and written into the Profile by buildProfile; valid ids run 1 to
     * avatarColors.size.
     */
    private var avatarId: Int = 0

    val nameData = MutableLiveData<String?>()
    val ageRestrictedData = MutableLiveData<Boolean?>()
    /**
     * For the three index fields, -1 means nothing selected; updateFormValidity counts only values
     * above -1 as chosen.
     */
    val genderIndexData = MutableLiveData<Int?>().apply { value = -1 }
    val birthyearIndexData = MutableLiveData<Int?>().apply { value = -1 }
    val languageIndexData = MutableLiveData<Int?>().apply { value = -1 }
    val pinData = MutableLiveData<String?>()
    val emailData = MutableLiveData<String?>()
    /**
     * Recomputed by updateFormValidity whenever any of the six sources added in init emits.
     */
    val formValid = MediatorLiveData<Boolean>()

    val categoriesData = MutableLiveData<List<Category>>()
    /**
     * Read by saveProfileSteps, finishOnboarding and buildProfileUrl; fetchCategoriesIfNeeded
     * fills categoriesData, not this list.
     */
    var categories: List<Category> = emptyList()

    val languagesData = MutableLiveData<OnboardingLanguages>()
    val mainLanguageData = MutableLiveData<String?>(null)
    val secondaryLanguagesData = MutableLiveData<List<String>?>(null)

    /**
     * Each private/public pair exposes only a read-only LiveData; writers use postValue, so the
     * new value reaches observers on the main thread.
     */
    private val onboardingFinishedData = MutableLiveData(false)
    val onboardingFinished: LiveData<Boolean> = onboardingFinishedData

    private val finishedAfterSaveData = MutableLiveData(false)
    val finishedAfterSave: LiveData<Boolean> = finishedAfterSaveData

    private val profileUpdatedData = MutableLiveData(false)
    val profileUpdated: LiveData<Boolean> = profileUpdatedData

    private val submitErrorData = MutableLiveData(false)
    val submitError: LiveData<Boolean> = submitErrorData

    private val loadingStateData = MutableLiveData(false)
    val loadingState: LiveData<Boolean> = loadingStateData

    /**
     * profileGender is the number stored in Profile. NotSet is left out of genders, so it only
     * appears as the fallback in getGenderValue.
     */
    private enum class Gender(
        @StringRes val stringRes: Int,
        val profileGender: Int,
    ) {
        NotSet(StringIds.empty, 0),
        Woman(StringIds.str_gender_woman, 1),
        Man(StringIds.str_gender_man, 2),
        NonBinary(StringIds.str_gender_non_binary, 3),
        RatherNotSay(StringIds.str_gender_rather_not_say, 4),
    }

    /**
     * The order here is the order of getGenderLabels, so a picker index maps straight to
     * genders[index].
     */
    private val genders: List<Gender> by lazy {
        listOf(Gender.Woman, Gender.Man, Gender.NonBinary, Gender.RatherNotSay)
    }

    private val birthyears: List<Int> by lazy { buildBirthyears() }

    init {
        // Every observer ignores the emitted value and calls updateFormValidity, so any field
        // change re-checks the whole form.
        formValid.addSource(ageRestrictedData, ProfileFunctionObserver(this::onAgeRestrictedChanged))
        formValid.addSource(nameData, ProfileFunctionObserver(this::onNameChanged))
        formValid.addSource(genderIndexData, ProfileFunctionObserver(this::onGenderChanged))
        formValid.addSource(birthyearIndexData, ProfileFunctionObserver(this::onBirthyearChanged))
        formValid.addSource(pinData, ProfileFunctionObserver(this::onPinChanged))
        formValid.addSource(emailData, ProfileFunctionObserver(this::onEmailChanged))
        // Collection runs in viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch {
            eventRelay.events().collect(ProfileEventCollector(this@ProfileViewModel))
        }
    }

    /**
     * Avatar id n uses the colour at index n - 1; findAvailableAvatarId and getAvatarColor both
     * rely on ids 1..5 matching this list.
     */
    private val avatarColors = listOf(
        ColorResources.complementary_solid_5,
        ColorResources.complementary_solid_2,
        ColorResources.complementary_solid_3,
        ColorResources.complementary_solid_4,
        ColorResources.complementary_solid_1,
    )

    /**
     * Sends the chosen publications for the pending profile. On success the callback gets the
     * profile id; on failure submitError is posted and the callback is not called.
     */
    private fun submitPublicationSelection(
        selectedPublications: List<Publication>,
        onProfileCreated: (String?) -> Unit,
    ) {
        val pendingId = pendingProfileId
        if (pendingId == null) {
            ErrorReporter.reportError(IllegalArgumentException("missing profile id for submit"))
            return
        }
        profilesRepository.launchSubmitProfileFavourites(
            isCreatingDefaultProfile(),
            pendingId,
            selectedPublications,
        ) { success, profileId ->
            if (success) {
                onProfileCreated(profileId)
            } else {
                submitErrorData.postValue(true)
            }
        }
    }

    private fun submitCategories(categories: Array<String>) {
        // The count is tracked before the id check, so it is recorded even when the submit is then
        // skipped.
        Track.trackProfileInteraction(
            "Choose categories",
            "Selected categories: %d".format(categories.size)
        )
        val pendingId = pendingProfileId
        if (pendingId == null) {
            ErrorReporter.reportError(IllegalArgumentException("missing profile id for submit"))
            return
        }
        profilesRepository.launchSubmitProfileCategories(pendingId, categories, context)
    }

    /**
     * Gender is required only when the profile is not age restricted; an age-restricted profile
     * instead needs a four-character numeric PIN such as "0042". Example: restricted, PIN "12a4" →
     * toIntOrNull is null → form invalid.
     */
    private fun updateFormValidity() {
        val nameValid = !nameData.value.isNullOrBlank()
        val email = emailData.value
        // An empty e-mail is allowed, a filled-in one has to be valid
        val emailValid = email.isNullOrBlank() || EmailValidator.isValidEmail(email)
        val pin = pinData.value
        val pinValid = !pin.isNullOrBlank() && pin.length == 4 && pin.toIntOrNull() != null
        val genderSelected = (genderIndexData.value ?: -1) > -1
        val birthyearSelected = (birthyearIndexData.value ?: -1) > -1
        val ageFieldsValid = when (ageRestrictedData.value) {
            true -> pinValid && birthyearSelected
            else -> birthyearSelected && genderSelected
        }
        formValid.value = nameValid && emailValid && ageFieldsValid
    }

    /**
     * A profile with avatarId 0 is treated as having no stored gender, email or birthyear, so
     * those fields start empty.
     */
    private fun nullIfNoAvatar(profile: Profile?): Profile? = profile?.takeIf { it.avatarId != 0 }

    /**
     * The PIN comes from preferences, not from the profile. Assigning each LiveData re-triggers
     * updateFormValidity, and the method ends by launching a language fetch.
     */
    internal fun applyProfile(profile: Profile?) {
        this.profile = profile
        pinData.value = sharedPreferences.getString("pelmeza.profiles.pin", "")
        nameData.value = profile?.name ?: ""
        ageRestrictedData.value = profile?.isAgeRestricted == true
        genderIndexData.value = nullIfNoAvatar(profile)?.gender?.let { genderIndexOf(it) } ?: -1
        emailData.value = nullIfNoAvatar(profile)?.email?.let { it } ?: ""
        val isOnlyDefaultProfile = profile != null && profile.avatarId == 0 &&
                client.profiles?.size == 1
        // Example: a profile with avatarId 0 gets 1 when the client has exactly one profile and 3
        // when it has three. A null profile, or a null profile list, falls back to the first free
        // id.
        avatarId = when {
            isOnlyDefaultProfile -> 1
            profile?.avatarId == 0 -> client.profiles?.size ?: getDefaultAvatarId()
            else -> profile?.avatarId ?: getDefaultAvatarId()
        }
        val safeProfile = nullIfNoAvatar(profile)
        birthyearIndexData.value = safeProfile?.birthyear?.let { getBirthyearIndex(it) } ?: -1
        mainLanguageData.value = profile?.main_language
        secondaryLanguagesData.value = profile?.secondary_languages
        fetchLanguages()
    }

    /**
     * Returns -1 for a value not in genders, such as 0, which the form reads as unselected.
     */
    private fun genderIndexOf(gender: Int): Int = genders.indexOfFirst { it.profileGender == gender }

    fun getDefaultAvatarId(): Int {
        val assignedIds = client.profiles?.map { it.avatarId }?.toSet() ?: emptySet()
        return findAvailableAvatarId(assignedIds)
    }

    /**
     * Returns the lowest id in 1..5 not yet used; for {1, 2, 4} that is 3. When all five are taken
     * it logs and returns 5.
     */
    fun findAvailableAvatarId(assignedAvatarIds: Set<Int>): Int {
        for (id in 1..avatarColors.size) {
            if (id !in assignedAvatarIds) return id
        }
        LogFactory.tag("AvatarId Error").log("No available avatarId found")
        return 5
    }

    private fun buildProfile(): Profile {
        val profile = this.profile
        // With no current profile, both mail flags become true because of the != false checks, and
        // the id is null.
        return Profile(
            profile?.id,
            nameData.value,
            avatarId,
            getGenderValue(),
            emailData.value?.trim(),
            getBirthyearValue(),
            profile?.shouldMailNewIssue() != false,
            profile?.shouldMailNewPublication() != false,
            profile?.isOnboarded == true,
            ageRestrictedData.value == true,
            mainLanguageData.value,
            secondaryLanguagesData.value
        )
    }

    private suspend fun createProfile(
        categories: Array<String>,
        publications: List<Publication>?,
    ) {
        // The PIN is sent only for age-restricted profiles.
        val pin = if (ageRestrictedData.value == true) pinData.value else null
        // Assigned before both submits, which read it to attach their data to the new profile.
        pendingProfileId = profilesRepository.createProfileAsync(buildProfile(), pin)
        submitCategories(categories)
        // With publications, onboarding finishes in the submit callback. Without them, the id is
        // awaited here. A blank id is reported, but onboarding still finishes.
        if (publications != null) {
            submitPublicationSelection(publications) { profileId ->
                onProfileCreated(publications, profileId)
            }
        } else {
            val managerId = pendingProfileId
            if (managerId == null) {
                ErrorReporter.reportError(IllegalArgumentException("missing profile id for submit"))
                return
            }
            val profileId = managerId.await()
            if (profileId.isNullOrBlank()) {
                ErrorReporter.reportError(AssertionError("Bad bad profile, expected an id"))
            }
            finishOnboarding(profileId)
        }
    }

    private fun onProfileCreated(
        publications: List<Publication>,
        profileId: String?,
    ) {
        if (profileId.isNullOrBlank()) {
            ErrorReporter.reportError(AssertionError("Bad profile, expected an id"))
        }
        finishOnboarding(profileId, publications)
    }

    private fun fetchLanguages() {
        viewModelScope.launch {
            try {
                // Runs in viewModelScope, so the value can be set directly instead of posted.
                languagesData.value = apiV1.api.getOnboardingLanguages()
            } catch (e: Exception) {
                ErrorReporter.reportError(MonitoringException("get langauges", e))
            }
        }
    }

    /**
     * Chooses the device language when the fetched list has it as a main language, otherwise "en";
     * "en" is also used when languages are not loaded. The secondary list is set to empty first,
     * so updateMainLanguage always has a list to subtract from.
     */
    fun setDefaultMainLanguage() {
        if (secondaryLanguagesData.value == null) {
            secondaryLanguagesData.value = emptyList()
        }

        val defaultLanguageCode = Locale.getDefault().language
        languagesData.value?.languages
            ?.firstOrNull { it.main && it.code == defaultLanguageCode }
            ?.let { mainLanguageData.value = it.code }
            ?: mainLanguageData.setValue("en")
    }

    /**
     * Order: switch to the profile if it is not active, mark it onboarded, commit the category
     * keys and publication ids to brazeUtil, then post both finished flags.
     */
    private fun finishOnboarding(
        profileId: String?,
        publications: List<Publication>? = null,
    ) {
        logger.log("Finishing up onboarding for profile: $profileId")
        if (!client.isActiveProfile(profileId)) {
            logger.log("Selecting profile in the Pelmeza Client: $profileId")
            client.switchProfile(profileId)
        }
        client.markOnboarded(profileId)

        logger.log("Setting Braze user to: $profileId")
            brazeUtil.commitOnboarding(
            resolveProfileId(profileId),
            categories.map { it.key },
            publications?.mapNotNull { it.id },
        )

        onboardingFinishedData.postValue(true)
        finishedAfterSaveData.postValue(true)
        logger.log("Finished onboarding for profile: $profileId")
    }

    fun clearOnboardingFinished() {
        onboardingFinishedData.postValue(false)
    }

    private fun resolveProfileId(profileId: String?): String {
        // Falls back to client.incorrectAccountId, then to an empty string; an empty result is
        // reported but still returned.
        val resolvedProfileId = profileId ?: client.incorrectAccountId ?: ""
        if (resolvedProfileId.isEmpty()) {
            ErrorReporter.reportError(AssertionError("ProfileId not found"))
        }
        return resolvedProfileId
    }

    /**
     * Reads the code at languageIndexData, then removes it from the secondary languages so that
     * one language is never both main and secondary.
     */
    fun updateMainLanguage() {
        mainLanguageData.value = getMainLanguageCode()
        secondaryLanguagesData.value?.let {
            secondaryLanguagesData.value = secondaryLanguagesData.value?.minus(
                mainLanguageData.value!!
            )
        }
    }

    data class MainLanguageMapping(
        val languageCode: String,
        val language: String,
    )

    /**
     * Returns null until languages are loaded or when the list is missing; only main languages are
     * kept.
     */
    private fun buildMainLanguageMappings(): List<MainLanguageMapping>? {
        val languages = languagesData.value ?: return null
        val mainLanguages = languages.languages?.filter { it.main } ?: return null
        return mainLanguages
            .map { MainLanguageMapping(it.code, getLanguageDisplayName(it.code)) }
            .sortedWith(ProfileNameComparator())
    }

    /**
     * Requires client.locale to be set; the !! throws otherwise.
     */
    fun getLanguageDisplayNames(languageCodes: List<String>): ArrayList<String> {
        val locale = client.locale
        return languageCodes.mapTo(ArrayList()) { getDisplayLanguageName(locale!!, it) }
    }

    fun getLanguageDisplayName(languageCode: String): String {
        return getDisplayLanguageName(
            client.locale!!,
            languageCode,
        )
    }

    fun updateLanguageIndex() {
        val langCode = mainLanguageData.value
        // getMainLanguageCode indexes the ProfileNameComparator ordering with this value, so the
        // index maps back to the same language only when both orderings agree. The value is -1
        // when no main language is set or its name is not found.
        val index = langCode?.let { getMainLanguageNames().indexOf(getLanguageDisplayName(it)) } ?: -1
        languageIndexData.setValue(index)
    }

    fun getGenderLabels(): List<String> {
        return genders.map { context.resources.getString(it.stringRes) }
    }

    /**
     * Example: index 2 → NonBinary → 3. A null, negative or too-large index gives NotSet's 0.
     */
    private fun getGenderValue(): Int {
        val index = genderIndexData.value
        return if (index == null || index < 0 || index >= genders.size) {
            Gender.NotSet.profileGender
        } else {
            genders[index].profileGender
        }
    }

    /**
     * Throws if languages have not been fetched yet.
     */
    fun getMainLanguageNames(): List<String> =
        buildMainLanguageMappings()!!
            .map { it.language }
            .sortedWith(StringComparator())

    /**
     * A null index reads the first entry. Languages must be loaded and the index must be in range.
     */
    fun getMainLanguageCode(): String =
        buildMainLanguageMappings()!![languageIndexData.value ?: 0].languageCode

    fun getBirthyearStrings(): List<String> {
        return birthyears.map { it.toString() }
    }

    private fun getBirthyearValue(): Int {
        // A null index gives birthyears[0], the current year. Any out-of-range index, including
        // -1, gives 0.
        return birthyears.getOrElse(birthyearIndexData.value ?: 0) { 0 }
    }

    @StringRes
    fun getDescriptionRes(): Int = when {
        isCreatingDefaultProfile() -> StringIds.str_create_default_profile_desc
        isDefaultProfile() -> StringIds.str_edit_default_profile
        isOnboarded().not() -> StringIds.profileOnboardingTitle
        else -> StringIds.str_edit_profile
    }

    @StringRes
    fun getOnboardingTitleRes(): Int = when {
        isCreatingDefaultProfile() -> StringIds.str_almost_there
        isNewProfile() -> StringIds.str_create_profile
        isOnboarded().not() -> StringIds.profileOnboardingTitle
        else -> StringIds.str_edit_profile
    }

    /**
     * Example: id 3 → index 2. Ids outside 1..5 are logged and get the first colour.
     */
    fun getAvatarColor(id: Int): Int {
        if (id !in 1..avatarColors.size) {
            LogFactory.tag("updateAvatarColor").log("Invalid avatarId: $id")
            return avatarColors[0]
        }
        return avatarColors[id - 1]
    }

    fun fetchCategoriesIfNeeded() {
        // Skipped for plain edits. When no main language is set, an empty code is sent.
        if (needsSetup().not()) return
        viewModelScope.launch {
            try {
                val api = apiV2.api ?: throw RuntimeException("api null")
                val fetchedCategories = api.getMagazineCategories(
                    mainLanguageData.value ?: "",
                    client.locale.language,
                )
                categoriesData.value = fetchedCategories?.categories
            } catch (e: Exception) {
                ErrorReporter.reportError(MonitoringException("get categories", e))
            }
        }
    }

    /**
     * Requests the onboarding newspapers for the current languages and safe flag, without
     * categories; a non-2xx response throws HttpException. When a body comes back, the selection
     * is kept and onboardingFinished is posted without saving, and saving is left to
     * saveWithAddedPublications. Returns true only when the profile was saved here.
     */
    suspend fun commitMagazineSelection(
        selectedPublications: List<Publication>,
    ): Boolean {
        val response = contentGateApi.fetchContentByPath(
            buildProfileUrl(ProfilePickNewspapersSubFragment.onboardingNewspapersUrl(), false),
            false
        )
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        val hasNoNewspapers = response.body() == null
        if (!hasNoNewspapers) {
            pendingPublications = selectedPublications
            onboardingFinishedData.postValue(true)
        } else {
            saveProfile(selectedPublications)
        }
        return hasNoNewspapers
    }

    /**
     * The loading flag is reset in finally, so it clears even when a step throws.
     */
    private suspend fun saveProfile(selectedPublications: List<Publication>?) {
        loadingStateData.postValue(true)
        try {
            saveProfileSteps(selectedPublications)
        } finally {
            loadingStateData.postValue(false)
        }
    }

    private suspend fun saveProfileSteps(selectedPublications: List<Publication>?) {
        // This local shadows the categories field for the rest of the method.
        val categories = categories.map { it.key }.toTypedArray()
        // A new profile is created when there is no profile, or when the current one is already
        // onboarded and is not a default profile being created. Otherwise the current profile is
        // updated, and onboarding finishes with a null id if there are no publications.
        if (!isCreatingDefaultProfile() && (isOnboarded() || profile == null)) {
            createProfile(categories, selectedPublications)
        } else {
            saveProfileDraft(false)
            submitCategories(categories)
            selectedPublications?.let {
                submitPublicationSelection(selectedPublications) { profileId ->
                    onProfileSelected(
                        selectedPublications,
                        profileId
                    )
                }
            } ?: finishOnboarding(null)
        }
    }

    private fun onProfileSelected(
        selectedPublications: List<Publication>,
        profileId: String?,
    ) {
        finishOnboarding(profileId, selectedPublications)
    }

    /**
     * Sends the first-step selection followed by the added publications; pendingPublications must
     * already be set.
     */
    suspend fun saveWithAddedPublications(publications: List<Publication>) {
        saveProfile(ArrayList<Publication>().apply {
            addAll(pendingPublications!!)
            addAll(publications)
        })
    }

    /**
     * Returns without a request when there is no profile. avatarId 0 marks the update as the
     * default profile's, and profileUpdated is posted only for plain edits.
     */
    fun saveProfileDraft(loggedIn: Boolean) {
        val pin = if (ageRestrictedData.value == true) pinData.value else null
        val draftProfile = buildProfile()
        val currentProfile = profile ?: return
        pendingProfileId = profilesRepository.updateProfileAsync(
            draftProfile,
            pin,
            currentProfile.avatarId == 0,
            currentProfile.id,
            loggedIn,
        )
        if (!needsSetup()) {
            profileUpdatedData.postValue(true)
        }
    }

    // The last 120 years, newest first
    private fun buildBirthyears(): List<Int> {
        val years = ArrayList<Int>()
        // For current year Y, the list runs from Y down to Y - 119: 120 entries, with index 0
        // being Y.
        for (year in currentYear downTo currentYear - 119) {
            years.add(year)
        }
        return years
    }

    /**
     * Years outside the list are clamped: a later year maps to 0, and an earlier one maps to the
     * last index.
     */
    fun getBirthyearIndex(birthyear: Int): Int {
        val index = birthyears.indexOf(birthyear)
        if (index != -1) return index
        return if (birthyears[0] < birthyear) 0 else birthyears.lastIndex
    }

    val accountEmail: String?
        get() = client.account?.email

    /**
     * Returns true for a default profile that is not new, for an onboarded profile with an id, and
     * when there is no profile at all (isNewProfile and isOnboardingNew both count null as new).
     * Every other case returns false.
     */
    fun shouldShowOnboarding(): Boolean {
        if (isDefaultProfile() && isNewProfile()) {
            return false
        }
        if (isDefaultProfile() && !isNewProfile()) {
            return true
        }
        if (isOnboardingNew().not() && (profile?.id != null && profile?.isOnboarded == true)) {
            return true
        }
        if (isOnboardingNew() && profile == null) {
            return true
        }
        if (isOnboardingNew() && profile?.isOnboarded == false) {
            return false
        }
        return false
    }

    /**
     * With one profile, returns it. When the active profile is missing from the list, returns the
     * first profile; otherwise returns the active one, including when the list is null.
     */
    fun getDefaultProfile(): Profile? {
        val profiles = client.profiles
        if (profiles != null && profiles.size == 1) {
            return profiles[0]
        }
        val activeProfile = client.activeProfile
        return if (profiles != null && !profiles.contains(activeProfile)) {
            profiles[0]
        } else {
            activeProfile
        }
    }

    /**
     * True while the form is creating or onboarding a profile, and false for an edit of an
     * onboarded profile.
     */
    fun needsSetup(): Boolean = isNewProfile() ||
        isCreatingDefaultProfile() ||
        isOnboarded().not()

    /**
     * A null profile counts as new. Otherwise a profile is new only when it is not onboarded and
     * has neither an id nor an email.
     */
    fun isNewProfile(): Boolean {
        val profile = this.profile ?: return true
        if (!profile.isOnboarded && profile.id == null && profile.email == null) {
            return true
        }
        return false
    }

    /**
     * A default profile is any non-null profile without an id.
     */
    fun isDefaultProfile(): Boolean =
        profile != null && profile!!.id == null

    fun isOnboarded(): Boolean =
        profile != null && profile!!.isOnboarded

    fun isCreatingDefaultProfile(): Boolean =
        isDefaultProfile() && profile?.avatarId == 0

    fun isOnboardingNew(): Boolean =
        isNewProfile() && !isDefaultProfile()

    fun isEditOnly(): Boolean =
        !needsSetup() && isDefaultProfile()

    fun isEditingExisting(): Boolean =
        !isNewProfile() &&
                !isDefaultProfile() &&
                isOnboarded()

    /**
     * Compared with ===, so a later call after any profile has been applied, including null, has
     * no effect.
     */
    fun initProfile(profile: Profile?) {
        // Only applied while the initial placeholder profile is still in place
        if (this.profile === unsetProfile) {
            applyProfile(profile)
        }
    }

    fun getSaveLabelRes(): Int =
        if (!needsSetup() || (isOnboarded() && profile?.id != null)) {
            StringIds.str_save
        } else {
            StringIds.str_next
        }

    private fun onNameChanged(s: String?) { updateFormValidity() }

    private fun onEmailChanged(s: String?) {
        updateFormValidity()
    }

    private fun onPinChanged(s: String?) {
        updateFormValidity()
    }

    private fun onBirthyearChanged(integer: Int?) { updateFormValidity() }

    private fun onGenderChanged(integer: Int?) {
        updateFormValidity()
    }

    private fun onAgeRestrictedChanged(b: Boolean?) {
        updateFormValidity()
    }

    /**
     * The env preference is uppercased with Locale.ROOT. Categories are joined by key only when
     * includeCategories is true, and are null otherwise.
     */
    fun buildProfileUrl(baseUrl: String, includeCategories: Boolean): String {
        val mainLanguage = mainLanguageData.value ?: ""
        val secondaryLanguages = secondaryLanguagesData.value
            ?.joinToString(separator = ",") { it } ?: ""
        val ageRestricted = ageRestrictedData.value == true
        val env = sharedPreferences.getString("env", "")?.uppercase(Locale.ROOT) ?: ""
        return SearchUrlBuilder.buildSearchUrl(
            originalUrl = baseUrl,
            mainLanguage = mainLanguage,
            secondaryLanguages = secondaryLanguages,
            safe = ageRestricted,
            accountOrigin = env,
            categories = categories.takeIf { includeCategories }?.joinToString(",") { category ->
                category.key
            },
        )
    }

    fun deleteProfile() {
        // Passes a null id when no profile is shown.
        profilesRepository.launchDeleteProfile(profile?.id)
    }

    /** The profile the form shows. */
    fun currentProfile(): Profile? = profile

    /** Shows [profile] in the form, after the active profile changed or was refreshed. */
    fun setSelectedProfile(profile: Profile?) {
        applyProfile(profile)
    }

    companion object {
        /** Placeholder until a profile is shown: [initProfile] replaces only this one. */
        private val unsetProfile = Profile()

        fun getDisplayLanguageName(
            primaryLocale: Locale,
            languageCode: String,
        ): String {
            // Names the language in primaryLocale, e.g. "fr" under an English locale gives
            // "French".
            val locale = Locale(languageCode)
            return locale.getDisplayName(primaryLocale).capitalize()
        }
    }
}
